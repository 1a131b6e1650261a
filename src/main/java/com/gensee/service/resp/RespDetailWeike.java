/*
 * Supplies RespQueryDetails with the Gson target type Micro and the data name WeiKeModel. The
 * no-arg constructor forwards an empty groupNames string.
 */
package com.gensee.service.resp;

import com.gensee.entity.Micro;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @1类名说明：详情返回服务
 */
public class RespDetailWeike extends RespQueryDetails
{
	public RespDetailWeike() {
		this("");
	}

	public RespDetailWeike(String groupNames)
	{
		super(groupNames);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<Micro>(){}.getType();
	}

	@Override
	protected String getDataName() {
		return "WeiKeModel";
	}
}
