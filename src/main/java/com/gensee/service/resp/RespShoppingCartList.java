/*
 * Parses the shopping cart list: ResultData is parsed as its own object, and its gouwuceList text
 * goes through Gson as a list of CartEntity. getData returns an empty list, not null, after a
 * failed parse.
 */
package com.gensee.service.resp;

import com.gensee.entity.CartEntity;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取购物车列表信息；
 * */
public class RespShoppingCartList extends RespBase {
	private List<CartEntity> cartEntityList;
	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		try {
			JSONObject resultData = new JSONObject(jo.getString("ResultData"));
			// The TypeToken keeps the CartEntity element type, which Gson needs to build typed
			// entries.
			Type type = new TypeToken<List<CartEntity>>() {
			}.getType();
			String dataStr = resultData.getString("gouwuceList");
			cartEntityList = new GsonBuilder().create()
		             .fromJson(dataStr, type);

		} catch (Exception e) {
			// Any exception, including a null body or a missing key, leaves cartEntityList
			// unchanged.
			return;
		}
	}

	@Override
	public Object getData() {
		if(cartEntityList == null){
			cartEntityList = new ArrayList<CartEntity>();
		}
		return cartEntityList;
	}

}
