/*
 * Configures RespQueryList to deserialize a List<CentralizedCourse> through a Gson TypeToken, with
 * getType returning the string CentralizedTrainingList.
 */
package com.gensee.service.resp;

import com.gensee.entity.CentralizedCourse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @1类名说明：集中讲座列表
 */
public class CentralizeRespQueryList extends RespQueryList
{
	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<CentralizedCourse>>(){}.getType();
	}

	@Override
	protected String getType() {
		return "CentralizedTrainingList";
	}
}
