/*
 * Holds app-wide state in one lazily created instance: intent extra keys and preference names as
 * constants, the current and task courses, an interaction, two flags and the menu list. The menus
 * live both in memory and in UserInfoSharePreference. The lookups load them from preferences on
 * first use, then search them and return copies.
 */
package com.gensee.config;

import android.content.Context;

import com.gensee.entity.BaseCourse;
import com.gensee.entity.Interaction;
import com.gensee.entity.Menu;

import java.util.ArrayList;
import java.util.List;

public class ConfigApp {
	public static final boolean DEBUGED = false;

	public static final String EXTRA_LOCAL_PLAY = "localplay";
	public static final String EXTRA_COURSE = "course";
	public static final String EXTRA_TITLE = "nav.title";
	public static final String EXTRA_CENTRALIZE_URL = "centralize.url";
	public static final String EXTRA_ENROLL = "enroll";
	public static final String EXTRA_DOWNLOAD = "download";
	public static final String EXTRA_COURSE_KEDAN = "course_kedan";
	public static final String EXTRA_MENUS = "menus";

	public static final String EXTRA_LOCAL_FILE = "local";

	public static final String SP_NAME_HEP = "hep.android";
	public static final String SP_KEY_WIFI_DOWNLOAD_ONLY = "wifi.download.only";
	public static final String SP_KEY_FIRST_LAUNCH = "first.launch";
	public static final String SP_KEY_LATEST_VERSION = "latest.version";
	public static final String SP_KEY_LAST_LOGIN_NAME = "last.loginname";

	private boolean isLoaded = false;
	private List<Menu> menus;
	private BaseCourse course;
	private BaseCourse taskCourse;
	private Interaction interaction;
	public static String testID;
	private static ConfigApp ins;
	private boolean isUpdate;

	private ConfigApp() {
	}

	public static ConfigApp getIns() {
		if (ins == null) {
			synchronized (ConfigApp.class) {
				if (ins == null) {
					ins = new ConfigApp();
				}

			}
		}
		return ins;
	}

	/**
	 * Writes through to preferences so that getLocalMenuList can reload the list once memory no
	 * longer holds it.
	 */
	public void setMenus(List<Menu> menus, Context ctx) {
		this.menus = menus;
		UserInfoSharePreference.getIns().saveMenus(menus, ctx);
	}

	/**
	 * Loads from preferences only while nothing is held in memory; a null result leaves menus
	 * null, and the lookups then return null.
	 */
	private void getLocalMenuList(Context ctx) {
		if (null == menus) {
			menus = UserInfoSharePreference.getIns().getMenus(ctx);
		}
	}

	public Menu getMenu(String menuCode, Context context) {
		getLocalMenuList(context);
		if (null == menus || null == menuCode) {
			return null;
		}

		Menu _menu = null;
		for (Menu _m : menus) {
			if (null == _m) {
				continue;
			}

			if (menuCode.equals(_m.getMenuCode())) {
				// A copy is returned, so callers can change it without touching the cached list;
				// null entries are skipped, and the first code match wins.
				_menu = new Menu(_m);
				break;
			}
		}

		return _menu;
	}

	/**
	 * Builds a copy of the menu with this code and attaches copies of every menu whose
	 * getMenuMCode equals that code. For example, with A (code 10), B (code 11, parent code 10)
	 * and C (code 12, parent code 10), getMenuGroup("10") returns a copy of A whose children are
	 * copies of B and C.
	 */
	public Menu getMenuGroup(String menuCode, Context context) {
		getLocalMenuList(context);
		if (null == menus || null == menuCode) {
			return null;
		}

		Menu parentMenu = null;
		for (Menu _m : menus) {
			if (null == _m) {
				continue;
			}

			if (menuCode.equals(_m.getMenuCode())) {
				parentMenu = new Menu(_m);
				break;
			}
		}

		if (null == parentMenu) {
			return null;
		}

		for (Menu _m : menus) {
			// The entry equal to the parent is skipped, so a menu is not added as its own child.
			if (null == _m || parentMenu.equals(_m)) {
				continue;
			}

			if (menuCode.equals(_m.getMenuMCode())) {
				// Children are appended to any list the copied parent already has; a new list is
				// created only when it has none.
				List<Menu> childList = parentMenu.getChildMenus();
				if (null == childList) {
					childList = new ArrayList<Menu>();
					parentMenu.setChildMenus(childList);
				}
				childList.add(new Menu(_m));

			}
		}

		return parentMenu;
	}

	public BaseCourse getCourse() {
		return course;
	}

	public void setCourse(BaseCourse course) {
		this.course = course;
	}

	public Interaction getInteraction() {
		return interaction;
	}

	public void setInteraction(Interaction interaction) {
		this.interaction = interaction;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public BaseCourse getTaskCourse() {
		return taskCourse;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setTaskCourse(BaseCourse taskCourse) {
		this.taskCourse = taskCourse;
	}

}
