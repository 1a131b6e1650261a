/*
 * Parses a network payment response: onResp goes into JsonResultData and has Gson map its
 * NetPayModel field onto a NetPayModel object. info stays untouched when either lookup gives null.
 */
package com.gensee.service.resp;

import com.gensee.entity.NetPayModel;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * 网络支付信息
 * */
public class RespQueryNetPay extends RespBase {
	private NetPayModel info;
    /**
     * Key read inside JsonResultData.
     */
    private String DataName = "NetPayModel";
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
		info = new GsonBuilder().create().fromJson(getJsonString(jo, DataName,""),NetPayModel.class);
	}

	@Override
	public Object getData() {
		return info;
	}
	@Override
	public String toString() {
		return "RespQueryNetPay [info=" + info + ", " + super.toString() + "]";
	}

}
