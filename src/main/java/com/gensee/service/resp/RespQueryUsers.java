/*
 * Parses a paid user response: onResp goes into JsonResultData and has Gson map its Users field
 * onto a PayUserModel. info stays untouched when either lookup gives null.
 */
package com.gensee.service.resp;

import com.gensee.entity.PayUserModel;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * 获取付费用户信息
 * */
public class RespQueryUsers extends RespBase {
	private PayUserModel info;
    private String DataName = "Users";
	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}
		jo = getJSONObj(jo, "JsonResultData");
		if (null == jo) {
			return;
		}
		// Users is mapped as one PayUserModel object, not as a list.
		info = new GsonBuilder().create().fromJson(getJsonString(jo, DataName,""),PayUserModel.class);
	}

	@Override
	public Object getData() {
		return info;
	}
	@Override
	public String toString() {
		return "RespQueryUsers [info=" + info + ", " + super.toString() + "]";
	}

}
