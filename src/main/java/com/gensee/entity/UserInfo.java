/*
 * Holds the logged-in user as parsed from the server, plus a password and token that can be set
 * locally. Most String getters pass their field through ResourceUtil.checkNull. Only the profile
 * fields, token and password have setters, so the id, login name, avatar and menu codes change
 * only through parsing.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 登录用户信息。Field names are the server's JSON keys (Gson); LoginPwd is set locally.
 * The profile setters are also called by name through reflection (PersonalInfoItemEditActivity),
 * so they must stay declared here.
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed value keeps serialized copies readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter; it is set only from parsed JSON.
	 */
	private int UserId;
	private String UserToken;
	/** 登录邮箱 */
	private String LoginName;
	private String LoginPwd;
	/** 真实姓名 */
	private String UserName;
	private String NickName;
	private String Mobile;
	private String School;
	private String Address;
	private String Signature;
	/** 头像 URL */
	private String HeadImg;
	/** Comma-separated sub-menu codes, e.g. "MC0001,MC0002". */
	private String MenuCodeState;

	public int getUserId() {
		return UserId;
	}

	public String getUserToken() {
		return ResourceUtil.checkNull(UserToken);
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	public String getLoginName() {
		return ResourceUtil.checkNull(LoginName);
	}

	public String getLoginPwd() {
		return ResourceUtil.checkNull(LoginPwd);
	}

	public void setLoginPwd(String loginPwd) {
		LoginPwd = loginPwd;
	}

	public String getUserName() {
		return ResourceUtil.checkNull(UserName);
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return ResourceUtil.checkNull(NickName);
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getMobile() {
		return ResourceUtil.checkNull(Mobile);
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getSchool() {
		return ResourceUtil.checkNull(School);
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getAddress() {
		return ResourceUtil.checkNull(Address);
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getSignature() {
		return ResourceUtil.checkNull(Signature);
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getHeadImg() {
		return ResourceUtil.checkNull(HeadImg);
	}

	public String getMenuCodeState() {
		return ResourceUtil.checkNull(MenuCodeState);
	}

	/**
	 * Prints the raw fields, so a null name shows as 'null' instead of going through checkNull.
	 */
	@Override
	public String toString() {
		// The token and password are left out.
		return "UserInfo [UserId=" + UserId + ", LoginName=" + LoginName
				+ ", UserName=" + UserName + ", NickName=" + NickName
				+ ", MenuCodeState=" + MenuCodeState + "]";
	}
}
