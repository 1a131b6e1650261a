/*
 * Serializable schedule entry whose string getters all pass through ResourceUtil.checkNull.
 * Equality and hashing depend only on ScheduleID, so two entries with the same id match in sets
 * and maps even if their titles or content differ.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

public class Schedule implements Serializable {
	private static final long serialVersionUID = -2196444652353483418L;
	/**
	 * The identity key: equals and hashCode look at this field alone.
	 */
	private String ScheduleID;
	private String ScheduleTitle;
	private String Content;
	private String Author;
	private String AddTime;
	private String modelID;

	public String getModelID() {
		// The getters return checkNull's result, while toString prints the raw fields.
		return ResourceUtil.checkNull(modelID);
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

	public String getScheduleID() {
		return ResourceUtil.checkNull(ScheduleID);
	}

	public void setScheduleID(String ScheduleID) {
		this.ScheduleID = ScheduleID;
	}

	public String getScheduleTitle() {
		return ResourceUtil.checkNull(ScheduleTitle);
	}

	public void setScheduleTitle(String ScheduleTitle) {
		this.ScheduleTitle = ScheduleTitle;
	}

	public String getContent() {
		return ResourceUtil.checkNull(Content);
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getAuthor() {
		return ResourceUtil.checkNull(Author);
	}

	public void setAuthor(String Author) {
		this.Author = Author;
	}

	public String getAddTime() {
		return ResourceUtil.checkNull(AddTime);
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}

	@Override
	public int hashCode() {
		// With one field the hash is 31 + id hash, or 31 when the id is null.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ScheduleID == null) ? 0 : ScheduleID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass, so an instance of a subclass never equals a plain Schedule.
		if (getClass() != obj.getClass())
			return false;
		Schedule other = (Schedule) obj;
		// Two entries that both have a null ScheduleID count as equal.
		if (ScheduleID == null) {
			if (other.ScheduleID != null)
				return false;
		} else if (!ScheduleID.equals(other.ScheduleID))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so nulls print as "null" rather than through checkNull.
		return "Schedule [modelID=" + modelID + ", ScheduleID=" + ScheduleID
				+ ", ScheduleTitle=" + ScheduleTitle + ", Content=" + Content
				+ ", Author=" + Author + ", AddTime=" + AddTime + "]";
	}
}
