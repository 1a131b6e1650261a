/*
 * Parses an activity reply into one ActivityDetail taken from ResultDataList, which getData
 * returns. It also overrides the record-count hook of RespBase.
 */
package com.gensee.service.resp;

import com.gensee.entity.ActivityDetail;
import com.gensee.service.RespBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @1类名说明：获取活动评论列表服务
 */
public class RespActivityCommentList extends RespBase
{
	private ActivityDetail activityDetail;

	private String DataName = "ResultDataList";


	public RespActivityCommentList(){ }

	@Override
	protected void onResp(String result) {

		JSONObject jObject = convertToJson(result);
		if (jObject == null) {
			return;
		}
		Gson gson = new GsonBuilder().create();
		// A missing key or malformed JSON prints a stack trace and leaves activityDetail as it
		// was, which is null on first use.
		try {
			String resultDataList = jObject.getString(DataName);
			activityDetail = gson.fromJson(resultDataList,
					ActivityDetail.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getData() {
		return activityDetail;
	}

	/** 功能：获取记录总数 */
	@Override
	protected void getRecordCount(JSONObject jObject) {
		// Stores DataRecordsCount into the inherited field, with 0 as the fallback passed to
		// getJSONInt.
		DataRecordsCount = getJSONInt(jObject, "DataRecordsCount", 0);
	}
}
