/*
 * Parses a reply into a list of CourseKeDan. It reads ResultData and re-parses it as an object,
 * then Gson deserializes the courseViewList array inside.
 */
package com.gensee.service.resp;

import com.gensee.entity.CourseKeDan;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RespPreparationList extends RespBase {//预备列表返回结果

	public RespPreparationList() {
	}

	protected void onResp(String result) {

		JSONObject jsonObject = convertToJson(result);
		// Any exception, including a null converted object, is swallowed, so courseKeDanList is
		// left as it was.
		try {
			JSONObject json = new JSONObject(jsonObject.getString("ResultData"));
			Type type = new TypeToken<List<CourseKeDan>>() {
			}.getType();
			courseKeDanList = new GsonBuilder().create().fromJson(json.getString("courseViewList"),
					type);

		} catch (Exception e) {
		}
	}

	private List<CourseKeDan> courseKeDanList;

	/**
	 * Turns a null list into an empty ArrayList so callers can iterate without a null check.
	 */
	public Object getData() {
		if(courseKeDanList == null)
		{
			courseKeDanList = new ArrayList<CourseKeDan>();
		}
		return courseKeDanList;
	}
	
}
