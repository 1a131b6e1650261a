/*
 * Placeholder result for the personal information query: onResp ignores the body and getData
 * always returns null.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

/**
 *
 * 获取个人信息，返回内容暂不解析
 */
public class RespQueryUserInfo extends RespBase {

	public RespQueryUserInfo(){
		
	}
	@Override
	protected void onResp(String json) {
	}

	@Override
	public Object getData() {
		return null;
	}

}
