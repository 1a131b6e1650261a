/*
 * Fetches a page of the user's shopping cart through the ShoppingCartList operation. The
 * constructor reads the user token and id from a required UserInfo, setters supply the endpoint
 * and paging, and addProperty writes all five values.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqShoppingCartList extends ReqBase {

    private String EndPoint;
    private String UserToKen;
    private int    UserID;
    private int    PageNo;
    private int    PageSize;

    /**
     * Throws a NullPointerException straight away for a null UserInfo, so every object that is
     * built holds the token and id read from it.
     */
    public ReqShoppingCartList(UserInfo userInfo) throws NullPointerException {
        if(null == userInfo) {
            throw new NullPointerException("info is null");
        }
        
        this.UserToKen = userInfo.getUserToken();
        this.UserID = userInfo.getUserId();
    }

    public void setEndPoint(String endPoint) {
        EndPoint = endPoint;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    @Override
    protected void addProperty(SoapObject soapReq) {
        // EndPoint has no initial value, so unless setEndPoint is called it is sent as "android";
        // PageNo and PageSize go out as 0 when unset.
        soapReq.addProperty("EndPoint", EndPoint == null ? "android" : EndPoint);
        soapReq.addProperty("UserToKen", UserToKen);
        soapReq.addProperty("UserID", UserID);
        soapReq.addProperty("PageNo", PageNo);
        soapReq.addProperty("PageSize", PageSize);
    }

    @Override
    public String toString() {
        return "ReqShoppingCartList{" +
                "EndPoint='" + EndPoint + '\'' +
                ", UserToKen='" + UserToKen + '\'' +
                ", UserID=" + UserID +
                ", PageNo=" + PageNo +
                ", PageSize=" + PageSize +
                '}';
    }

    @Override
    protected String getMethodName() {
        return "ShoppingCartList";
    }
}
