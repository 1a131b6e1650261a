/*
 * Runs a paged name search within a menu through the SearchListByPaging operation. It sends the
 * same fields as the paged list request plus SearchName: user token and id, menu code and show
 * type, page number and size, and two discipline ids fixed at 0. Values come from the setters, and
 * addProperty writes them in that order with SearchName last.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 关键词搜索实体类
 * 
 */
public class ReqSearchListByPage extends ReqBase {
    private String userToKen;

    private int userId;

    private String menuCode;

    private String menuShowType;
    
    /**
     * Added after the discipline ids; a null value is passed as it is, with no empty-string
     * fallback.
     */
    private String searchName;

    private int pageNo;

    private int pageSize;

    @Override
    protected void addProperty(SoapObject soapReq) {

        soapReq.addProperty("UserToKen", userToKen);

        soapReq.addProperty("UserID", userId);

        soapReq.addProperty("MenuCode", menuCode);

        soapReq.addProperty("MenuShowType", menuShowType);

        soapReq.addProperty("PageNo", pageNo);

        soapReq.addProperty("PageSize", pageSize);
        // These ids have no field or setter behind them, so every search of this class sends 0 for
        // both.
        soapReq.addProperty("DisciplineSubID", 0);
        soapReq.addProperty("DisciplineFatherID", 0);
        soapReq.addProperty("SearchName",searchName);
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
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
        return "ReqSearchListByPage [userToKen=" + userToKen + ", userId="
                + userId + ", menuCode=" + menuCode + ", menuShowType="
                + menuShowType + ", searchName=" + searchName + ", pageNo="
                + pageNo + ", pageSize=" + pageSize + "]";
    }

    @Override
    protected String getMethodName() {
        return "SearchListByPaging";
    }

}
