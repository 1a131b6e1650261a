/*
 * Personal information update result: onResp converts the body but keeps nothing, and getData
 * always returns null.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

/**
 *
 * 更新个人信息，只解析返回状态
 */
public class RespUpdateUserInfo extends RespBase {

	public RespUpdateUserInfo(){

	}
	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}

	}

	@Override
	public Object getData() {
		return null;
	}

}
