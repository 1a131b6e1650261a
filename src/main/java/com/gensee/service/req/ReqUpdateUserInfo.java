/*
 * Builds the UpdateUserInfo SOAP request, which always sends the whole profile. The constructor
 * copies the token, the id and six editable fields from a UserInfo, and the setters can then
 * replace single editable fields before the request goes out. The token and id have no setters, so
 * they always come from the UserInfo passed in.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 修改个人信息
 */
public class ReqUpdateUserInfo extends ReqBase {
	private String userToKen;
	private int userID;
	private String nickName;
	private String userRealName;
	private String telPhone;
	private String school;
	private String signature;
	private String address;

	/**
	 * Starts from the current profile, so only the field set afterwards changes.
	 */
	public ReqUpdateUserInfo(UserInfo userInfo) throws NullPointerException {
		// Fails at once with a named exception, before any getter is called on the null reference.
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
		nickName = userInfo.getNickName();
		// The real-name field comes from getUserName, and the phone field from getMobile.
		userRealName = userInfo.getUserName();
		telPhone = userInfo.getMobile();
		school = userInfo.getSchool();
		signature = userInfo.getSignature();
		address = userInfo.getAddress();
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", strCheckNull(userToKen));
		// The only int, copied from getUserId; every other value is text, and null becomes "".
		so.addProperty("UserID", userID);
		so.addProperty("NickName", strCheckNull(nickName));
		so.addProperty("UserRealName", strCheckNull(userRealName));
		so.addProperty("TelPhone", strCheckNull(telPhone));
		so.addProperty("School", strCheckNull(school));
		so.addProperty("Signature", strCheckNull(signature));
		so.addProperty("Address", strCheckNull(address));
	}

	@Override
	protected String getMethodName() {
		return "UpdateUserInfo";
	}

	@Override
	public String toString() {
		return "ReqUpdateUserInfo [userToKen=" + userToKen + ", userID=" + userID
				+ ", nickName=" + nickName + ", userRealName=" + userRealName
				+ ", telPhone=" + telPhone + ", school=" + school
				+ ", signature=" + signature + ", address=" + address + "]";
	}
}
