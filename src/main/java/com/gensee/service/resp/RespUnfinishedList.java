/*
 * Parses the course list: ResultData is parsed as its own object, and its courseViewList text goes
 * through Gson as a list of CourseKeDan. getData returns an empty list rather than null when
 * parsing failed.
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

/**
 * 课单
 * 
 * 
 */
public class RespUnfinishedList extends RespBase {
	private List<CourseKeDan> courseKeDanList;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		try {
			JSONObject resultData = new JSONObject(jo.getString("ResultData"));
			Type type = new TypeToken<List<CourseKeDan>>() {
			}.getType();
			String dataStr = resultData.getString("courseViewList");
			courseKeDanList = new GsonBuilder().create()
					.fromJson(dataStr, type);

		} catch (Exception e) {
			// A null body, a missing key or malformed JSON lands here and leaves courseKeDanList
			// unchanged.
			return;
		}

	}


	@Override
	public Object getData() {
		if(courseKeDanList == null){
			courseKeDanList = new ArrayList<CourseKeDan>();
		}
		return courseKeDanList;
	}

}
