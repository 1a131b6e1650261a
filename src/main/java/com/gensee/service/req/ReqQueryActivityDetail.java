/*
 * Builds the QueryActivityDetail SOAP request, which looks up one activity by menu code, course ID
 * and interaction ID for a user. Identity comes from a UserInfo when one is given, and the three
 * lookup keys come from setters. addProperty sends all five values unchanged, and instances are
 * Serializable.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ReqQueryActivityDetail extends ReqBase implements Serializable {
    private static final long serialVersionUID = -8370340632982536391L;
    /**
     * Defaults to an empty string and 0, so a request built without a user still has values for
     * both identity fields.
     */
    private String userToKen = "";
    private int userId = 0;
    /**
     * All three lookup keys are strings and stay null until set; addProperty adds them without
     * null checks.
     */
    private String menuCode;
    private String courseId;

    private String interactionId;

    public ReqQueryActivityDetail() {

    }

    /**
     * Unlike the request classes that throw on a null user, a null userInfo here only logs a
     * warning and keeps the defaults.
     */
    public ReqQueryActivityDetail(UserInfo userInfo) {
        if (null != userInfo) {
            this.userToKen = userInfo.getUserToken();
            this.userId = userInfo.getUserId();
        } else {
            GenseeLog.w("ReqQueryActivityDetails userInfo is null.");
        }
    }

    @Override
    protected String getMethodName() {
        return "QueryActivityDetail";
    }

    @Override
    protected void addProperty(SoapObject request) {
        request.addProperty("UserToKen", userToKen);
        request.addProperty("UserID", userId);
        request.addProperty("MenuCode", menuCode);
        request.addProperty("CourseID", courseId);
        request.addProperty("InteractionID", interactionId);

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

    @Override
    public String toString() {
        return "ReqQueryActivityDetails [userToKen=" + userToKen + ", userId=" + userId + ", menuCode=" + menuCode
                + ", courseId=" + courseId + ", interactionId=" + interactionId + "]";
    }
}
