/*
 * Delegates response handling entirely to the inherited RespBase.onResp.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

public class RespPreCourseEnroll extends RespBase { 

	public RespPreCourseEnroll() {
	}
	
	protected void onResp(String result)
	{
		super.onResp(result);
	}
}
