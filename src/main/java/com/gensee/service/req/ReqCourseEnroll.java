/*
 * Builds the CourseEnroll SOAP request that signs a user up to a course. The checked constructor
 * copies the course ID and the user's token, ID, name, school, mobile number and address from a
 * UserInfo, and sets the other contact fields to empty strings. Setters can change any of these
 * afterwards. addProperty sends the client type, token, user ID, course ID and the contact fields,
 * passing each string through strCheckNull. The post code is held and printed by toString but is
 * not among the sent parameters.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 课程报名
 * 
 *
 */

public class ReqCourseEnroll extends ReqBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Client type; addProperty substitutes "android" if this has been set to null.
	 */
	private String endPoint = "android";

	private String userToKen;

	private int userID;
	private String courseID;

	private String userName;

	private String userSchoolName;

	private String userDepartment;

	private String userTel;

	private String userCellPhone;

	private String userCity;

	private String userDistrict;

	private String userProvince;

	private String userPostCode;

	private String address;

	/**
	 * Leaves every field except endPoint unset, for callers that fill the request entirely through
	 * setters.
	 */
	public ReqCourseEnroll() {

	}

	public ReqCourseEnroll(UserInfo userInfo, String courseId)
			throws NullPointerException {

		// The UserInfo is checked before the course ID, so if both are null the exception message
		// reports the UserInfo.
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}

		if (courseId == null) {
			throw new NullPointerException("courseId is null");
		}
		this.courseID = courseId;
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();

		// The name, school, mobile number and address are copied exactly as UserInfo returns them,
		// with no checks here. Like every other string they pass through strCheckNull in
		// addProperty.
		userName = userInfo.getUserName();

		userSchoolName = userInfo.getSchool();

		// Fields that this constructor does not take from UserInfo start as empty strings rather
		// than null.
		userDepartment = "";

		userTel = "";
		userCellPhone = userInfo.getMobile();

		userCity = "";

		userDistrict = "";

		userProvince = "";

		userPostCode = "";

		address = userInfo.getAddress();

	}

	@Override
	protected void addProperty(SoapObject request) {

		request.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
		request.addProperty("UserToKen", strCheckNull(userToKen));
		// The user ID is the only int parameter and is added without strCheckNull.
		request.addProperty("UserID", userID);
		request.addProperty("CourseID", strCheckNull(courseID));
		request.addProperty("userName", strCheckNull(userName));
		request.addProperty("userSchoolName", strCheckNull(userSchoolName));
		request.addProperty("userDepartment", strCheckNull(userDepartment));
		request.addProperty("userTel", strCheckNull(userTel));
		request.addProperty("userCellPhone", strCheckNull(userCellPhone));
		request.addProperty("userCity", strCheckNull(userCity));
		request.addProperty("userDistrict", strCheckNull(userDistrict));
		request.addProperty("userProvince", strCheckNull(userProvince));
		// address goes out under the capitalised key Address, while the other contact keys keep
		// their field names.
		request.addProperty("Address", strCheckNull(address));

	}

	@Override
	protected String getMethodName() {
		return "CourseEnroll";
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getUserToKen() {
		return userToKen;
	}

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSchoolName() {
		return userSchoolName;
	}

	public void setUserSchoolName(String userSchoolName) {
		this.userSchoolName = userSchoolName;
	}

	public String getUserDepartment() {
		return userDepartment;
	}

	public void setUserDepartment(String userDepartment) {
		this.userDepartment = userDepartment;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserCellPhone() {
		return userCellPhone;
	}

	public void setUserCellPhone(String userCellPhone) {
		this.userCellPhone = userCellPhone;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserDistrict() {
		return userDistrict;
	}

	public void setUserDistrict(String userDistrict) {
		this.userDistrict = userDistrict;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserPostCode() {
		return userPostCode;
	}

	public void setUserPostCode(String userPostCode) {
		this.userPostCode = userPostCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "ReqCourseEnroll [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userID=" + userID + ", courseID=" + courseID
				+ ", userName=" + userName + ", userSchoolName="
				+ userSchoolName + ", userDepartment=" + userDepartment
				+ ", userTel=" + userTel + ", userCellPhone=" + userCellPhone
				+ ", userCity=" + userCity + ", userDistrict=" + userDistrict
				+ ", userProvince=" + userProvince + ", userPostCode="
				+ userPostCode + ", address=" + address + "]";
	}

}
