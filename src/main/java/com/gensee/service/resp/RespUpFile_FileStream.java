package com.gensee.service.resp;

import com.gensee.entity.FileData;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 文件上传结果：一个扁平的 FileData 对象（StateCode "0" 为成功）
 */
public class RespUpFile_FileStream extends RespBase {
	private FileData fileData;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null != jo) {
			try {
				// The reply is flat, so the whole top-level object is mapped, Code and Desc
				// included.
				fileData = new GsonBuilder().create().fromJson(jo.toString(),
						FileData.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		if (null == fileData) {
			// Makes sure getData never returns null after onResp.
			fileData = new FileData();
		}
		// Callers read the state code without a null check, so a reply without one (a transport
		// error or an unreadable reply) carries the result code instead.
		if (null == fileData.getStateCode()) {
			// E.g. a null reply gives the state code "-99996".
			fileData.setStateCode(String.valueOf(getResCode()));
		}
	}

	/**
	 * Never null once onResp has run.
	 */
	@Override
	public Object getData() {
		return fileData;
	}

	@Override
	public String toString() {
		return "RespUpFile_FileStream [fileData=" + fileData + ", " + super.toString() + "]";
	}
}
