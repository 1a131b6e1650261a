/*
 * Asks the QueryUserInfo operation for a user's details, identified by the token and user id
 * passed either to the two-argument constructor or to the setters before the request is built.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqQueryUserInfo extends ReqBase {
    private String userToKen;
    private int    userId;

    public ReqQueryUserInfo() {

    }
    
    public ReqQueryUserInfo(String userToken, int userId) {
        this.userToKen = userToken;
        this.userId = userId;
    }
    

    @Override
    protected void addProperty(SoapObject soapReq) {
        // A null token is sent as an empty string, so the property is present even when no token
        // was given.
        soapReq.addProperty("UserToKen", userToKen == null ? "" : userToKen);
        soapReq.addProperty("UserID", userId);
     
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

    @Override
    protected String getMethodName() {
        return "QueryUserInfo";
    }
}
