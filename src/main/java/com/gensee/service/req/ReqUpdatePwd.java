/*
 * Builds the password-change request. The main constructor takes the UserInfo and the new
 * password, and fills both the new-password and confirmation fields from it. The old password is
 * set only through setOldLoginPwd. addProperty sends all five values, passing each String through
 * strCheckNull.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqUpdatePwd extends ReqBase {
	private String userToken;
	private int userId;
	private String OldLoginPwd;
	private String newLoginPwd;
	private String reLoginPwd;

	/**
	 * The no-argument form leaves every field unset, with userId 0, so all values must come from
	 * the setters.
	 */
	public ReqUpdatePwd() {
	}

	/**
	 * A null UserInfo throws NullPointerException. newPwd is not checked, and is copied into both
	 * password fields, so they match unless a setter later changes one.
	 */
	public ReqUpdatePwd(UserInfo info, String newPwd)
			throws NullPointerException {
		if (info == null) {
			throw new NullPointerException("ReqUpdatePwd info is null");
		}
		this.userToken = info.getUserToken();
		this.userId = info.getUserId();
		this.newLoginPwd = newPwd;
		this.reLoginPwd = newPwd;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", strCheckNull(userToken));
		so.addProperty("UserID", userId);
		so.addProperty("NewLoginPwd", strCheckNull(newLoginPwd));
		so.addProperty("ReLoginPwd", strCheckNull(reLoginPwd));
		so.addProperty("OldLoginPwd", strCheckNull(OldLoginPwd));
	}

	/**
	 * 旧密码
	 * 
	 * @return
	 */
	public String getOldLoginPwd() {
		return OldLoginPwd;
	}

	public void setOldLoginPwd(String oldLoginPwd) {
		OldLoginPwd = oldLoginPwd;
	}

	/**
	 * 用户登录返回值的UserToKen
	 * 
	 * @return
	 */
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * 学员唯一标识
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 新密码
	 * 
	 * @return
	 */
	public String getNewLoginPwd() {
		return newLoginPwd;
	}

	public void setNewLoginPwd(String newLoginPwd) {
		this.newLoginPwd = newLoginPwd;
	}

	/**
	 * 确认新密码
	 * 
	 * @return
	 */
	public String getReLoginPwd() {
		return reLoginPwd;
	}

	public void setReLoginPwd(String reLoginPwd) {
		this.reLoginPwd = reLoginPwd;
	}

	@Override
	protected String getMethodName() {
		return "UpdateLoginPwd";
	}
}
