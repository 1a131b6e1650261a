/*
 * Plain serializable bean for one training center: id, full and short names, student capacity, a
 * home-center flag, a message string and a count of people who paid online. Each accessor reads or
 * writes its field directly with no checks, and toString prints all seven fields.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 培训中心
 */
public class CourseCenter implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ID;
	private String CenterName;
	private String CenterSimpleName;
	private int MaxStudentCount; // 可报名人数
	private int IsHomeCenter;// 是否有直播中心 1 是，0 否
	private String tCenterMessage;
	private int CourseNetPayPeopleCount;// 课程网络付款人数

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCenterName() {
		return CenterName;
	}

	public void setCenterName(String centerName) {
		CenterName = centerName;
	}

	public String getCenterSimpleName() {
		return CenterSimpleName;
	}

	public void setCenterSimpleName(String centerSimpleName) {
		CenterSimpleName = centerSimpleName;
	}

	public int getMaxStudentCount() {
		return MaxStudentCount;
	}

	public void setMaxStudentCount(int maxStudentCount) {
		MaxStudentCount = maxStudentCount;
	}

	/**
	 * Named like a boolean getter but returns the int field; per the field note the values are 1
	 * and 0, so test it against 1 rather than treating it as a boolean.
	 */
	public int isIsHomeCenter() {
		return IsHomeCenter;
	}

	public void setIsHomeCenter(int isHomeCenter) {
		IsHomeCenter = isHomeCenter;
	}

	/**
	 * Accessor names keep the field's lowercase t prefix, giving gettCenterMessage and
	 * settCenterMessage.
	 */
	public String gettCenterMessage() {
		return tCenterMessage;
	}

	public void settCenterMessage(String tCenterMessage) {
		this.tCenterMessage = tCenterMessage;
	}

	public int getCourseNetPayPeopleCount() {
		return CourseNetPayPeopleCount;
	}

	public void setCourseNetPayPeopleCount(int courseNetPayPeopleCount) {
		CourseNetPayPeopleCount = courseNetPayPeopleCount;
	}

	@Override
	public String toString() {
		return "CourseCenter [ID=" + ID + ", CenterName=" + CenterName + ", CenterSimpleName=" + CenterSimpleName
				+ ", MaxStudentCount=" + MaxStudentCount + ", IsHomeCenter=" + IsHomeCenter + ", tCenterMessage="
				+ tCenterMessage + ", CourseNetPayPeopleCount=" + CourseNetPayPeopleCount + "]";
	}

}
