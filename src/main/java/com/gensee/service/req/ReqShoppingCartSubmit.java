/*
 * Submits the user's cart through the ShoppingCartSubmit operation. The constructor reads the
 * token and id from a required UserInfo, and setters can replace them or set the endpoint and eID.
 * addProperty then writes the four values.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqShoppingCartSubmit extends ReqBase {
    /**
     * Starts as "android", and a later setEndPoint(null) still sends "android" because addProperty
     * applies the same fallback.
     */
    private String endPoint = "android";
    private String UserToKen;
    private int    UserID;
    /**
     * Has no default and goes out as null unless seteID is called before the request is built.
     */
    private String eID;

    /**
     * A null UserInfo is rejected here with a NullPointerException before any field is set.
     */
    public ReqShoppingCartSubmit(UserInfo userInfo) throws NullPointerException{
        if(null == userInfo) {
            throw new NullPointerException("info is null");
        }

        this.UserToKen = userInfo.getUserToken();
        this.UserID = userInfo.getUserId();
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setUserToKen(String userToKen) {
        UserToKen = userToKen;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void seteID(String eID) {
        this.eID = eID;
    }

    @Override
    protected void addProperty(SoapObject soapReq) {
        soapReq.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
        soapReq.addProperty("UserToKen", UserToKen);
        soapReq.addProperty("UserID", UserID);
        soapReq.addProperty("eID", eID);
    }

    @Override
    public String toString() {
        return "ReqShoppingCartSubmit{" +
                "endPoint='" + endPoint + '\'' +
                ", UserToKen='" + UserToKen + '\'' +
                ", UserID=" + UserID +
                ", eID=" + eID +
                '}';
    }

    @Override
    protected String getMethodName() {
        return "ShoppingCartSubmit";
    }
}
