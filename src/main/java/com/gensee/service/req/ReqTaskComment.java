/*
 * Holds a reply to a task: user token and id, menu code, course and task ids, a title and
 * description, a file url and a picture url. All of these are Strings with no defaults, set only
 * through the setters. The user id is a String here, and no constructor takes a UserInfo.
 * addProperty adds all nine values under keys equal to the field names for the TaskComment method.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqTaskComment extends ReqBase{
	/**
	 * Fields keep the capitalised spelling of their parameter keys, and each setter assigns the
	 * field of the same name directly.
	 */
	private String UserToKen;
	private String UserID;
	private String MenuCode;
	private String CourseID;
	private String TaskID;
	private String TaskReplyTitle;
	private String TaskReplyDesc;
	private String fileurl;
	private String Pic_Url;

	/**
	 * 
	 * @return Pic_Url 图片
	 */
	public String getPic_Url() {
		return Pic_Url;
	}

	public void setPic_Url(String pic_Url) {
		Pic_Url = pic_Url;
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

	public String getTaskID() {
		return TaskID;
	}

	public void setTaskID(String taskID) {
		TaskID = taskID;
	}

	public String getTaskReplyTitle() {
		return TaskReplyTitle;
	}

	public void setTaskReplyTitle(String taskReplyTitle) {
		TaskReplyTitle = taskReplyTitle;
	}

	public String getTaskReplyDesc() {
		return TaskReplyDesc;
	}

	public void setTaskReplyDesc(String taskReplyDesc) {
		TaskReplyDesc = taskReplyDesc;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	/**
	 * Values are added without any null check, so an unset field is added as null.
	 */
	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", UserToKen);
		so.addProperty("UserID", UserID);
		so.addProperty("MenuCode", MenuCode);
		so.addProperty("CourseID", CourseID);
		so.addProperty("TaskID", TaskID);
		so.addProperty("TaskReplyTitle", TaskReplyTitle);
		so.addProperty("TaskReplyDesc", TaskReplyDesc);
		so.addProperty("fileurl", fileurl);
		so.addProperty("Pic_Url", Pic_Url);
	}
	@Override
	public String toString() {
		return "ReqTaskComment [UserToKen=" + UserToKen + ", UserID=" + UserID
				+ ", MenuCode=" + MenuCode + ", CourseID=" + CourseID
				+ ", TaskID=" + TaskID + ", TaskReplyTitle=" + TaskReplyTitle
				+ ", TaskReplyDesc=" + TaskReplyDesc + ", fileurl=" + fileurl
				+ ", Pic_Url=" + Pic_Url + "]";
	}
	@Override
	protected String getMethodName() {
		return "TaskComment";
	}
	
	
}
