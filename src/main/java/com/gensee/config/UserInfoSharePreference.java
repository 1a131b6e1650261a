package com.gensee.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gensee.entity.Menu;
import com.gensee.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the logged-in user and the server menu list in the "hep.android" preferences, as Gson
 * JSON, so both survive a restart.
 */
public class UserInfoSharePreference {
	private static final String KEY_USER_INFO = "user.info";
	private static final String KEY_MENUS = "menus";

	private static UserInfoSharePreference ins;
	private final Gson gson = new Gson();

	private UserInfoSharePreference() {
	}

	public static UserInfoSharePreference getIns() {
		if (ins == null) {
			synchronized (UserInfoSharePreference.class) {
				if (ins == null) {
					ins = new UserInfoSharePreference();
				}

			}
		}
		return ins;
	}

	private SharedPreferences getSp(Context ctx) {
		// User and menus share one file; clear removes only the user key.
		return ctx.getSharedPreferences(ConfigApp.SP_NAME_HEP, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the whole user, including the locally set password and token.
	 */
	public void save(UserInfo userInfo, Context ctx) {
		// apply() writes in the background, but a get right after already sees the new value.
		getSp(ctx).edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
	}

	/**
	 * Returns the stored user, or null when none is stored.
	 */
	public UserInfo get(Context ctx) {
		// With no stored string, Gson is given null and returns null.
		return gson.fromJson(getSp(ctx).getString(KEY_USER_INFO, null), UserInfo.class);
	}

	/**
	 * Forgets the stored user (logout); the menus stay.
	 */
	public void clear(Context ctx) {
		getSp(ctx).edit().remove(KEY_USER_INFO).apply();
	}

	public void saveMenus(List<Menu> menus, Context ctx) {
		getSp(ctx).edit().putString(KEY_MENUS, gson.toJson(menus)).apply();
	}

	/**
	 * Returns the stored menus, or null when none are stored.
	 */
	public List<Menu> getMenus(Context ctx) {
		// The TypeToken keeps the element type, so the list holds Menu objects rather than maps.
		return gson.fromJson(getSp(ctx).getString(KEY_MENUS, null), new TypeToken<List<Menu>>() {
		}.getType());
	}
}
