/*
 * Builds the paged FinishedList SOAP request. The constructor copies the token and ID from
 * UserInfo, and setPageNo and setPageSize pick the page. addProperty writes EndPoint, UserToKen,
 * UserID, PageNo and PageSize into the SoapObject in that order.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 已学课程列表
 */
public class ReqFinishedList extends ReqBase {


    private String endPoint = "android";

    private String userToKen;

    private int userID;

    private int pageNo;	// 当前页码

    private int pageSize; // 每页数量

    /**
     * A null userInfo is rejected with NullPointerException. The paging fields stay 0 until set,
     * so a request built without the setters asks for page 0 of size 0.
     */
    public ReqFinishedList(UserInfo userInfo) throws NullPointerException {
        if (userInfo == null) {
            throw new NullPointerException("info is null");
        }
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
    }

    @Override
    protected String getMethodName() {
        return "FinishedList";
    }

    @Override
    protected void addProperty(SoapObject request) {
        request.addProperty("EndPoint", endPoint);
        request.addProperty("UserToKen", userToKen);
        request.addProperty("UserID", userID);
        // Values are passed through unchecked: pageNo 2 and pageSize 20 go out as PageNo=2 and
        // PageSize=20, and negative values are not rejected here.
        request.addProperty("PageNo", pageNo);
        request.addProperty("PageSize", pageSize);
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

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "ReqFinishedList{" +
                "endPoint='" + endPoint + '\'' +
                ", userToKen='" + userToKen + '\'' +
                ", userID=" + userID +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                '}';
    }
}
