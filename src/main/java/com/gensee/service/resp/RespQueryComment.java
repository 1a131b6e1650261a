/*
 * Parses a channel comment list response: onResp takes the ResultData object, reads the text under
 * commentList and has Gson turn it into a list of Comment. getRecordCount stores the
 * DataRecordsCount value as the total count. getData hands out the list and swaps a null list for
 * an empty one.
 */
package com.gensee.service.resp;

import com.gensee.entity.Comment;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 频道评论列表
 * 
 */
public class RespQueryComment extends RespBase {
	private List<Comment> commentList;
	private int commentTotalCount;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		try {
			JSONObject resultData = new JSONObject(jo.getString("ResultData"));
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// Comment objects rather than untyped maps.
			Type type = new TypeToken<List<Comment>>() {
			}.getType();
			String dataStr = resultData.getString("commentList");
			commentList = new GsonBuilder().create()
					.fromJson(dataStr, type);

		} catch (Exception e) {
			// Any failure here, such as a null body, a missing key or malformed JSON, leaves
			// commentList as it was.
			return;
		}

	}

	@Override
	protected void getRecordCount(JSONObject json) {

		// The third argument, 0, is the default passed for DataRecordsCount.
		commentTotalCount = getJSONInt(json, "DataRecordsCount", 0);

	}

	public int getCommentTotalCount() {
		return commentTotalCount;
	}

	public void setCommentTotalCount(int commentTotalCount) {
		this.commentTotalCount = commentTotalCount;
	}

	@Override
	public Object getData() {
		if (commentList == null) {
			commentList = new ArrayList<Comment>();
		}
		return commentList;
	}

	public void setComments(List<Comment> commentList) {
		this.commentList = commentList;
	}

}
