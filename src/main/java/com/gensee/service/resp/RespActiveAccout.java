/*
 * Delegates response handling entirely to the inherited RespBase.onResp.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

public class RespActiveAccout extends RespBase {

	public RespActiveAccout() {
	}
	
	protected void onResp(String result)
	{
		super.onResp(result);
	}
}
