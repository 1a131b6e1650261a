/*
 * Parses a reply into a list of Micro entries: onResp unwraps ResultDataList and hands its
 * WeiKeList array to Gson.
 */
package com.gensee.service.resp;

import com.gensee.entity.Micro;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：      Google JSON返回服务
 */
public class MicroRespQueryList extends RespBase {

	public MicroRespQueryList() {
	}

	protected void onResp(String result) {

		JSONObject jsonObject = convertToJson(result);
		
		// Any failure here, including a null from convertToJson, lands in the catch and leaves
		// microList unchanged.
		try {
			JSONObject json = new JSONObject(jsonObject.getString("ResultDataList"));
			Type type = new TypeToken<List<Micro>>() {
			}.getType();
			microList = new GsonBuilder().create().fromJson(json.getString("WeiKeList"),
					type);

		} catch (Exception e) {
		}
	}

	private List<Micro> microList;

	/**
	 * A null list becomes a new empty ArrayList, so callers always receive a list.
	 */
	public Object getData() {
		if(microList == null)
		{
			microList = new ArrayList<Micro>();
		}
		return microList;
	}

	
}
