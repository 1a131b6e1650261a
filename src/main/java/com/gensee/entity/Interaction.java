/*
 * Serializable interaction record holding id, name, type, start and end dates, a state string and
 * an attached ActivityDetail. Accessors store and return values unchanged. Dates stay strings,
 * with no parsing and no check that the end follows the start.
 */
package com.gensee.entity;

import java.io.Serializable;

public class Interaction implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String InteractionID;
	private String InteractionName;
	private String InteractionType;
	private String InteractionDateStart;
	private String InteractionDateEnd;
	private String InteractionSate;//互动状态
	/**
	 * activityDetail is written with this object, so a non-null value must itself be Serializable,
	 * or serialization throws NotSerializableException.
	 */
	private ActivityDetail activityDetail;//作业对象
	
	public ActivityDetail getActivityDetail() {
		return activityDetail;
	}
	public void setActivityDetail(ActivityDetail activityDetail) {
		this.activityDetail = activityDetail;
	}
	public String getInteractionID() {
		return InteractionID;
	}
	public void setInteractionID(String interactionID) {
		InteractionID = interactionID;
	}
	public String getInteractionName() {
		return InteractionName;
	}
	public void setInteractionName(String interactionName) {
		InteractionName = interactionName;
	}
	public String getInteractionType() {
		return InteractionType;
	}
	public void setInteractionType(String interactionType) {
		InteractionType = interactionType;
	}
	public String getInteractionDateStart() {
		return InteractionDateStart;
	}
	public void setInteractionDateStart(String interactionDateStart) {
		InteractionDateStart = interactionDateStart;
	}
	public String getInteractionDateEnd() {
		return InteractionDateEnd;
	}
	public void setInteractionDateEnd(String interactionDateEnd) {
		InteractionDateEnd = interactionDateEnd;
	}
	public String getInteractionSate() {
		return InteractionSate;
	}
	public void setInteractionSate(String interactionSate) {
		InteractionSate = interactionSate;
	}
	@Override
	public String toString() {
		// The output embeds activityDetail's own toString, or "null" when none is set.
		return "Interaction [InteractionID=" + InteractionID
				+ ", InteractionName=" + InteractionName + ", InteractionType="
				+ InteractionType + ", InteractionDateStart="
				+ InteractionDateStart + ", InteractionDateEnd="
				+ InteractionDateEnd + ", InteractionSate=" + InteractionSate
				+ ", activityDetail=" + activityDetail + "]";
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
