package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课单：一组已报名的课程。Field names are the server's JSON keys (Gson).
 */
public class CourseKeDan implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ID;
	private String Name;
	/** "1": several courses (course list page), "2": a single course (detail page). */
	private String CourseType;
	private String CreateTime;
	private String StartTime;
	private String EndTime;
	private String FinishTime;
	/**
	 * The field is named like the element class because Gson matches it to the JSON key
	 * "CourseList".
	 */
	private ArrayList<CourseList> CourseList;

	public int getID() {
		return ID;
	}

	public String getName() {
		return ResourceUtil.checkNull(Name);
	}

	public String getCourseType() {
		return ResourceUtil.checkNull(CourseType);
	}

	public String getCreateTime() {
		return ResourceUtil.checkNull(CreateTime);
	}

	public String getStartTime() {
		return ResourceUtil.checkNull(StartTime);
	}

	public String getEndTime() {
		return ResourceUtil.checkNull(EndTime);
	}

	public String getFinishTime() {
		return ResourceUtil.checkNull(FinishTime);
	}

	/**
	 * May be null when the reply carries no list.
	 */
	public ArrayList<CourseList> getCourseList() {
		return CourseList;
	}

	@Override
	public int hashCode() {
		// The hash is the ID so it agrees with equals; two entries with the same ID count as one
		// in sets and maps.
		return ID;
	}

	/**
	 * Equal by ID, so pages can be merged with contains().
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// getClass() rather than instanceof, so a subclass is never equal to this class.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return ID == ((CourseKeDan) obj).ID;
	}

	@Override
	public String toString() {
		return "CourseKeDan [ID=" + ID + ", Name=" + Name + ", CourseType="
				+ CourseType + ", CourseList=" + CourseList + "]";
	}
}
