/*
 * Builds the QRNetPay SOAP request from a user's token and id plus a course id and course type.
 * The ReqBase overrides give the method name and write the fields onto a ksoap2 SoapObject.
 */
package com.gensee.service.req.qr_req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqQRNetPay extends ReqBase {
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private String CourseType;
	private String Course_id;

	public ReqQRNetPay() {
	}

	/**
	 * Rejects a null UserInfo with NullPointerException and copies only its token and id.
	 * Course_id and CourseType remain null until set.
	 */
	public ReqQRNetPay(UserInfo userInfo) throws NullPointerException {
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
	}

	@Override
	protected String getMethodName() {
		return "QRNetPay";
	}

	@Override
	protected void addProperty(SoapObject soapObject) {
		// setEndPoint(null) still results in "android" being sent, because null is replaced here.
		soapObject.addProperty("EndPoint", (endPoint == null) ? "android"
				: endPoint);
		soapObject.addProperty("UserToKen", strCheckNull(userToKen));
		soapObject.addProperty("UserID", userID);
		// The course id is sent under the key Course_id with an underscore, unlike the CourseID
		// key used by the enrollment and download requests.
		soapObject.addProperty("Course_id", strCheckNull(Course_id));
		soapObject.addProperty("CourseType", strCheckNull(CourseType));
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

	public String getCourse_id() {
		return Course_id;
	}

	public void setCourse_id(String course_id) {
		Course_id = course_id;
	}

	public String getCourseType() {
		return CourseType;
	}

	public void setCourseType(String courseType) {
		CourseType = courseType;
	}

	@Override
	public String toString() {
		return "ReqQRNetPay [endPoint=" + endPoint + ", userToKen=" + userToKen
				+ ", userID=" + userID + ", Course_id=" + Course_id
				+ ", CourseType=" + CourseType + "]";
	}

}
