/*
 * Parses a reply into a single CourseKeDan. onResp re-parses ResultData as an object and maps its
 * courseList value through Gson.
 */
package com.gensee.service.resp;

import com.gensee.entity.CourseKeDan;
import com.gensee.service.RespBase;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RespCourseList extends RespBase {
	private CourseKeDan courseKeDan;

	public RespCourseList(){ }

	@Override
	protected void onResp(String result) {

		// Every failure, including a missing ResultData, is swallowed, leaving courseKeDan null or
		// at its previous value.
		try {
			Gson gson = new Gson();
			JSONObject jObject = convertToJson(result);
			if(jObject  != null)
			{
				JSONObject jsonObject = new JSONObject(jObject.getString("ResultData"));
				String json =  getJsonString(jsonObject,"courseList", "");
				if(json != null){
					courseKeDan = gson.fromJson(json,
							CourseKeDan.class);
				}
			}

		} catch (Exception e) {
		}

	}


	public Object getData() {
		return courseKeDan;
	}
}
