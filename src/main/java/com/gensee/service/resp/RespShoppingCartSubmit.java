/*
 * Cart checkout result: onResp only checks that ResultData can be reached and keeps nothing, so
 * getData always returns an empty string.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

/**
 * 购物车结算；
 * */
public class RespShoppingCartSubmit extends RespBase {

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}
		jo = getJSONObj(jo, "ResultData");
		if (null == jo) {
			return;
		}
	}

	@Override
	public Object getData() {
		return "";
	}

}
