/*
 * Builds the DownloadFiles SOAP request. Callers fill the fields through the UserInfo constructor
 * and the setters. The ReqBase overrides then supply the method name, and addProperty copies the
 * fields onto a ksoap2 SoapObject under fixed property names.
 */
package com.gensee.service.req.qr_req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqDownloadFiles extends ReqBase {
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private String CourseID;
	private String MenuCode;

	public ReqDownloadFiles() {
	}

	/**
	 * A null UserInfo fails at once with a NullPointerException. Otherwise only the token and user
	 * id are copied, so CourseID and MenuCode stay null until their setters are called.
	 */
	public ReqDownloadFiles(UserInfo userInfo) throws NullPointerException {
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
	}

	@Override
	protected String getMethodName() {
		return "DownloadFiles";
	}

	@Override
	protected void addProperty(SoapObject soapObject) {
		// A null endPoint, for example after setEndPoint(null), is sent as "android", so EndPoint
		// always carries a value.
		soapObject.addProperty("EndPoint", (endPoint == null) ? "android"
				: endPoint);
		soapObject.addProperty("UserToKen", strCheckNull(userToKen));
		soapObject.addProperty("MenuCode", strCheckNull(MenuCode));
		soapObject.addProperty("CourseID", strCheckNull(CourseID));
		soapObject.addProperty("UserID", userID);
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

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getMenuCode() {
		return MenuCode;
	}

	public void setMenuCode(String menuCode) {
		MenuCode = menuCode;
	}

	@Override
	public String toString() {
		return "ReqDownloadFiles [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userID=" + userID + ", CourseID=" + CourseID
				+ ", MenuCode=" + MenuCode + "]";
	}
}
