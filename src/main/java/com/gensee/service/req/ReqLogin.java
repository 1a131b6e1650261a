/*
 * Builds the Login SOAP request from a name, a password and a client time stamp, sending each as
 * text.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户登录
 */
public class ReqLogin extends ReqBase {
	private String loginName;
	private String loginPwd;
	/** Client time, "yyyy-MM-dd HH:mm:ss". */
	private String timeStamp;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	/**
	 * HepDateUtil.getStringDate produces text in this format.
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	protected void addProperty(SoapObject so) {
		// Null fields go out as "", so all three elements are always present in the body.
		so.addProperty("LoginName", strCheckNull(loginName));
		so.addProperty("LoginPwd", strCheckNull(loginPwd));
		so.addProperty("TimeStamp", strCheckNull(timeStamp));
	}

	@Override
	protected String getMethodName() {
		return "Login";
	}

	@Override
	public String toString() {
		// The password is left out of the log line.
		return "ReqLogin [loginName=" + loginName + ", timeStamp=" + timeStamp + "]";
	}
}
