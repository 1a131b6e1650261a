/*
 * Parses an activity-detail reply. onResp converts the text, then steps into the ResultData object
 * and its EventDetailsModel value, and Gson maps that value to the ActivityDetail that getData
 * returns.
 */
package com.gensee.service.resp;

import com.gensee.entity.ActivityDetail;
import com.gensee.service.RespBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * @1类名说明：获取活动详情列表服务
 */
public class RespQueryActivityDetail extends RespBase
{
	private ActivityDetail activityDetail;

	private String DataName = "EventDetailsModel"; //eventdetailsmodel资源数据集名称


	public RespQueryActivityDetail(){ }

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

		// A missing EventDetailsModel gives "", which Gson maps to null. Any JsonSyntaxException
		// propagates out of onResp, because nothing here catches it.
		String eventDetailsModel = getJsonString(resultData, DataName, "");

		activityDetail = gson.fromJson(eventDetailsModel,
				ActivityDetail.class);
	}

	@Override
	public Object getData() {
		return activityDetail;
	}
}
