/*
 * Holds one activity as a plain bean: an id, title, author name and image URL, date, description,
 * type, join count and joined flag, plus a vote, a survey list and a comment list. It extends
 * Interaction and has its own serialVersionUID, so its fields are serialized along with whatever
 * Interaction holds. Each accessor reads or writes one field with no checks, so nulls pass
 * straight through.
 */
package com.gensee.entity;

import java.util.List;

public class ActivityDetail extends Interaction {
	private static final long serialVersionUID = -2859227625406089877L;

	private int ID;
	private String ActivityTitle;
	private String ActivityUserImaUrl;
	private String ActivityUserName;
	private String ActivityDate;
	private int JoinCount;
	private String ActivityDesc;
	private String ActivityType;
	private int IsJoined;
	private int QuestionID;//有跳转的id
	/**
	 * The field shares its name with its type, so inside this class a bare NetVote in an
	 * expression means this field, which is what the setter assigns.
	 */
	private NetVote NetVote;

	public List<ThemeComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<ThemeComment> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Neither list has an initial value, so its getter returns null until a setter runs; the
	 * setters keep the caller's list reference.
	 */
	private List<Survey> SurveyList;
	private List<ThemeComment> commentList;

	public String getActivityUserImaUrl() {
		return ActivityUserImaUrl;
	}

	public NetVote getNetVote() {
		return NetVote;
	}

	public void setNetVote(NetVote netVote) {
		NetVote = netVote;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getActivityTitle() {
		return ActivityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}

	public int getIsJoined() {
		return IsJoined;
	}

	public void setIsJoined(int isJoined) {
		IsJoined = isJoined;
	}

	public void setActivityUserImaUrl(String activityUserImaUrl) {
		ActivityUserImaUrl = activityUserImaUrl;
	}

	public String getActivityUserName() {
		return ActivityUserName;
	}

	public void setActivityUserName(String activityUserName) {
		ActivityUserName = activityUserName;
	}

	public String getActivityDate() {
		return ActivityDate;
	}

	public void setActivityDate(String activityDate) {
		ActivityDate = activityDate;
	}

	public int getJoinCount() {
		return JoinCount;
	}

	public void setJoinCount(int joinCount) {
		JoinCount = joinCount;
	}

	public String getActivityDesc() {
		return ActivityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		ActivityDesc = activityDesc;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	public List<Survey> getSurveyList() {
		return SurveyList;
	}

	public void setSurveyList(List<Survey> surveyList) {
		SurveyList = surveyList;
	}

	public int getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	@Override
	public String toString() {
		// Prints every field by concatenation, calling toString on the vote and both lists (null
		// prints as null), and does not include anything held by Interaction.
		return "ActivityDetail [ID=" + ID + ", ActivityTitle=" + ActivityTitle + ", ActivityUserImaUrl="
				+ ActivityUserImaUrl + ", ActivityUserName=" + ActivityUserName + ", ActivityDate=" + ActivityDate
				+ ", JoinCount=" + JoinCount + ", ActivityDesc=" + ActivityDesc + ", ActivityType=" + ActivityType
				+ ", IsJoined=" + IsJoined + ", QuestionID=" + QuestionID + ", NetVote=" + NetVote + ", SurveyList="
				+ SurveyList + ", commentList=" + commentList + "]";
	}

}
