/*
 * Supplies RespQueryDetails with the Gson target type CentralizedCourse and the data name
 * CourseModel. The no-arg constructor forwards an empty groupNames string.
 */
package com.gensee.service.resp;

import com.gensee.entity.CentralizedCourse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @1类名说明：详情返回服务
 */
public class RespDetailCentralize extends RespQueryDetails
{
	public RespDetailCentralize() {
		this("");
	}

	public RespDetailCentralize(String groupNames)
	{
		super(groupNames);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<CentralizedCourse>(){}.getType();
	}

	@Override
	protected String getDataName() {
		return "CourseModel";
	}
}
