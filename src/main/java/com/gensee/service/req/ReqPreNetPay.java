/*
 * Builds the PreNetPay SOAP request from a token, a user id and a course id, all sent as text.
 * ReqGetCenterList and ReqPreCourseEnroll override only getMethodName, so they reuse this body.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 集中培训报名前查询住宿列表
 */
public class ReqPreNetPay extends ReqBase {
	private String userToken;
	/** Sent as a string, unlike the int UserID of most requests. */
	private String userId;
	private String courseId;

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	protected void addProperty(SoapObject so) {
		// The key is spelled "UserToKen" like the other requests, although the field here is
		// userToken.
		so.addProperty("UserToKen", strCheckNull(userToken));
		so.addProperty("UserID", strCheckNull(userId));
		so.addProperty("CourseID", strCheckNull(courseId));
	}

	@Override
	protected String getMethodName() {
		return "PreNetPay";
	}

	@Override
	public String toString() {
		// getSimpleName makes each subclass log under its own name, e.g. "ReqGetCenterList
		// [userToken=...".
		return getClass().getSimpleName() + " [userToken=" + userToken + ", userId=" + userId
				+ ", courseId=" + courseId + "]";
	}
}
