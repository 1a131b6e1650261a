/*
 * Holds a reply to a comment and sends it as the CommentReply SOAP operation. Every value,
 * including the user ID held as a String, comes from setters. addProperty writes the five values
 * under their wire names with no null checks, so an unset field is added as null.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 评论回复
 * 
 *
 */
public class ReqCommentReply extends ReqBase {

	private String UserToKen;
	private String UserID;
	private String MenuCode;
	private String CourseID;
	private String Content;

	/**
	 * Leaves every field null; all five stay null until their setters are called.
	 */
	public ReqCommentReply() {

	}

	@Override
	protected void addProperty(SoapObject request) {
		request.addProperty("UserToKen", UserToKen);
		request.addProperty("UserID", UserID);
		request.addProperty("MenuCode", MenuCode);
		request.addProperty("CourseID", CourseID);
		request.addProperty("Content", Content);

	}

	@Override
	protected String getMethodName() {
		return "CommentReply";
	}

	public String getUserToKen() {
		return UserToKen;
	}

	public void setUserToKen(String userToKen) {
		UserToKen = userToKen;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getMenuCode() {
		return MenuCode;
	}

	public void setMenuCode(String menuCode) {
		MenuCode = menuCode;
	}

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		return "ReqCommentReply [UserToKen=" + UserToKen + ", UserID=" + UserID
				+ ", MenuCode=" + MenuCode + ", CourseID=" + CourseID
				+ ", Content=" + Content + "]";
	}

}
