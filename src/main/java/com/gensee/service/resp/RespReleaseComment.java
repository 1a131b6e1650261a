/*
 * Comment release result: onResp converts the body but reads no fields, and getData comes from the
 * base class.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

/**
 * 发布频道消息请求结果
 * 
 */
public class RespReleaseComment extends RespBase {
	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}

	}

}
