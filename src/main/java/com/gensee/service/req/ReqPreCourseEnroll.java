package com.gensee.service.req;

/**
 * 网络培训报名前检查 (the same parameters as PreNetPay)
 */
public class ReqPreCourseEnroll extends ReqPreNetPay {

	@Override
	protected String getMethodName() {
		// Only the operation name differs; the body is PreNetPay's three string properties.
		return "PreCourseEnroll";
	}
}
