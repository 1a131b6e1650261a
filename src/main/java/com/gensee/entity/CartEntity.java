/*
 * Plain bean for one cart row tying a student to a course, with the course's name, credit and type
 * and a selection flag. The name and credit getters pass their fields through
 * ResourceUtil.checkNull, while the id getters return the raw field.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 购物车对象
 */
public class CartEntity implements Serializable {

	/**
	 * The explicit no-argument constructor lets code create an empty instance that the setters
	 * then fill.
	 */
	public CartEntity() {
	};

	private String ID;
	private String CourseID;
	private String StudentID;
	private String CourseName;
	private String CourseCerdit;
	private int CourseType;
	/**
	 * The flag is public, so it can be changed directly as well as through setChoosed; both paths
	 * write the same field.
	 */
	public boolean isChoosed;// 选中状态

	public void setID(String id) {
		this.ID = id;
	}

	public String getID() {
		return this.ID;
	}

	public void setCourseID(String CourseID) {
		this.CourseID = CourseID;
	}

	public String getCourseID() {
		return this.CourseID;
	}

	public void setStudentID(String StudentID) {
		this.StudentID = StudentID;
	}

	public String getStudentID() {
		return this.StudentID;
	}

	public void setCourseName(String CourseName) {
		this.CourseName = CourseName;
	}

	public String getCourseName() {
		return ResourceUtil.checkNull(this.CourseName);
	}

	public void setCourseCerdit(String CourseCerdit) {
		this.CourseCerdit = CourseCerdit;
	}

	public String getCourseCerdit() {
		return ResourceUtil.checkNull(this.CourseCerdit);
	}

	public void setCourseType(int CourseType) {
		this.CourseType = CourseType;
	}

	public int getCourseType() {
		return this.CourseType;
	}

	public boolean isChoosed() {

		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {

		this.isChoosed = isChoosed;
	}

}
