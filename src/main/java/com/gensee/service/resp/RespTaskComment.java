/*
 * Task comment result: onResp converts the body but reads no fields, and getData is inherited.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

import org.json.JSONObject;

public class RespTaskComment extends RespBase {
	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}

	}

}
