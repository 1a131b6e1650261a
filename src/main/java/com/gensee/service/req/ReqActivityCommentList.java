/*
 * Builds the ActivityCommentList SOAP request for one page of comments. The constructor takes the
 * token and user ID from a required UserInfo, and setters supply the interaction ID, page number,
 * page size and menu code. addProperty sends all six as named parameters. Only the menu code gets
 * a null guard; the other strings are added exactly as held.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 活动评论列表
 * 
 *
 */
public class ReqActivityCommentList extends ReqBase {

	private String userToKen;
	private int userID;
	private String InteractionID;
	/**
	 * pageNo and pageSize default to 0 when never set and are passed through unchanged.
	 */
	private int pageNo;
	private int pageSize;
	private String menuCode;

	/**
	 * 
	 * @param userInfo
	 *            必须传入合法的userInfo，不能为空
	 */
	public ReqActivityCommentList(UserInfo userInfo)
			throws NullPointerException {

		// There is no no-argument constructor, so this check makes a non-null UserInfo a
		// precondition of every instance.
		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}
		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();
	}

	@Override
	protected void addProperty(SoapObject request) {
		request.addProperty("UserToKen", userToKen);
		request.addProperty("UserID", userID);
		request.addProperty("InteractionID", InteractionID);
		request.addProperty("PageNo", pageNo);
		request.addProperty("PageSize", pageSize);
		// A null menu code is sent as an empty string, so a request built without setMenuCode
		// sends MenuCode="".
		request.addProperty("MenuCode", menuCode == null ? "" : menuCode);
	}

	@Override
	protected String getMethodName() {
		return "ActivityCommentList";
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

	public String getInteractionID() {
		return InteractionID;
	}

	public void setInteractionID(String interactionID) {
		InteractionID = interactionID;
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

	/**
	 * @return the menuCode
	 */
	public String getMenuCode() {
		return menuCode;
	}

	/**
	 * @param menuCode
	 *            the menuCode to set
	 */
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	@Override
	public String toString() {
		return "ReqActivityCommentList [userToKen=" + userToKen + ", userID="
				+ userID + ", InteractionID=" + InteractionID + ", pageNo="
				+ pageNo + ", pageSize=" + pageSize + ", menuCode=" + menuCode
				+ "]";
	}

}
