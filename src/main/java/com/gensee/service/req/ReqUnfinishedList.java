/*
 * Requests one page of the user's unfinished courses. The constructor requires a UserInfo and
 * copies its token and id. pageNo and pageSize are sent as 0 unless set before addProperty adds
 * all five values.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 未完成课程列表接口
 *
 */
public class ReqUnfinishedList extends ReqBase {
	/**
	 * No setter exists for this field, so EndPoint is always sent as android.
	 */
	private String endPoint = "android";
	private String userToKen;
	private int userID;
	private int pageNo;
	private int pageSize;
	
	/**
	 * Throws NullPointerException on a null UserInfo, so an instance always starts with the user's
	 * token and id.
	 */
	public ReqUnfinishedList(UserInfo _userInfo) throws NullPointerException {
		if (_userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = _userInfo.getUserToken();
		userID =_userInfo.getUserId();
	}
	
	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("EndPoint", endPoint);
		so.addProperty("UserToKen", userToKen);
		so.addProperty("UserID", userID);
		// Page number and page size go out exactly as set, with no check for zero or negative
		// values.
		so.addProperty("PageNo",pageNo);
		so.addProperty("PageSize", pageSize);
	}

	/**
	 * 	用户登录时返回值的UserToKen
	 * @return
	 */
	public String getUserToKen() {
		return userToKen;
	}
	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	/**
	 * 学员唯一标识
	 * @return
	 */
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * 页号
	 * @return
	 */
	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 *  页大小
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	
	@Override
	public String toString() {
		return "ReqUnfinishedList{" +
				"endPoint='" + endPoint + '\'' +
				", userToKen='" + userToKen + '\'' +
				", userID=" + userID +
				", pageNo=" + pageNo +
				", pageSize=" + pageSize +
				'}';
	}

	@Override
	protected String getMethodName() {
		return "UnfinishedList";
	}
}
