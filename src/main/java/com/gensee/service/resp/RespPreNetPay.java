/*
 * Delegates response handling entirely to the inherited RespBase.onResp.
 */
package com.gensee.service.resp;

import com.gensee.service.RespBase;

public class RespPreNetPay extends RespBase {

	public RespPreNetPay() {
	}
	
	protected void onResp(String result)
	{
		super.onResp(result);
	}
}
