/*
 * Builds the Register SOAP request for a new account from six text fields. They are sent in the
 * order LoginName, Pwd, TelPhone, School, UserRealName, NickName.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户注册
 */
public class ReqRegister extends ReqBase {
	/** The e-mail address. */
	private String loginName;
	private String pwd;
	private String telPhone;
	private String school;
	private String userRealName;
	private String nickName;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected void addProperty(SoapObject so) {
		// Each value goes through strCheckNull, so a field that was never set is sent as "".
		so.addProperty("LoginName", strCheckNull(loginName));
		so.addProperty("Pwd", strCheckNull(pwd));
		so.addProperty("TelPhone", strCheckNull(telPhone));
		so.addProperty("School", strCheckNull(school));
		so.addProperty("UserRealName", strCheckNull(userRealName));
		so.addProperty("NickName", strCheckNull(nickName));
	}

	@Override
	protected String getMethodName() {
		return "Register";
	}

	@Override
	public String toString() {
		// pwd is left out of the logged text; all the other fields appear.
		return "ReqRegister [loginName=" + loginName + ", telPhone=" + telPhone
				+ ", school=" + school + ", userRealName=" + userRealName
				+ ", nickName=" + nickName + "]";
	}
}
