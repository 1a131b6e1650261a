/*
 * Parses a reply into a list of CourseCenter. onResp re-parses ResultData and deserializes its
 * centerList array through a Gson TypeToken.
 */
package com.gensee.service.resp;

import com.gensee.entity.CourseCenter;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RespGetCenterList extends RespBase { // 集团中心

	public RespGetCenterList() {
	}

	protected void onResp(String result) {

		JSONObject jsonObject = convertToJson(result);
		// Failures at any step are caught silently, so centerList stays null until getData
		// replaces it.
		try {
			JSONObject json = new JSONObject(jsonObject.getString("ResultData"));
			Type type = new TypeToken<List<CourseCenter>>() {
			}.getType();
			centerList = new GsonBuilder().create().fromJson(json.getString("centerList"),
					type);

		} catch (Exception e) {
		}
	}

	private List<CourseCenter> centerList;

	/**
	 * A null list is replaced by an empty ArrayList and kept, so later calls return that same
	 * instance.
	 */
	public Object getData() {
		if(centerList == null)
		{
			centerList = new ArrayList<CourseCenter>();
		}
		return centerList;
	}
	
}
