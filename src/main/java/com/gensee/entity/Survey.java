/*
 * Serializable survey option: its text, a selected-count, a total count, a selection flag, and the
 * test and question ids it belongs to. Every member is a plain getter and setter.
 */
package com.gensee.entity;

import java.io.Serializable;

public class Survey implements Serializable {
	private static final long serialVersionUID = -3223008878236252834L;
	private int SurveyItemID;
	private String SurveyContent;
	/**
	 * SurverCount and AllCount are stored apart; no ratio or percentage is computed from them
	 * here, and nothing checks that one stays within the other.
	 */
	private int SurverCount;
	private int AllCount;
	/**
	 * Stored as an int; the class gives no meaning to particular values.
	 */
	private int IsSelect;
	private int TestId;
	private int Question_Id;

	public int getSurveyItemID() {
		return SurveyItemID;
	}

	public void setSurveyItemID(int surveyItemID) {
		SurveyItemID = surveyItemID;
	}

	public String getSurveyContent() {
		return SurveyContent;
	}

	public void setSurveyContent(String surveyContent) {
		SurveyContent = surveyContent;
	}

	public int getSurverCount() {
		return SurverCount;
	}

	public void setSurverCount(int surverCount) {
		SurverCount = surverCount;
	}

	public int getAllCount() {
		return AllCount;
	}

	public void setAllCount(int allCount) {
		AllCount = allCount;
	}

	public int getIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(int isSelect) {
		IsSelect = isSelect;
	}

	public int getTestId() {
		return TestId;
	}

	public void setTestId(int testId) {
		TestId = testId;
	}

	public int getQuestion_Id() {
		return Question_Id;
	}

	public void setQuestion_Id(int question_Id) {
		Question_Id = question_Id;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order.
		return "Survey [SurveyItemID=" + SurveyItemID + ", SurveyContent="
				+ SurveyContent + ", SurverCount=" + SurverCount
				+ ", AllCount=" + AllCount + ", IsSelect=" + IsSelect
				+ ", TestId=" + TestId + ", Question_Id=" + Question_Id + "]";
	}
}
