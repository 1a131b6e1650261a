/*
 * Holds the signed-in user's profile and a menu list in one process-wide instance, with the
 * profile backed by UserInfoSharePreference. resetUserInfo restores the profile from preferences
 * only when memory is empty, setUserInfo replaces it, and clean clears both memory and
 * preferences. The getters return "" or -1 while no user is held.
 */
package com.gensee.config;

import android.content.Context;
import android.util.Log;

import com.gensee.entity.Menu;
import com.gensee.entity.UserInfo;
import com.gensee.utils.HepStringUtil;

import java.util.List;

public class ConfigAccount {
	private UserInfo userInfo;
	private List<Menu> menus;

	private static ConfigAccount ins;

	private ConfigAccount() {
	}

	public static ConfigAccount getIns() {
		if (ins == null) {
			synchronized (ConfigAccount.class) {
				if (ins == null) {
					ins = new ConfigAccount();
				}

			}
		}
		return ins;
	}

	public void resetUserInfo(Context ctx) {
		if (null == userInfo) {
			userInfo = UserInfoSharePreference.getIns().get(ctx);
			Log.e("userInfo", null == userInfo ? "1" : "2");
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		// A null profile is ignored, so the held user stays in place.
		if (null == userInfo) {
			return;
		}
		String localMineToken = getUserToken();
		String remoteMineToken = userInfo.getUserToken();
		// An incoming profile with an empty token or password takes the one already held, so an
		// update that leaves them empty does not wipe them.
		if (!HepStringUtil.isEmpty(localMineToken) && HepStringUtil.isEmpty(remoteMineToken)) {
			userInfo.setUserToken(localMineToken);
		}
		String localPwd = getPwd();
		String remotePwd = userInfo.getLoginPwd();
		if (!HepStringUtil.isEmpty(localPwd) && HepStringUtil.isEmpty(remotePwd)) {
			userInfo.setLoginPwd(localPwd);
		}

		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getUserToken() {
		return userInfo == null ? "" : userInfo.getUserToken();
	}

	public int getUserId() {
		return userInfo == null ? -1 : userInfo.getUserId();
	}

	public String getHeadImg() {
		return userInfo == null ? "" : userInfo.getHeadImg();
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public String getPwd() {
		return userInfo == null ? "" : userInfo.getLoginPwd();
	}

	public void clean(Context ctx) {
		userInfo = null;
		UserInfoSharePreference.getIns().clear(ctx);
	}

}
