/*
 * App update check result: the body is ignored and getData always returns null.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

/**
 * 应用版本更新；
* */
public class RespVerifyUpdate extends RespBase {

	@Override
	protected void onResp(String json) {
	}

	@Override
	public Object getData() {
		return null;
	}
}
