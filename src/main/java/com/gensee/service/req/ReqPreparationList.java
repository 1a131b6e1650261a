/*
 * Builds the paged PreparationList SOAP request. The constructor copies the token and ID from
 * UserInfo, and setPageNo and setPageSize choose the page. addProperty sends EndPoint, UserToKen,
 * UserID, PageNo and PageSize in that order.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 报名以及预约课程列表
 */

public class ReqPreparationList extends ReqBase {

    /**
     * Only initialized here and has no setter, so every request reports the android end point.
     */
    private String endPoint = "android";

    private String userToKen;

    private int userID;

    private int pageNo;	// 当前页码

    private int pageSize; // 每页数量

    /**
     * A null userInfo is rejected with NullPointerException before either field is read.
     */
    public ReqPreparationList(UserInfo userInfo) throws NullPointerException {
        if (userInfo == null) {
            throw new NullPointerException("info is null");
        }
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
    }

    @Override
    protected String getMethodName() {
        return "PreparationList";
    }

    @Override
    protected void addProperty(SoapObject request) {
        // Nothing here is null-checked or range-checked. A token set to null by setUserToKen is
        // added as null, and unset paging fields go out as PageNo=0 and PageSize=0.
        request.addProperty("EndPoint", endPoint);
        request.addProperty("UserToKen", userToKen);
        request.addProperty("UserID", userID);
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
        return "ReqPreparationList{" + "endPoint='" + endPoint + '\'' + ", userToKen='" + userToKen + '\'' + ", userID="
                + userID + ", pageNo=" + pageNo + ", pageSize=" + pageSize + '}';
    }
}
