/*
 * Shared parser for course detail responses: onResp goes into ResultData, reads the field named by
 * getDataName and has Gson build it with the type from getTypeToken. Each subclass therefore
 * chooses only the key and the concrete course type. onResp returns early and leaves course
 * untouched when either lookup gives null.
 */
package com.gensee.service.resp;

import com.gensee.entity.BaseCourse;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 课程详情，返回数据由各子类进行解析
 * 
 */
public abstract class RespQueryDetails extends RespBase {

	private BaseCourse course;
	/**
	 * Set by the constructor and exposed through the getter and setter; parsing never reads it.
	 */
	private String menuCode = "";

	protected RespQueryDetails(String menuCode) {
		this.menuCode = menuCode;
	}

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
		Type type = getTypeToken();
		String dataStr = getJsonString(jo,getDataName(), "");

		course = new GsonBuilder().create().fromJson(dataStr,
				type);
	}

	@Override
	public Object getData() {
		return course;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	/**
	 * 获取解析数据的相关标签
	 * 
	 * @return
	 */
	protected abstract String getDataName();

	/**
	 * 根据返回json，获取对应的typetoke进行解析
	 * 
	 * @return
	 */
	protected abstract Type getTypeToken();
}
