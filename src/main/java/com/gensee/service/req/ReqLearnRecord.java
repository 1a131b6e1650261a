/*
 * Carries one playback progress report for a courseware item and sends it as the LearnRecord SOAP
 * call. Callers fill the fields through the constructor and setters, and addProperty then writes
 * twelve properties, turning the elective flag into 1 or 0. synRecord writes a subset of the same
 * fields as XML-style elements into a caller's StringBuilder, leaving out the token, enrollid and
 * coursetype.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqLearnRecord extends ReqBase {
    private String userToKen;
    private int userID;
    private int courseId;
    private int courseWareId;
    private int enrollid;
   

	/**
	 * Sent as 1 or 0 by addProperty, but written as the text true or false by synRecord.
	 */
	private boolean isElective;
    private int totalSec;
    private int playSec;
    private int start;
    private int end;
    /**
     * Kept as a string and forwarded unchanged in both outputs.
     */
    private String isFinished;
    private String coursetype;

    /**
     * enrollid and coursetype are sent only by addProperty, never by synRecord.
     */
    public void setEnrollid(int enrollid) {
		this.enrollid = enrollid;
	}

	public void setCoursetype(String coursetype) {
		this.coursetype = coursetype;
	}


    /**
     * Leaves userToKen null and every number 0, so all values must then come from the setters.
     */
    public ReqLearnRecord() {

    }

    /**
     * There is no null check here: a null userInfo throws NullPointerException at the getUserToken
     * call.
     */
    public ReqLearnRecord(UserInfo userInfo) {
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
    }

    @Override
    protected String getMethodName() {
        return "LearnRecord";
    }

    @Override
    protected void addProperty(SoapObject request) {
        // Only the token goes through strCheckNull; the other two string fields, isFinished and
        // coursetype, are added even when null.
        request.addProperty("UserToKen", strCheckNull(userToKen));
        request.addProperty("UserID", userID);
        request.addProperty("courseid", courseId);
        request.addProperty("enrollid", enrollid);
        request.addProperty("coursewareid", courseWareId);
        // For example, isElective true sends Is_Elective=1 and false sends 0.
        request.addProperty("Is_Elective", isElective ? 1 : 0);
        request.addProperty("totalSec", totalSec);
        request.addProperty("playSec", playSec);
        request.addProperty("Start", start);
        request.addProperty("End", end);
        request.addProperty("isFinished", isFinished);
        request.addProperty("coursetype", coursetype);
    }

    // 记录学习记录
    protected void synRecord(StringBuilder buffer) {

        // Elements are appended in a fixed order with no enclosing root element. With userID 7 and
        // courseId 3, the buffer gains <UserID>7</UserID><Course_id>3</Course_id> and so on.
        buffer.append("<UserID>");
        buffer.append(this.userID);
        buffer.append("</UserID>");

        buffer.append("<Course_id>");
        buffer.append(this.courseId);
        buffer.append("</Course_id>");

        buffer.append("<CourseWare_id>");
        buffer.append(this.courseWareId);
        buffer.append("</CourseWare_id>");

        buffer.append("<Is_Elective>");
        // String.valueOf yields "true" or "false" here, not the 1 or 0 that addProperty sends.
        buffer.append(String.valueOf(isElective));
        buffer.append("</Is_Elective>");

        buffer.append("<totalSec>");
        buffer.append(this.totalSec);
        buffer.append("</totalSec>");

        buffer.append("<playSec>");
        buffer.append(this.playSec);
        buffer.append("</playSec>");

        buffer.append("<Start>");
        buffer.append(this.start);
        buffer.append("</Start>");

        buffer.append("<End>");
        buffer.append(this.end);
        buffer.append("</End>");

        buffer.append("<isFinished>");
        // A null isFinished is appended by StringBuilder as the text null.
        buffer.append(isFinished);
        buffer.append("</isFinished>");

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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(int courseWareId) {
        this.courseWareId = courseWareId;
    }

    public boolean isElective() {
        return isElective;
    }

    public void setElective(boolean isElective) {
        this.isElective = isElective;
    }

    public int getTotalSec() {
        return totalSec;
    }

    public void setTotalSec(int totalSec) {
        this.totalSec = totalSec;
    }

    public int getPlaySec() {
        return playSec;
    }

    public void setPlaySec(int playSec) {
        this.playSec = playSec;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    @Override
    public String toString() {
        return "ReqLearnRecord{" +
                "userToKen='" + userToKen + '\'' +
                ", userID=" + userID +
                ", courseId=" + courseId +
                ", courseWareId=" + courseWareId +
                ", enrollid=" + enrollid +
                ", isElective=" + isElective +
                ", totalSec=" + totalSec +
                ", playSec=" + playSec +
                ", start=" + start +
                ", end=" + end +
                ", isFinished='" + isFinished + '\'' +
                ", coursetype='" + coursetype + '\'' +
                '}';
    }
}
