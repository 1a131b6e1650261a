/*
 * Builds the QRCourseEnroll SOAP request carrying the user's token and id plus one course id.
 * addProperty copies these fields onto the SoapObject that ReqBase sends under the returned method
 * name.
 */
package com.gensee.service.req.qr_req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqQRCourseEnroll extends ReqBase {
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private String courseId;

	public ReqQRCourseEnroll() {
	}

	/**
	 * A null UserInfo raises NullPointerException. Otherwise token and user id are copied, and
	 * courseId still needs setCourseId.
	 */
	public ReqQRCourseEnroll(UserInfo userInfo) throws NullPointerException {
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
	}

	@Override
	protected String getMethodName() {
		return "QRCourseEnroll";
	}

	@Override
	protected void addProperty(SoapObject soapObject) {
		// A null endPoint falls back to "android", so EndPoint is always non-null.
		soapObject.addProperty("EndPoint", (endPoint == null) ? "android"
				: endPoint);
		soapObject.addProperty("UserToKen", strCheckNull(userToKen));
		soapObject.addProperty("UserID", userID);
		soapObject.addProperty("CourseID", strCheckNull(courseId));
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getUserToKen() {
		return userToKen;
	}

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public String toString() {
		return "ReqQRCourseEnroll [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userID=" + userID + ", courseId=" + courseId
				+ "]";
	}

}
