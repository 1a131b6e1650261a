/*
 * Handles the order-confirm reply: onResp stops on a null conversion and otherwise reads
 * ResultData, while getData always returns "".
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

public class RespOrderConfirm extends RespBase {

	public RespOrderConfirm() {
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
