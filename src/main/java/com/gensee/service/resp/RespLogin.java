/*
 * Reads the user profile from a login-style reply. The base fills Code, Desc and Msg, and then the
 * UserModel entry of ResultData is mapped onto UserInfo with Gson. userInfo stays null when any
 * step finds nothing.
 */
package com.gensee.service.resp;

import com.gensee.entity.UserInfo;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 用户登录结果，也用于注册和获取个人信息：ResultData.UserModel
 */
public class RespLogin extends RespBase {
	private UserInfo userInfo;
	/**
	 * The key inside ResultData that holds the profile.
	 */
	private String DataName = "UserModel";

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}
		// ResultData may be an object or a string that holds one.
		jo = getJSONObj(jo, "ResultData");
		if (null == jo) {
			return;
		}
		try {
			// A missing key gives "", which Gson maps to null.
			userInfo = new GsonBuilder().create().fromJson(
					getJsonString(jo, DataName, ""), UserInfo.class);
		} catch (JsonSyntaxException e) {
			// On a syntax error userInfo stays null, and the result code set by convertToJson is
			// kept.
			e.printStackTrace();
		}
	}

	@Override
	public Object getData() {
		return userInfo;
	}

	@Override
	public String toString() {
		return "RespLogin [userInfo=" + userInfo + ", " + super.toString() + "]";
	}
}
