/*
 * Builds the request for the CourseList SOAP call. The constructor copies the user's token and ID
 * from a UserInfo, and the setters can change them or add the enrchoid value. addProperty then
 * writes four properties into the outgoing SoapObject under the exact key spellings shown.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqCourseList extends ReqBase {

    private String endPoint = "android";

    private String userToKen;

    private int userID;
    
    /**
     * Stays 0 unless setEnrchoid is called, and is sent as it is; the class has no getter for it.
     */
    private int enrchoid;

    /**
     * A null userInfo is rejected with NullPointerException before any field is read.
     */
    public ReqCourseList(UserInfo userInfo) throws NullPointerException {
        if (userInfo == null) {
            throw new NullPointerException("info is null");
        }
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
    }

    @Override
    protected String getMethodName() {
        return "CourseList";
    }

    @Override
    protected void addProperty(SoapObject request) {
        request.addProperty("EndPoint", endPoint);
        request.addProperty("UserToKen", userToKen);
        request.addProperty("UserID", userID);
        request.addProperty("enrchoid", enrchoid);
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

    public void setEnrchoid(int enrchoid) {
        this.enrchoid = enrchoid;
    }

    @Override
    public String toString() {
        return "ReqCourseList{" + "endPoint='" + endPoint + '\'' + ", userToKen='" + userToKen + '\'' + ", userID="
                + userID + ", enrchoid=" + enrchoid + '}';
    }
}
