/*
 * Builds the SOAP parameters for the QueryDetails web-service call. A caller fills the user token
 * and id, usually from a UserInfo through the second constructor, and the menu code and course id
 * through setters. The request is then built from getMethodName, which gives the operation name,
 * and addProperty, which writes the four fields.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;
import com.gensee.utils.GenseeLog;

import org.ksoap2.serialization.SoapObject;

/**
 * QueryDetails(webService 获取详细信息)
 *
 *
 */
public class ReqQueryDetails extends ReqBase {
    /**
     * The token starts as an empty string and the user id as 0. A request made with the
     * no-argument constructor, or with a null UserInfo, still sends both properties with these
     * defaults.
     */
    private String userToKen = "";
    private int userId = 0;
    private String menuCode;
    private String courseId;


    public ReqQueryDetails() {
    }

    public ReqQueryDetails(UserInfo userInfo) {

        // A null UserInfo does not throw; it only logs a warning and leaves the token and id at
        // their defaults, while menu code and course id stay null until their setters run.
        if(userInfo != null){
            this.userToKen = userInfo.getUserToken();
            this.userId = userInfo.getUserId();
        } else {
            GenseeLog.w("ReqQueryDetails userInfo is null.");
        }
    }

    @Override
    protected void addProperty(SoapObject soapReq) {

        soapReq.addProperty("UserToKen", userToKen);

        soapReq.addProperty("UserID", userId);

        soapReq.addProperty("MenuCode", menuCode);

        soapReq.addProperty("CourseID", courseId);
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

    @Override
    public String toString() {
        return "ReqQueryDetails [userToKen=" + userToKen + ", userId="
                + userId + ", menuCode=" + menuCode + ", courseId=" + courseId
                + "]";
    }

    @Override
    protected String getMethodName() {
        return "QueryDetails";
    }


}
