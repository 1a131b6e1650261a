package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 住宿选项（zhusuList 的一项）。Serializable because the enrol request that holds the list travels
 * in an Intent.
 */
public class CourseRoom implements Serializable {
	/**
	 * A fixed value; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return ResourceUtil.checkNull(Name);
	}

	@Override
	public String toString() {
		return "CourseRoom [ID=" + ID + ", Name=" + Name + "]";
	}
}
