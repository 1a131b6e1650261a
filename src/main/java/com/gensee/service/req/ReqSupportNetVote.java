/*
 * Request carrying the user and the ids that point to one network vote: menu code, course id,
 * interaction id, activity id and vote id. Identity comes from a UserInfo or from the setters, and
 * the other ids are set one by one. addProperty adds all eight values to the SoapObject. The class
 * implements Serializable, so an instance can be passed wherever a Serializable is accepted.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ReqSupportNetVote extends ReqBase implements Serializable {
	/**
	 * Fixed serialization id. Keep it unchanged so that instances already serialized can still be
	 * read back.
	 */
	private static final long serialVersionUID = 3074491350996169663L;
	private String endPoint = "android";// 否	String	"此值为Android"

	private String userToKen = "";// String 用户登录返回内容的UserToKen
	private int userId = 0;
	private String menuCode;// String Code
	/**
	 * courseId and interactionId are Strings, unlike the int dataId and netVoteId. They are added
	 * as text, and as null if never set.
	 */
	private String courseId;// String 课程表的主键CourseID
	private String interactionId;// String 互动表的主键InteractionID
	private int dataId;// Int 网络投票活动的ActID
	private int netVoteId;// Int 网络投票表的NetVoteID

	public ReqSupportNetVote() {

	}

	/**
	 * A null UserInfo is tolerated: a warning is logged, and the empty token and user id 0 are
	 * kept.
	 */
	public ReqSupportNetVote(UserInfo _userInfo) {
		if (_userInfo != null) {
			userToKen = _userInfo.getUserToken();
			userId = _userInfo.getUserId();
		} else {
			GenseeLog.w("ReqQueryActivityDetails userInfo is null.");
		}
	}

	@Override
	protected void addProperty(SoapObject so) {
		// A null endPoint, for example after setEndPoint(null), falls back to android. The other
		// String fields are added as they are, even when null.
		so.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
		so.addProperty("UserToKen", userToKen);
		so.addProperty("UserID", userId);
		so.addProperty("MenuCode", menuCode);
		so.addProperty("CourseID", courseId);
		so.addProperty("InteractionID", interactionId);
		so.addProperty("DataID", dataId);
		so.addProperty("NetVoteID", netVoteId);
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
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

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public int getNetVoteId() {
		return netVoteId;
	}

	public void setNetVoteId(int netVoteId) {
		this.netVoteId = netVoteId;
	}

	@Override
	public String toString() {
		return "ReqSupportNetVote [endPoint=" + endPoint + ", userToKen="
				+ userToKen + ", userId=" + userId + ", menuCode=" + menuCode
				+ ", courseId=" + courseId + ", interactionId=" + interactionId
				+ ", dataId=" + dataId + ", netVoteId=" + netVoteId + "]";
	}

	@Override
	protected String getMethodName() {
		return "SupportNetVote";
	}
}
