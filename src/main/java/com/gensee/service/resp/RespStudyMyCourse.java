/*
 * Parses an enrolled course detail: onResp goes into ResultData and reads the viewenroll field
 * named by getDataName. Gson maps that field to a StudyMyCourse using the type from getTypeToken.
 * It follows the shared detail parser but fixes its own key and type, and menuCode is only stored.
 */
package com.gensee.service.resp;

import com.gensee.entity.StudyMyCourse;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 开通课程详情
 * 
 */
public class RespStudyMyCourse extends RespBase {

	private StudyMyCourse course;
	private String menuCode = "";

	public RespStudyMyCourse(String menuCode) {
		this.menuCode = menuCode;
	}

	@Override
	public void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}
		// Returns early and leaves course untouched when ResultData cannot be reached.
		jo = getJSONObj(jo, "ResultData");
		if (null == jo) {
			return;
		}
		Type type = getTypeToken();
		String dataStr = getJsonString(jo, getDataName(), "");

		course = new GsonBuilder().create()
				.fromJson(dataStr, type);
	}
	public Type getTypeToken(){
		return new TypeToken<StudyMyCourse>(){}.getType();
	}

	@Override
	public Object getData() {
		return course;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getDataName() {
		return "viewenroll";
	}
}
