/*
 * Carries one learning-progress report for a single user and courseware. addProperty sends the ten
 * fields as separate StudyRecord parameters. synRecord instead writes the same fields, minus the
 * token, as a run of XML elements appended to a buffer the caller owns. The token and user id come
 * from a UserInfo or from the setters; the other fields must be set before sending. isFinished
 * starts at 0, which its getter describes as still needing a report.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 学习记录上报接口
 * 
 */
public class ReqStudyRecord extends ReqBase {
	private String userToKen;
	private int userID;
	private int courseId;//Course_id
	private int courseWareId;//课件id
	private boolean isElective;
	private int totalSec;
	private int playSec;//播放时长(总时长？);
	private int start;
	private int end;
	private int isFinished = 0;

	public ReqStudyRecord() {
	}

	/**
	 * The UserInfo must not be null. Both getters are called on it directly, so a null argument
	 * throws NullPointerException here.
	 */
	public ReqStudyRecord(UserInfo _userInfo) {
		userToKen = _userInfo.getUserToken();
		userID = _userInfo.getUserId();
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", strCheckNull(userToKen));
		so.addProperty("UserID", userID);
		so.addProperty("Course_id", courseId);
		so.addProperty("CourseWare_id", courseWareId);
		so.addProperty("Is_Elective", isElective ? 1 : 0);
		so.addProperty("totalSec", totalSec);
		so.addProperty("playSec", playSec);
		so.addProperty("Start", start);
		so.addProperty("End", end);
		so.addProperty("isFinished", isFinished);
	}
	
	/**
	 * 将记录各字段以XML标签形式追加到sb
	 * @param sb
	 */
	protected void synRecord(StringBuilder sb) {
		sb.append("<");
		sb.append("UserID");
		sb.append(">");
		sb.append(userID);
		sb.append("</");
		sb.append("UserID");
		sb.append(">");
		
		sb.append("<");
		sb.append("Course_id");
		sb.append(">");
		sb.append(courseId);
		sb.append("</");
		sb.append("Course_id");
		sb.append(">");
		
		sb.append("<");
		sb.append("CourseWare_id");
		sb.append(">");
		sb.append(courseWareId);
		sb.append("</");
		sb.append("CourseWare_id");
		sb.append(">");
		
		sb.append("<");
		sb.append("Is_Elective");
		sb.append(">");
		// String.valueOf on the boolean puts the text true or false inside Is_Elective.
		sb.append(String.valueOf(isElective));
		sb.append("</");
		sb.append("Is_Elective");
		sb.append(">");
		
		sb.append("<");
		sb.append("totalSec");
		sb.append(">");
		sb.append(totalSec);
		sb.append("</");
		sb.append("totalSec");
		sb.append(">");
		
		sb.append("<");
		sb.append("playSec");
		sb.append(">");
		sb.append(playSec);
		sb.append("</");
		sb.append("playSec");
		sb.append(">");
		
		sb.append("<");
		sb.append("Start");
		sb.append(">");
		sb.append(start);
		sb.append("</");
		sb.append("Start");
		sb.append(">");
		
		sb.append("<");
		sb.append("End");
		sb.append(">");
		sb.append(end);
		sb.append("</");
		sb.append("End");
		sb.append(">");
		
		sb.append("<");
		sb.append("isFinished");
		sb.append(">");
		sb.append(isFinished);
		sb.append("</");
		sb.append("isFinished");
		sb.append(">");
	}

	public String getUserToKen() {
		return userToKen;
	}

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	/**
	 * 学员唯一标识
	 * 
	 * @return
	 */
	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * 课程id
	 * 
	 * @return
	 */
	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	/**
	 * 课件id
	 * 
	 * @return
	 */
	public int getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(int courseWareId) {
		this.courseWareId = courseWareId;
	}

	/**
	 * 是否是必修
	 * 
	 * @return
	 */
	public boolean isElective() {
		return isElective;
	}

	/**
	 * 是否是必修
	 * 
	 * @param isElective
	 */
	public void setElective(boolean isElective) {
		this.isElective = isElective;
	}

	/**
	 * 课件总时长
	 * 
	 * @return
	 */
	public int getTotalSec() {
		return totalSec;
	}

	public void setTotalSec(int totalSec) {
		this.totalSec = totalSec;
	}

	/**
	 * 播放时长(总时长？)
	 * 
	 * @return
	 */
	public int getPlaySec() {
		return playSec;
	}

	public void setPlaySec(int playSec) {
		this.playSec = playSec;
	}

	/**
	 * 开始观看秒数
	 * 
	 * @return
	 */
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * 已观看到秒数
	 * 
	 * @return
	 */
	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * 是否全部看完	0:需要上报,1:进度完成，不需要进行上报
	 * 
	 * @return
	 */
	public int getIsFinished() {
		return isFinished;
	}

	/**
	 * No range check is made. Any int is stored and reported, although the getter documents only 0
	 * and 1.
	 */
	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	@Override
	public String toString() {
		return "ReqStudyRecord [userToKen=" + userToKen + ", userID=" + userID
				+ ", courseId=" + courseId + ", courseWareId=" + courseWareId
				+ ", isElective=" + isElective + ", totalSec=" + totalSec
				+ ", playSec=" + playSec + ", start=" + start + ", end=" + end
				+ ", isFinished=" + isFinished + "]";
	}

	@Override
	protected String getMethodName() {
		return "StudyRecord";
	}
}
