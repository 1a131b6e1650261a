/*
 * Serializable comment record with id, add time, author id, avatar URL, author name, an owning
 * medelID and content, all strings. Each accessor only gets or sets its field, with no null
 * handling.
 */
package com.gensee.entity;

import java.io.Serializable;

public class ThemeComment implements Serializable {
	private static final long serialVersionUID = 4953937696225405072L;

	/**
	 * All seven fields are strings, so even ids and times are compared and stored as text.
	 */
	private String CommentID;
	private String CommentAddTime;
	private String CommentUserID;
	private String CommentUserImgUrl;
	private String CommentUserName;
	/**
	 * The name is spelt medelID, and its getter and setter use the same spelling.
	 */
	private String medelID;
	private String CommentContent;

	public String getMedelID() {
		return medelID;
	}

	public void setMedelID(String medelID) {
		this.medelID = medelID;
	}

	public String getCommentID() {
		return CommentID;
	}

	public void setCommentID(String commentID) {
		CommentID = commentID;
	}

	public String getCommentAddTime() {
		return CommentAddTime;
	}

	public void setCommentAddTime(String commentAddTime) {
		CommentAddTime = commentAddTime;
	}

	public String getCommentUserID() {
		return CommentUserID;
	}

	public void setCommentUserID(String commentUserID) {
		CommentUserID = commentUserID;
	}

	public String getCommentUserImgUrl() {
		// Returns the avatar URL as stored, or null if none was set.
		return CommentUserImgUrl;
	}

	public void setCommentUserImgUrl(String commentUserImgUrl) {
		CommentUserImgUrl = commentUserImgUrl;
	}

	public String getCommentUserName() {
		return CommentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		CommentUserName = commentUserName;
	}

	/**
	 * The content is returned raw, with no trimming or length limit.
	 */
	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	@Override
	public String toString() {
		// Begins with medelID, then the other fields in declaration order.
		return "ThemeComment [medelID=" + medelID + ", CommentID=" + CommentID
				+ ", CommentAddTime=" + CommentAddTime + ", CommentUserID="
				+ CommentUserID + ", CommentUserImgUrl=" + CommentUserImgUrl
				+ ", CommentUserName=" + CommentUserName + ", CommentContent="
				+ CommentContent + "]";
	}

}
