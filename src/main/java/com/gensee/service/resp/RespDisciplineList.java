/*
 * Parses a reply into a list of Discipline entries: onResp reads ResultDataList as text and
 * re-parses it. The SubjectModelList array inside is then deserialized with Gson.
 */
package com.gensee.service.resp;

import com.gensee.entity.Discipline;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RespDisciplineList extends RespBase {

	public RespDisciplineList() {
	}

	protected void onResp(String result) {

		JSONObject jsonObject = convertToJson(result);
		// Any exception, including a null from convertToJson, is caught silently and leaves
		// disciplineList unchanged.
		try {
			JSONObject json = new JSONObject(jsonObject.getString("ResultDataList"));
			Type type = new TypeToken<List<Discipline>>() {
			}.getType();
			disciplineList = new GsonBuilder().create().fromJson(json.getString("SubjectModelList"),
					type);

		} catch (Exception e) {
		}
	}

	private List<Discipline> disciplineList;

	/**
	 * Lazily swaps a null list for an empty ArrayList, so callers never receive null.
	 */
	public Object getData() {
		if(disciplineList == null)
		{
			disciplineList = new ArrayList<Discipline>();
		}
		return disciplineList;
	}

}
