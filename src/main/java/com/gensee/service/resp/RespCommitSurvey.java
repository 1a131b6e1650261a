/*
 * Parses the survey-commit reply into an ActivityDetail. onResp converts the text and drills into
 * ResultData, then EventDetailsModel, and Gson maps that value for getData.
 */
package com.gensee.service.resp;

import com.gensee.entity.ActivityDetail;
import com.gensee.service.RespBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * @1类名说明：提交问卷服务
 */
public class RespCommitSurvey extends RespBase
{
	private ActivityDetail activityDetail;

	private String DataName = "EventDetailsModel"; //eventdetailsmodel资源数据集名称


	public RespCommitSurvey(){ }

	@Override
	protected void onResp(String result) {

		JSONObject jObject = convertToJson(result);
		if (jObject == null) {
			return;
		}

		JSONObject resultData = getJSONObj(jObject, "ResultData");
		if (resultData == null) {
			return;
		}

		Gson gson = new GsonBuilder().create();

		// With "" as the default, a missing model yields empty input, for which Gson returns null.
		// The unchecked JsonSyntaxException is not caught here.
		String eventDetailsModel = getJsonString(resultData, DataName, "");

		activityDetail = gson.fromJson(eventDetailsModel,
				ActivityDetail.class);
	}

	@Override
	public Object getData() {
		return activityDetail;
	}
}
