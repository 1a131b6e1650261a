/*
 * Builds the AddShoppingCart SOAP request that puts one course into a user's cart. The caller sets
 * the token, user id, course id and flag, and addProperty writes them after the fixed end point.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 加入购物车
 */
public class ReqAddShoppingCart extends ReqBase {
	/**
	 * Has no setter, so every request sends "android".
	 */
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private int courseID;
	/** The cart course type: "3" for centralized courses, OnlineCourse.getFlag() otherwise. */
	private String flag;

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setCourseID(int courseID) {
		this.courseID = courseID;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("EndPoint", endPoint);
		so.addProperty("UserToKen", strCheckNull(userToKen));
		// UserID and CourseID go out as ints, so unset ones are sent as 0.
		so.addProperty("UserID", userID);
		so.addProperty("CourseID", courseID);
		so.addProperty("Flag", strCheckNull(flag));
	}

	@Override
	protected String getMethodName() {
		return "AddShoppingCart";
	}

	@Override
	public String toString() {
		return "ReqAddShoppingCart [userToKen=" + userToKen + ", userID=" + userID
				+ ", courseID=" + courseID + ", flag=" + flag + "]";
	}
}
