/*
 * Carries the form for enrolling in a centralized course and sends it as the NetPay SOAP
 * operation. The constructor takes the token, user ID and course ID and blanks most form fields to
 * empty strings. Callers then fill fields with setters, and addProperty writes a fixed set of them
 * as named parameters. The identity number, telephone, post code and the center and room lists are
 * held and appear in toString, but addProperty does not write them. The class is marked
 * Serializable along with its lists.
 */
package com.gensee.service.req;

import com.gensee.entity.CourseCenter;
import com.gensee.entity.CourseRoom;
import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 集中课程报名
 * 
 *
 */

public class ReqCentralizeCourseEnroll extends ReqBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Client type sent as EndPoint; addProperty also falls back to "android" if this has been set
	 * to null.
	 */
	private String endPoint = "android";

	private String UserToKen;
	/**
	 * Held as a String because the constructor turns the int user ID from UserInfo into text.
	 */
	private String UserID;
	private String Course_id;
	private String CenterID;
	private String Uzhusu;
	private String baodaotime;
	private String UserMyName;
	/** 身份证号 */
	private String UserShenFenZheng;
	private String Telephone;
	private String Mobile;
	private String Native;
	private String Sex;
	private String Province;
	private String City;
	private String District;
	private String address;
	private String PostCode;
	private String SchoolName;
	private String Department;
	private String fapiaoTitle;
	private String fapiaoType;
	/** 作为CourseType提交的课程类型 */
	private String NetType;
	/** 纳税人识别号 */
	private String bill_taxpayernumber;
	/** 地址电话 */
	private String bill_addressphone;
	/** 开户银行 */
	private String bill_banknumber;
	/** 开户 电话、传真 */
	private String bug_falx;

	/**
	 * Owned lists that setCenterList and setRoomList refill in place; addProperty never reads
	 * them.
	 */
	private List<CourseCenter> centerList = new ArrayList<CourseCenter>();
	private List<CourseRoom> roomList = new ArrayList<CourseRoom>();

	/**
	 * 
	 * @param userInfo
	 *            用户登录信息
	 * @param courseId
	 *            课程ID
	 */
	public ReqCentralizeCourseEnroll(UserInfo userInfo, String courseId) {

		// userInfo is not checked for null, so a null argument fails with a NullPointerException
		// on this first call.
		this.UserToKen = userInfo.getUserToken();
		// Concatenating with an empty string turns the int ID into text; for example, 1024 becomes
		// "1024".
		this.UserID = userInfo.getUserId() + "";
		this.Course_id = courseId;
		// Form fields start as empty strings so that unset fields go out as empty values. NetType
		// and three of the four bill_ fields are not initialised and stay null until set; only
		// bug_falx starts as "".
		CenterID = "";
		Uzhusu = "";
		baodaotime = "";
		UserMyName = "";
		UserShenFenZheng = "";
		Telephone = "";
		Mobile = "";
		Native = "";
		Sex = "";
		Province = "";
		City = "";
		District = "";
		address = "";
		PostCode = "";
		SchoolName = "";
		Department = "";
		fapiaoTitle = "";
		fapiaoType = "";
		bug_falx = "";
	}

	@Override
	protected void addProperty(SoapObject request) {
		// Parameters are written in this fixed order. EndPoint is the only one with a null guard,
		// so any other field still null is added as null.
		request.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
		request.addProperty("UserToKen", UserToKen);
		request.addProperty("UserID", UserID);
		request.addProperty("Course_id", Course_id);
		request.addProperty("CenterID", CenterID);

		request.addProperty("Uzhusu", Uzhusu);

		request.addProperty("baodaotime", baodaotime);
		request.addProperty("UserMyName", UserMyName);
		request.addProperty("Mobile", Mobile);
		request.addProperty("Native", Native);

		request.addProperty("Sex", Sex);

		request.addProperty("Province", Province);
		request.addProperty("City", City);

		request.addProperty("District", District);

		request.addProperty("address", address);

		request.addProperty("SchoolName", SchoolName);

		request.addProperty("fapiaoTitle", fapiaoTitle);
		request.addProperty("Department", Department);
		request.addProperty("fapiaoType", fapiaoType);
		// The NetType field goes out under the key CourseType.
		request.addProperty("CourseType", NetType);
		request.addProperty("bill_taxpayernumber", bill_taxpayernumber);
		request.addProperty("bill_addressphone", bill_addressphone);
		request.addProperty("bill_banknumber", bill_banknumber);
		request.addProperty("bug_falx", bug_falx);

	}

	public String getBill_taxpayernumber() {
		return bill_taxpayernumber;
	}

	public void setBill_taxpayernumber(String bill_taxpayernumber) {
		this.bill_taxpayernumber = bill_taxpayernumber;
	}

	public String getBill_addressphone() {
		return bill_addressphone;
	}

	public void setBill_addressphone(String bill_addressphone) {
		this.bill_addressphone = bill_addressphone;
	}

	public String getBill_banknumber() {
		return bill_banknumber;
	}

	public void setBill_banknumber(String bill_banknumber) {
		this.bill_banknumber = bill_banknumber;
	}

	public String getBug_falx() {
		return bug_falx;
	}

	public void setBug_falx(String bug_falx) {
		this.bug_falx = bug_falx;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getNetType() {
		return NetType;
	}

	public void setNetType(String netType) {
		NetType = netType;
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

	public String getCourse_id() {
		return Course_id;
	}

	public void setCourse_id(String course_id) {
		Course_id = course_id;
	}

	public String getCenterID() {
		return CenterID;
	}

	public void setCenterID(String centerID) {
		CenterID = centerID;
	}

	public String getUzhusu() {
		return Uzhusu;
	}

	public void setUzhusu(String uzhusu) {
		Uzhusu = uzhusu;
	}

	public String getBaodaotime() {
		return baodaotime;
	}

	public void setBaodaotime(String baodaotime) {
		this.baodaotime = baodaotime;
	}

	public String getUserMyName() {
		return UserMyName;
	}

	public void setUserMyName(String userMyName) {
		UserMyName = userMyName;
	}

	public String getUserShenFenZheng() {
		return UserShenFenZheng;
	}

	public void setUserShenFenZheng(String userShenFenZheng) {
		UserShenFenZheng = userShenFenZheng;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getNative() {
		return Native;
	}

	public void setNative(String nativev) {
		Native = nativev;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	public String getFapiaoTitle() {
		return fapiaoTitle;
	}

	public void setFapiaoTitle(String fapiaoTitle) {
		this.fapiaoTitle = fapiaoTitle;
	}

	public String getFapiaoType() {
		return fapiaoType;
	}

	public void setFapiaoType(String fapiaoType) {
		this.fapiaoType = fapiaoType;
	}

	public List<CourseCenter> getCenterList() {
		return centerList;
	}

	/**
	 * Replaces the contents of the owned list rather than the reference, so later changes to the
	 * caller's list do not reach this object. A null argument throws from addAll after the clear
	 * has run, leaving the list empty.
	 */
	public void setCenterList(List<CourseCenter> centerList) {
		this.centerList.clear();
		this.centerList.addAll(centerList);
	}

	public List<CourseRoom> getRoomList() {
		return roomList;
	}

	/**
	 * Same copy-in behaviour as setCenterList, applied to the room list.
	 */
	public void setRoomList(List<CourseRoom> roomList) {
		this.roomList.clear();
		this.roomList.addAll(roomList);
	}

	@Override
	public String toString() {
		return "ReqCentralizeCourseEnroll [endPoint=" + endPoint
				+ ", UserToKen=" + UserToKen + ", UserID=" + UserID
				+ ", Course_id=" + Course_id + ", CenterID=" + CenterID
				+ ", Uzhusu=" + Uzhusu + ", baodaotime=" + baodaotime
				+ ", UserMyName=" + UserMyName + ", UserShenFenZheng="
				+ UserShenFenZheng + ", Telephone=" + Telephone + ", Mobile="
				+ Mobile + ", Native=" + Native + ", Sex=" + Sex
				+ ", Province=" + Province + ", City=" + City + ", District="
				+ District + ", address=" + address + ", PostCode=" + PostCode
				+ ", SchoolName=" + SchoolName + ", Department=" + Department
				+ ", fapiaoTitle=" + fapiaoTitle + ", fapiaoType=" + fapiaoType
				+ ", NetType=" + NetType + ", centerList=" + centerList
				+ ", roomList=" + roomList + "]";
	}

	@Override
	protected String getMethodName() {
		// The operation name sent for this enrollment is NetPay.
		return "NetPay";
	}

}
