/*
 * Supplies RespQueryDetails with the Gson target type OnlineCourse and the data name OnlineCourse.
 * The no-arg constructor forwards an empty groupNames string.
 */
package com.gensee.service.resp;

import com.gensee.entity.OnlineCourse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @1类名说明：详情返回服务
 */
public class RespDetailOnline extends RespQueryDetails
{
	public RespDetailOnline() {
		this("");
	}

	public RespDetailOnline(String groupNames)
	{
		super(groupNames);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<OnlineCourse>(){}.getType();
	}

	@Override
	protected String getDataName() {
		return "OnlineCourse";
	}
}
