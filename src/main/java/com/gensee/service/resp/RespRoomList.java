/*
 * Parses the live host room list: ResultData is parsed as its own object, and its zhusuList text
 * goes through Gson as a list of CourseRoom. getData returns an empty list rather than null when
 * parsing failed or never ran.
 */
package com.gensee.service.resp;

import com.gensee.entity.CourseRoom;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播主播列表
 * 
 */
public class RespRoomList extends RespBase {
	private List<CourseRoom> roomList;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		try {
			JSONObject resultData = new JSONObject(jo.getString("ResultData"));
			Type type = new TypeToken<List<CourseRoom>>() {
			}.getType();
			String dataStr = resultData.getString("zhusuList");
			roomList = new GsonBuilder().create()
					.fromJson(dataStr, type);

		} catch (Exception e) {
			// A null body, a missing key or malformed JSON all end here and leave roomList
			// unchanged.
			return;
		}
	}


	@Override
	public Object getData() {
		if (roomList == null) {
			roomList = new ArrayList<CourseRoom>();
		}
		return roomList;
	}

}
