/*
 * Searches by keyword through the SearchList operation, one page at a time. The user token and id,
 * keyword, page number and page size are set through setters and written by addProperty, and
 * getMethodName names the operation.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 关键词搜索实体类
 * 
 * 
 */
public class ReqSearchList extends ReqBase {
    private String userToKen;
    private int userId;
    private String keyword;
    /**
     * Both paging values default to 0 and are sent with no range check.
     */
    private int pageNo;
    private int pageSize;

    @Override
    protected void addProperty(SoapObject soapReq) {
       

        soapReq.addProperty("UserToKen", userToKen);
        
        soapReq.addProperty("UserID", userId);
        
        // The key is sent in lower case, unlike the capitalised keys around it; renaming it
        // changes the parameter name the service receives.
        soapReq.addProperty("keyword", keyword);
        
        soapReq.addProperty("PageNo", pageNo);
        
        soapReq.addProperty("PageSize", pageSize);

        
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        return "ReqSearchList{" +
                "userToKen='" + userToKen + '\'' +
                ", userId=" + userId +
                ", keyword='" + keyword + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                '}';
    }

    @Override
    protected String getMethodName() {
        return "SearchList";
    }

}
