package com.gensee.service.req;

/**
 * 集中培训报名的培训中心列表 (the same parameters as PreNetPay)
 */
public class ReqGetCenterList extends ReqPreNetPay {

	@Override
	protected String getMethodName() {
		// Only the operation name differs; the body is PreNetPay's UserToKen, UserID and CourseID.
		return "GetCenterList";
	}
}
