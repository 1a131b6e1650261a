/*
 * Builds the LiveNetPay SOAP request. The constructor or setters fill the user, menu and live
 * fields, and the ReqBase overrides name the method. addProperty then writes EndPoint, UserToKen,
 * UserID, MenuCode and LiveID onto the outgoing SoapObject in that order.
 */
package com.gensee.service.req.qr_req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqLiveNetPay extends ReqBase {
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private String MenuCode;
	private String LiveID;

	public ReqLiveNetPay() {
	}

	/**
	 * Throws NullPointerException for a null UserInfo before any field is touched. Only the token
	 * and user id come from it, so MenuCode and LiveID must be set separately.
	 */
	public ReqLiveNetPay(UserInfo userInfo) throws NullPointerException {
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
	}

	@Override
	protected String getMethodName() {
		return "LiveNetPay";
	}

	@Override
	protected void addProperty(SoapObject soapObject) {
		// If endPoint has been set to null, "android" is sent in its place, so the request never
		// carries a null EndPoint.
		soapObject.addProperty("EndPoint", (endPoint == null) ? "android"
				: endPoint);
		soapObject.addProperty("UserToKen", strCheckNull(userToKen));
		soapObject.addProperty("UserID", userID);
		soapObject.addProperty("MenuCode", strCheckNull(MenuCode));
		soapObject.addProperty("LiveID", strCheckNull(LiveID));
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

	public String getMenuCode() {
		return MenuCode;
	}

	public void setMenuCode(String menuCode) {
		MenuCode = menuCode;
	}

	public String getLiveID() {
		return LiveID;
	}

	public void setLiveID(String liveID) {
		LiveID = liveID;
	}

	@Override
	public String toString() {
		return "ReqLiveNetPay [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userID=" + userID + ", MenuCode=" + MenuCode
				+ ", LiveID=" + LiveID + "]";
	}

}
