/*
 * Configures RespQueryList to deserialize a List<OnlineCourse> through a Gson TypeToken, with
 * getType returning onlineCourseList.
 */
package com.gensee.service.resp;

import com.gensee.entity.OnlineCourse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class OnLineRespQueryList extends RespQueryList
{
	public OnLineRespQueryList() {
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<OnlineCourse>>(){}.getType();
	}

	@Override
	protected String getType() {
		return "onlineCourseList";
	}
}
