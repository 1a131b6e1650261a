/*
 * Holds the parameters of the QueryList web-service call: user token, user id, menu code and menu
 * show type, each set through a setter before the request is built. addProperty copies them into
 * the SOAP request and getMethodName supplies the operation name.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * webService查询列表
 * 
 * 
 */
public class ReqQueryList extends ReqBase {
    /**
     * No field has a default here, so unset strings go out as null values and an unset user id as
     * 0.
     */
    private String userToKen;
    private int userId;
    private String menuCode;
    private String menuShowType;

    @Override
    protected void addProperty(SoapObject soapReq) {
        // These keys are the parameter names the service receives, including the capital K in
        // UserToKen; renaming one changes the request on the wire.
        soapReq.addProperty("UserToKen", userToKen);
        soapReq.addProperty("UserID", userId);
        soapReq.addProperty("MenuCode", menuCode);
        soapReq.addProperty("MenuShowType", menuShowType);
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

    public String getMenuShowType() {
        return menuShowType;
    }

    public void setMenuShowType(String menuShowType) {
        this.menuShowType = menuShowType;
    }

    @Override
    public String toString() {
        return "ReqQueryList [userToKen=" + userToKen + ", userId=" + userId
                + ", menuCode=" + menuCode + ", menuShowType=" + menuShowType
                + "]";
    }

    @Override
    protected String getMethodName() {
        return "QueryList";
    }

}
