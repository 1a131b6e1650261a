package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 课单中的一门课程。Field names are the server's JSON keys (Gson).
 */
public class CourseList implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ID;
	private String CourseName;
	/** A numeric string; "13" is a live course. */
	private String CourseType;

	public int getID() {
		return ID;
	}

	public String getCourseName() {
		return ResourceUtil.checkNull(CourseName);
	}

	public String getCourseType() {
		return ResourceUtil.checkNull(CourseType);
	}

	@Override
	public int hashCode() {
		// The hash is the ID so it agrees with equals.
		return ID;
	}

	/**
	 * Equal by ID, so pages can be merged with contains().
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass() keeps a subclass from ever being equal.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return ID == ((CourseList) obj).ID;
	}

	@Override
	public String toString() {
		return "CourseList [ID=" + ID + ", CourseName=" + CourseName
				+ ", CourseType=" + CourseType + "]";
	}
}
