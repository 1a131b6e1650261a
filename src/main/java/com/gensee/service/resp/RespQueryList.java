/*
 * Shared parser for course list responses: onResp reads ResultDataList, takes the text under the
 * key from getType and has Gson build it with the type from getTypeToken. Subclasses therefore
 * choose both the key and the list type, and getData never returns null.
 */
package com.gensee.service.resp;

import com.gensee.entity.Course;
import com.gensee.service.RespBase;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程列表，返回数据由各子类进行解析
 * 
 */
public abstract class RespQueryList extends RespBase {
	protected List<Course> courseList;

	@Override
	protected void onResp(String json) {
		JSONObject jo = convertToJson(json);
		try {
			JSONObject resultData = new JSONObject(
					jo.getString("ResultDataList"));
			Type type =  getTypeToken();
			// 根据传参不同，对取的数据做分发
			String dataStr = resultData.getString(getType());
			courseList = new GsonBuilder().create()
					.fromJson(dataStr, type);
		} catch (Exception e) {
			// Failures are only printed, and courseList keeps its earlier value; getData turns it
			// into an empty list if it is still null.
			e.printStackTrace();
		}
	}
	/**
	 * 根据不同类型返回不同key
	 * @return
	 */
	protected abstract String getType();
	/**
	 * 根据返回json，获取对应的typetoke进行解析
	 * 
	 * @return
	 */
	protected abstract Type getTypeToken();
	
	@Override
	public Object getData() {
		if(courseList == null){
			courseList = new ArrayList<Course>();
		}
		return courseList;
	}
	@Override
	public String toString() {
		return "RespQueryList [courseList=" + courseList + "," + super.toString() + "]";
	}
}
