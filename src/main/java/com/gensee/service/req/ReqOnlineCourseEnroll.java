/*
 * Builds the CourseEnroll SOAP request that signs a user up for an online course. The two-argument
 * constructor seeds identity, name, school, mobile and address from UserInfo and blanks the
 * department, phone and region fields. The ID number, sex and nationality stay null until their
 * setters run. addProperty sends seventeen properties, passing every string field except EndPoint
 * through strCheckNull, and instances can be written with Java serialization.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 线上课程报名
 */
public class ReqOnlineCourseEnroll extends ReqBase implements Serializable {
    /**
     * Has no setter, and addProperty still substitutes "android" if it is null.
     */
    private String endPoint = "android";
    private String userToKen;
    private int userID;
    /**
     * Held as a string, unlike the integer user ID.
     */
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
    private String userShenFenZheng;
    private String sex;
    private String Native;// 国籍
    /**
     * Declared explicitly, so the serialized form's version number does not shift when members are
     * edited.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Leaves every string field null except endPoint, and userID stays 0.
     */
    public ReqOnlineCourseEnroll() {

    }

    /**
     * userInfo is checked first, so when both arguments are null the message names info.
     */
    public ReqOnlineCourseEnroll(UserInfo userInfo, String courseId) throws NullPointerException {
        if (userInfo == null) {
            throw new NullPointerException("info is null");
        }

        if (courseId == null) {
            throw new NullPointerException("courseId is null");
        }

        // Stored as given; an empty string passes the null check.
        this.courseID = courseId;
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
        this.userName = userInfo.getUserName();
        this.userSchoolName = userInfo.getSchool();
        // These six fields are set to empty strings rather than left null, so they stay blank
        // until a setter fills them.
        this.userDepartment = "";
        this.userTel = "";
        // The mobile number fills userCellPhone, while userTel stays blank.
        this.userCellPhone = userInfo.getMobile();
        this.userCity = "";
        this.userDistrict = "";
        this.userProvince = "";
        this.userPostCode = "";
        // Only the street address comes from UserInfo; province, city, district and post code are
        // not taken from it.
        this.address = userInfo.getAddress();

    }

    @Override
    protected String getMethodName() {
        return "CourseEnroll";
    }

    @Override
    protected void addProperty(SoapObject request) {
        // The order of these calls sets the order of properties in the request. Keys are sent
        // exactly as spelled, in mixed case such as userName, Sex and Address.
        request.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
        request.addProperty("UserToKen", strCheckNull(userToKen));
        request.addProperty("UserID", userID);
        request.addProperty("CourseID", strCheckNull(courseID));
        request.addProperty("userName", strCheckNull(userName));
        // userShenFenZheng, sex and Native are non-null only after their setters run; without
        // them, strCheckNull receives null.
        request.addProperty("UserShenFenZheng", strCheckNull(userShenFenZheng));
        request.addProperty("userTel", strCheckNull(userTel));
        request.addProperty("userCellPhone", strCheckNull(userCellPhone));
        request.addProperty("Sex", strCheckNull(sex));
        request.addProperty("userSchoolName", strCheckNull(userSchoolName));
        request.addProperty("userDepartment", strCheckNull(userDepartment));
        request.addProperty("Native", strCheckNull(Native));
        request.addProperty("userCity", strCheckNull(userCity));
        request.addProperty("userDistrict", strCheckNull(userDistrict));
        request.addProperty("userProvince", strCheckNull(userProvince));
        request.addProperty("Address", strCheckNull(address));
        request.addProperty("userPostCode", strCheckNull(userPostCode));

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

    public String getUserShenFenZheng() {
        return userShenFenZheng;
    }

    public void setUserShenFenZheng(String userShenFenZheng) {
        this.userShenFenZheng = userShenFenZheng;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNative() {
        return Native;
    }

    /**
     * The parameter is named nativex because native is a Java keyword.
     */
    public void setNative(String nativex) {
        Native = nativex;
    }

    @Override
    public String toString() {
        // Lists every field, including the token and ID number, so the text carries the same
        // personal data as the request.
        return "ReqOnlineCourseEnroll [endPoint=" + endPoint + ", userToKen=" + userToKen + ", userID=" + userID
                + ", courseID=" + courseID + ", userName=" + userName + ", userSchoolName=" + userSchoolName
                + ", userDepartment=" + userDepartment + ", userTel=" + userTel + ", userCellPhone=" + userCellPhone
                + ", userCity=" + userCity + ", userDistrict=" + userDistrict + ", userProvince=" + userProvince
                + ", userPostCode=" + userPostCode + ", address=" + address + ", userShenFenZheng=" + userShenFenZheng
                + ", sex=" + sex + ", Native=" + Native + "]";
    }

}
