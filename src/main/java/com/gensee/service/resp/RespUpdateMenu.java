/*
 * Builds the menu list by hand: onResp walks the menuList array inside ResultData and copies eight
 * string fields of each entry into a Menu, with an empty string as each field's default. The list
 * is created only when the first usable entry appears, so getData returns null after an early
 * return or for an array with no usable entries.
 */
package com.gensee.service.resp;

import com.gensee.entity.Menu;
import com.gensee.service.RespBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取菜单列表
 * */
public class RespUpdateMenu extends RespBase {
	private List<Menu> menus;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		if (null == jo) {
			return;
		}
		jo = getJSONObj(jo, "ResultData");
		if (null == jo) {
			return;
		}
		JSONArray array = getArray(jo, "menuList");
		if (null == array) {
			return;
		}
		int size = array.length();
		for (int i = 0; i < size; i++) {
			JSONObject ob = getJsonObj(array, i);
			// Entries for which getJsonObj gives null are skipped, and the loop carries on.
			if (null == ob) {
				continue;
			}
			// Lazy creation inside the loop means the list exists only if at least one entry was
			// read.
			if (null == menus) {
				menus = new ArrayList<Menu>();
			}
			Menu menu = new Menu(getJsonString(ob, "MenuName", ""));
			menu.setMenuMCode(getJsonString(ob, "MenuMCode", ""));
			menu.setMenuCode(getJsonString(ob, "MenuCode", ""));
			menu.setMenuContent(getJsonString(ob, "MenuContent", ""));
			menu.setMenuShowType(getJsonString(ob, "MenuShowType", ""));
			menu.setTemplateId(getJsonString(ob, "TemplateID", ""));
			menu.setInterfaceName(getJsonString(ob, "InterfaceName", ""));
			menu.setInterfaceParameter(getJsonString(ob, "InterfaceParameter", ""));
			menus.add(menu);
		}

	}

	@Override
	public Object getData() {
		return menus;
	}

	@Override
	public String toString() {
		return "RespUpdateMenu [menus=" + menus + "," + super.toString() + "]";
	}

}
