/*
 * Serializable holder for one user's profile: identity, school, contact, address, avatar, login
 * stats, billing text and one course id per training programme. Every member is a plain field with
 * a getter and setter. The exceptions are the real-name, mobile, address and the two billing
 * getters, which return an empty string in place of null. toString prints every field raw.
 */
package com.gensee.entity;

import java.io.Serializable;

public class PayUserModel implements Serializable {
    /**
     * 用户ID
     */
    private int ID;
    /**
     * 用户名
     */
    private String UserName;
    /**
     * 详细姓名
     */
    private String Usermyname;
    /**
     * 所在学校
     */
    private String Userschoolname;
    /**
     * 所在系别
     */
    private String Userschooldepartment;
    /**
     * 是否纳入计划
     */
    private int ifchk;
    /**
     * 用户邮箱
     */
    private String UserEmail;
    /**
     * 用户固定电话
     */
    private String Usertel;
    /**
     * 用户移动电话
     */
    private String Usermob;
    /**
     * 用户地址（省）
     */
    private String Usersheng;
    /**
     * 用户地址（市）
     */
    private String Usershi;
    /**
     * 用户地址（区）
     */
    private String userqu;
    /**
     * 用户地址（详细）
     */
    private String Useraddress;
    /**
     * 用户性别
     */
    private String UserSex;
    /**
     * 用户身份证号
     */
    private String Usershenfenzheng;
    /**
     * 用户头像地址
     */
    private String UserFace;
    /**
     * 用户头像宽度
     */
    private int UserWidth;
    /**
     * 用户头像高度
     */
    private int UserHeight;
    /**
     * 用户注册时间
     */
    private String Join;
    /**
     * 用户最近登录时间
     */
    private String LastLogin;
    /**
     * 用户登录次数
     */
    private int UserLogins;
    /**
     * 课程数
     */
    private int CourseNum;
    /**
     * 缴费发票内容
     */
    private String Userbill;
    /**
     * 缴费详细地址
     */
    private String Userbillsel;
    /**
     * 问答数
     */
    private int articleNum;
    /**
     * 用户类型
     */
    private String user_type;

    /**
     * These getters come before the fields they read; field order does not affect access. The
     * matching setters are near the end of the class.
     */
    public int getCourseID() {
        return CourseID;
    }

    /**
     * Each int programme id reads 0 until its setter is called, so 0 doubles as "not set".
     */
    public int getPROJECT_ID() {
        return PROJECT_ID;
    }

    public int getPRO_6_CourseID() {
        return PRO_6_CourseID;
    }

    public int getPRO_3_CourseID() {
        return PRO_3_CourseID;
    }

    public int getPRO_2_CourseID() {
        return PRO_2_CourseID;
    }

    public int getPRO_4_CourseID() {
        return PRO_4_CourseID;
    }

    public int getPRO_1_CourseID() {
        return PRO_1_CourseID;
    }

    /**
     * A count of signed schools, stored as given with no check against the SCHOOL_ID string.
     */
    public int getTOTAL_SCHOOL() {
        return TOTAL_SCHOOL;
    }

    /**
     * Unlike the int ids, SCHOOL_ID is a String and stays null until set.
     */
    public String getSCHOOL_ID() {
        return SCHOOL_ID;
    }

    /**
     * CourseID,必修
     */
    private int CourseID;
    /**
     * PROJECT_ID，集中培训人
     */
    private int PROJECT_ID;
    /**
     * PRO_1_CourseID,专业研修
     */
    private int PRO_1_CourseID;
    /**
     * PRO_3_CourseID,英语研修
     */
    private int PRO_3_CourseID;
    /**
     * PRO_6_CourseID,小学科学实践
     */
    private int PRO_6_CourseID;
    /**
     * PRO_2_CourseID,美术研修
     */
    private int PRO_2_CourseID;
    /**
     * PRO_4_CourseID,特教研修
     */
    private int PRO_4_CourseID;
    /**
     * TOTAL_SCHOOL,签约学校数
     */
    private int TOTAL_SCHOOL;
    /**
     * SCHOOL_ID,签约Id
     */
    private String SCHOOL_ID;

    /**
     * Plain setters store whatever they are given; no trimming, validation or null check is done
     * anywhere in the class.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * May return null, unlike getUsermyname below.
     */
    public String getUserName() {
        return UserName;
    }

    public void setUsermyname(String Usermyname) {
        this.Usermyname = Usermyname;
    }

    /**
     * Null becomes an empty string, so display code can concatenate it directly; the stored field
     * stays null.
     */
    public String getUsermyname() {
        return Usermyname == null ? "" : Usermyname;
    }

    public void setUserschoolname(String Userschoolname) {
        this.Userschoolname = Userschoolname;
    }

    /**
     * School, department, phone, province, city, district, sex and identity-number getters all
     * return null when unset.
     */
    public String getUserschoolname() {
        return Userschoolname;
    }

    public void setUserschooldepartment(String Userschooldepartment) {
        this.Userschooldepartment = Userschooldepartment;
    }

    public String getUserschooldepartment() {
        return Userschooldepartment;
    }

    /**
     * ifchk is an int stored raw; no value range is enforced here.
     */
    public void setIfchk(int ifchk) {
        this.ifchk = ifchk;
    }

    public int getIfchk() {
        return ifchk;
    }

    public void setUserEmail(String UserEmail) {
        this.UserEmail = UserEmail;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUsertel(String Usertel) {
        this.Usertel = Usertel;
    }

    public String getUsertel() {
        return Usertel;
    }

    public void setUsermob(String Usermob) {
        this.Usermob = Usermob;
    }

    /**
     * The mobile number is null-guarded, but the fixed phone from getUsertel is not.
     */
    public String getUsermob() {
        return Usermob == null ? "" : Usermob;
    }

    public void setUsersheng(String Usersheng) {
        this.Usersheng = Usersheng;
    }

    public String getUsersheng() {
        return Usersheng;
    }

    public void setUsershi(String Usershi) {
        this.Usershi = Usershi;
    }

    public String getUsershi() {
        return Usershi;
    }

    public void setUserqu(String userqu) {
        this.userqu = userqu;
    }

    public String getUserqu() {
        return userqu;
    }

    public void setUseraddress(String Useraddress) {
        this.Useraddress = Useraddress;
    }

    /**
     * Only the detailed address is null-guarded; province, city and district can still be null.
     */
    public String getUseraddress() {
        return Useraddress == null ? "" : Useraddress;
    }

    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUsershenfenzheng(String Usershenfenzheng) {
        this.Usershenfenzheng = Usershenfenzheng;
    }

    /**
     * The identity number is returned exactly as stored, with no masking.
     */
    public String getUsershenfenzheng() {
        return Usershenfenzheng;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }

    public String getUserFace() {
        return UserFace;
    }

    /**
     * Avatar width and height take any int, including zero or negative values.
     */
    public void setUserWidth(int UserWidth) {
        this.UserWidth = UserWidth;
    }

    public int getUserWidth() {
        return UserWidth;
    }

    public void setUserHeight(int UserHeight) {
        this.UserHeight = UserHeight;
    }

    public int getUserHeight() {
        return UserHeight;
    }

    /**
     * The join and last-login times are kept as strings and never parsed, so any format passes
     * through.
     */
    public void setJoin(String Join) {
        this.Join = Join;
    }

    public String getJoin() {
        return Join;
    }

    public void setLastLogin(String LastLogin) {
        this.LastLogin = LastLogin;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    /**
     * Counters such as logins, courses and articles are not incremented here; callers set the
     * final value.
     */
    public void setUserLogins(int UserLogins) {
        this.UserLogins = UserLogins;
    }

    public int getUserLogins() {
        return UserLogins;
    }

    public void setCourseNum(int CourseNum) {
        this.CourseNum = CourseNum;
    }

    public int getCourseNum() {
        return CourseNum;
    }

    public void setUserbill(String Userbill) {
        this.Userbill = Userbill;
    }

    /**
     * The invoice text and its address both return an empty string in place of null.
     */
    public String getUserbill() {
        return Userbill == null ? "" : Userbill;
    }

    public void setUserbillsel(String Userbillsel) {
        this.Userbillsel = Userbillsel;
    }

    public String getUserbillsel() {
        return Userbillsel == null ? "" : Userbillsel;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getArticleNum() {
        return articleNum;
    }

    /**
     * The setters for the course and programme ids are grouped here, apart from their getters
     * higher up.
     */
    public void setCourseID(int CourseID) {
        this.CourseID = CourseID;
    }

    public void setPROJECT_ID(int PROJECT_ID) {
        this.PROJECT_ID = PROJECT_ID;
    }

    /**
     * The programme setters follow the numbering 1, 3, 6, 2, 4 in the same order as the field
     * declarations.
     */
    public void setPRO_1_CourseID(int PRO_1_CourseID) {
        this.PRO_1_CourseID = PRO_1_CourseID;
    }

    public void setPRO_3_CourseID(int PRO_3_CourseID) {
        this.PRO_3_CourseID = PRO_3_CourseID;
    }

    public void setPRO_6_CourseID(int PRO_6_CourseID) {
        this.PRO_6_CourseID = PRO_6_CourseID;
    }

    public void setPRO_2_CourseID(int PRO_2_CourseID) {
        this.PRO_2_CourseID = PRO_2_CourseID;
    }

    public void setPRO_4_CourseID(int PRO_4_CourseID) {
        this.PRO_4_CourseID = PRO_4_CourseID;
    }

    /**
     * TOTAL_SCHOOL is set on its own and is never derived from other fields.
     */
    public void setTOTAL_SCHOOL(int TOTAL_SCHOOL) {
        this.TOTAL_SCHOOL = TOTAL_SCHOOL;
    }

    /**
     * SCHOOL_ID accepts null, which getSCHOOL_ID then returns unchanged.
     */
    public void setSCHOOL_ID(String SCHOOL_ID) {
        this.SCHOOL_ID = SCHOOL_ID;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * user_type is a free-form string with no fixed set of values checked here.
     */
    public String getUser_type() {
        return user_type;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not the getters, so null values print as "null" even where a
        // getter would give an empty string. The output includes contact details and the identity
        // number.
        return "PayUserModel{" +
                "ID=" + ID +
                ", UserName='" + UserName + '\'' +
                ", Usermyname='" + Usermyname + '\'' +
                ", Userschoolname='" + Userschoolname + '\'' +
                ", Userschooldepartment='" + Userschooldepartment + '\'' +
                ", ifchk=" + ifchk +
                ", UserEmail='" + UserEmail + '\'' +
                ", Usertel='" + Usertel + '\'' +
                ", Usermob='" + Usermob + '\'' +
                ", Usersheng='" + Usersheng + '\'' +
                ", Usershi='" + Usershi + '\'' +
                ", userqu='" + userqu + '\'' +
                ", Useraddress='" + Useraddress + '\'' +
                ", UserSex='" + UserSex + '\'' +
                ", Usershenfenzheng='" + Usershenfenzheng + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", UserWidth=" + UserWidth +
                ", UserHeight=" + UserHeight +
                ", Join='" + Join + '\'' +
                ", LastLogin='" + LastLogin + '\'' +
                ", UserLogins=" + UserLogins +
                ", CourseNum=" + CourseNum +
                ", Userbill='" + Userbill + '\'' +
                ", Userbillsel='" + Userbillsel + '\'' +
                ", articleNum=" + articleNum +
                ", CourseID=" + CourseID +
                ", PROJECT_ID=" + PROJECT_ID +
                ", PRO_1_CourseID=" + PRO_1_CourseID +
                ", PRO_3_CourseID=" + PRO_3_CourseID +
                ", PRO_6_CourseID=" + PRO_6_CourseID +
                ", PRO_2_CourseID=" + PRO_2_CourseID +
                ", PRO_4_CourseID=" + PRO_4_CourseID +
                ", TOTAL_SCHOOL=" + TOTAL_SCHOOL +
                ", SCHOOL_ID='" + SCHOOL_ID + '\'' +
                ", user_type='" + user_type + '\'' +
                '}';
    }
}
