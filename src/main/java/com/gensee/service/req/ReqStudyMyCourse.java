/*
 * Builds the StudyMyCourse request. Its fields are filled from a UserInfo and from the setters,
 * and addProperty then copies all six fields onto the SoapObject under the service's parameter
 * names. enrchoid, courseid and courseType start at 0 and are always added, so callers set them
 * before the request is used.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;
import com.gensee.utils.GenseeLog;

import org.ksoap2.serialization.SoapObject;

/**
*学习中心请求
 */
public class ReqStudyMyCourse extends ReqBase{
	/**
	 * Platform type, sent as endPoint. It stays android unless setEndPoint replaces it.
	 */
	private String endPoint = "android";
	private String userToKen = "";
	private int userId = 0;
	private int enrchoid;
	private int courseid;
	private int courseType;//1：部落云典型，2：班级云典型，3：混合云典型，4：部落云教材，5：班级云教材，6：混合云教材，7：部落云点播，8：班级云点播，9：混合云点播
	
	public ReqStudyMyCourse(){}
	/**
	 * A null UserInfo only logs a warning, so the request goes out with an empty token and user id
	 * 0.
	 */
	public ReqStudyMyCourse(UserInfo _userInfo){
		if(_userInfo!=null){
			userToKen = _userInfo.getUserToken();
			userId =_userInfo.getUserId();
		}else{
			GenseeLog.w("ReqQueryDetails userInfo is null.");
		}
	}
	@Override
	protected void addProperty(SoapObject so) {
		 so.addProperty("endPoint",endPoint);
		 so.addProperty("UserToKen",userToKen);
		 so.addProperty("UserID",userId);
		 so.addProperty("enrchoid",enrchoid);
		 so.addProperty("courseid",courseid);
		 so.addProperty("courseType", courseType);
	}
	
	
	/**
	 * 立即学习课程信息接口,平台类型
	 * @param endPoint
	 */
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}
	/**
	 * 学员唯一标识
	 * 
	 * @param userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * 课程信息表的主键
	 * 
	 * @param enrchoid
	 */
	public void setEnrchoid(int enrchoid) {
		this.enrchoid = enrchoid;
	}
	/**
	 * 课程表的主键
	 * 
	 * @param courseid
	 */
	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}
	
	/**
	 *1：部落云典型，
	2：班级云典型，
	3：混合云典型，
	4：部落云教材，
	5：班级云教材，
	6：混合云教材，
	7：部落云点播，
	8：班级云点播，
	9：混合云点播
	 * @param courseType
	 */
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	
	@Override
	public String toString() {
		return "ReqStudyMyCourse{" +
				"endPoint='" + endPoint + '\'' +
				", userToKen='" + userToKen + '\'' +
				", userId=" + userId +
				", enrchoid=" + enrchoid +
				", courseid=" + courseid +
				", courseType=" + courseType +
				'}';
	}

	@Override
	protected String getMethodName() {
		return "StudyMyCourse";
	}
}
