/*
 * Builds the CommitSurvey SOAP request that submits the answers for one exam or survey question.
 * The token and user ID come from a UserInfo when one is given. The remaining identifiers and the
 * answer string come from setters, and addProperty sends nine parameters including the client
 * type. Because the token and user ID default to an empty string and 0, a request built without a
 * UserInfo still sends defined values for them.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 考试, 调查提交请求，用来提交考试、调查的问题答案
 * 
 *
 */

public class ReqCommitSurvey extends ReqBase implements Serializable {
	private static final long serialVersionUID = -8370340632982536391L;
	/** 客户端类型 **/
	private String endPoint = "android";

	/** 用户登录凭证 */
	private String userToKen = "";
	/** 用户ID */
	private int userId = 0;
	/** 系统的代码（考试或调查） */
	private String menuCode;
	/** 课程代码 */
	private String courseId;
	/** 考试、调查活动代码 */
	private String interactionId;
	/** 考试、调查ID */
	private int TestId;
	/** 考题ID */
	private int questionId;
	/** 答案项 */
	private String surveyItems;

	public ReqCommitSurvey() {

	}

	/**
	 * A null argument is not an error here: it only logs a warning and keeps the defaults of ""
	 * and 0 instead of throwing.
	 */
	public ReqCommitSurvey(UserInfo userInfo) {
		if (userInfo != null) {
			userToKen = userInfo.getUserToken();
			userId = userInfo.getUserId();
		} else {
			GenseeLog.w("ReqQueryActivityDetails userInfo is null.");
		}
	}

	@Override
	protected void addProperty(SoapObject request) {
		// EndPoint falls back to "android" if set to null. The other strings are sent as held, so
		// the menu, course, interaction and answer fields go out as null if never set.
		request.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
		request.addProperty("UserToKen", userToKen);
		request.addProperty("UserID", userId);
		request.addProperty("MenuCode", menuCode);
		request.addProperty("CourseID", courseId);
		request.addProperty("InteractionID", interactionId);
		// TestId and questionId are ints and go out as 0 when never set.
		request.addProperty("TestID", TestId);
		request.addProperty("QuestionID", questionId);
		request.addProperty("SurveyItems", surveyItems);

	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getUserToKen() {
		return userToKen;
	}

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getSurveyItems() {
		return surveyItems;
	}

	public void setSurveyItems(String surveyItems) {
		this.surveyItems = surveyItems;
	}

	public int getTestId() {
		return TestId;
	}

	public void setTestId(int testId) {
		TestId = testId;
	}

	@Override
	public String toString() {
		return "ReqCommitSurvey [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userId=" + userId + ", menuCode=" + menuCode
				+ ", courseId=" + courseId + ", interactionId=" + interactionId
				+ ", TestId=" + TestId + ", questionId=" + questionId
				+ ", surveyItems=" + surveyItems + "]";
	}

	@Override
	protected String getMethodName() {
		return "CommitSurvey";
	}

}
