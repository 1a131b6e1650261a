/*
 * A BaseCourse subclass for a course in the user's study list. It holds study state, name,
 * resource name, type, pay flag, state, description, picture, teacher, HLS string and the list of
 * enrolment details. Name, description, picture and teacher go through ResourceUtil.checkNull; the
 * other getters return fields raw.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.util.ArrayList;

public class StudyMyCourse extends BaseCourse {

	/** 课程的播放状态 0 未播放 1 在播放 2 播放完了 */
	private int StudyState;
	/** 课程名称 */
	private String name;
	/** 课程资源名称 */
	private String courseWarename;
	// 课程类型
	private int courseType;
	/** 是否收费 (1:收费，0:免费) */
	private String is_free;
	/** 发布状态,值越小，对应的课程显示在越前面 */
	private int state;
	/** 课程描述 */
	private String description;
	/** 图片url */
	private String picture;

	/** 任课老师 */
	private String teacher;
	/** 课程选修列表 */
	private ArrayList<Viewenrolldetail> viewenrolldetails;
	/**
	 * Kept here because setHls and getHls override the BaseCourse versions.
	 */
	private String hls;

	public void setName(String name) {
		this.name = name;
	}

	public String getCourseWarename() {
		// Returned raw, so it may be null, unlike getName.
		return courseWarename;
	}

	public void setCourseWarename(String courseWarename) {
		this.courseWarename = courseWarename;
	}

	public String getName() {
		return ResourceUtil.checkNull(name);
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public int getCourseType() {
		return this.courseType;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	/**
	 * Returned as stored; a string such as "1" or "0" is not converted to a boolean here.
	 */
	public String getIs_free() {
		return this.is_free;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		// The list order by this value is applied elsewhere, not inside this class.
		return this.state;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return ResourceUtil.checkNull(description);
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return ResourceUtil.checkNull(picture);
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacher() {
		return ResourceUtil.checkNull(teacher);
	}

	public void setViewenrolldetails(
			ArrayList<Viewenrolldetail> viewenrolldetails) {
		this.viewenrolldetails = viewenrolldetails;
	}

	public ArrayList<Viewenrolldetail> getViewenrolldetails() {
		// Returns the same list object that was set, so changes a caller makes to it show here; it
		// is null until set.
		return viewenrolldetails;
	}

	public int getStudyState() {
		return StudyState;
	}

	public void setStudyState(int state) {
		StudyState = state;
	}

	@Override
	public void setHls(String hls) {
		this.hls = hls;
	}

	@Override
	public String getHls() {
		return hls;
	}

	@Override
	public String toString() {
		// Prints raw fields, and the list through each Viewenrolldetail's own toString.
		return "StudyMyCourse{" + "StudyState=" + StudyState + ", name='"
				+ name + '\'' + ", courseWarename='" + courseWarename + '\''
				+ ", courseType=" + courseType + ", is_free='" + is_free + '\''
				+ ", state=" + state + ", description='" + description + '\''
				+ ", picture='" + picture + '\'' + ", teacher='" + teacher
				+ '\'' + ", viewenrolldetails=" + viewenrolldetails + ", hls='"
				+ hls + '\'' + '}';
	}
}
