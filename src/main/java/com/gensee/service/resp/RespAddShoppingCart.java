/*
 * Handles the add-to-cart reply: onResp stops on a null conversion and otherwise reads ResultData,
 * while getData always returns an empty string.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

public class RespAddShoppingCart extends RespBase {

	public RespAddShoppingCart() {
	}
	
	protected void onResp(String result)
	{
		JSONObject jObject = convertToJson(result);
		if (jObject == null) {
			return;
		}
		JSONObject json = getJSONObj(jObject, "ResultData");
		
	}

	public Object getData() {
		return "";
	}
}
