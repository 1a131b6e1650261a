/*
 * Carries the parameters of the paged list call QueryListByPaging: user id and token, menu code,
 * menu show type, page number and page size, all set through setters. addProperty writes them plus
 * two discipline ids fixed at 0, so callers cannot choose a discipline through this class.
 * getMethodName names the operation.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 分页列表请求
 * 
 * 
 */
public class ReqQueryListByPage extends ReqBase {
    private int userId;

    private String userToKen;

    private String menuCode;

    private String menuShowType;

    /**
     * Page number and page size are sent unchanged; nothing here checks their range, and both stay
     * 0 if their setters are never called.
     */
    private int pageNo;

    private int pageSize;

    @Override
    protected void addProperty(SoapObject soapReq) {
        soapReq.addProperty("UserID", userId);
        soapReq.addProperty("UserToKen", userToKen);
        soapReq.addProperty("MenuCode", menuCode);
        soapReq.addProperty("MenuShowType", menuShowType);
        soapReq.addProperty("PageNo", pageNo);
        soapReq.addProperty("PageSize", pageSize);
        // Both discipline ids have no field or setter behind them, so every request of this class
        // sends 0 for each.
        soapReq.addProperty("DisciplineSubID", 0);
        soapReq.addProperty("DisciplineFatherID", 0);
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
        return "ReqQueryListByPage [userToKen=" + userToKen + ", userId="
                + userId + ", menuCode=" + menuCode + ", menuShowType="
                + menuShowType + ", pageNo=" + pageNo + ", pageSize="
                + pageSize + "]";
    }

    @Override
    protected String getMethodName() {
        return "QueryListByPaging";
    }

}
