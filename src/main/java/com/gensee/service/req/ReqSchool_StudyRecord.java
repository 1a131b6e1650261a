/*
 * Reports a user's viewing progress on a courseware item through the School_StudyRecord operation.
 * Callers fill the user token and id, usually through the UserInfo constructor. Setters then
 * supply the course and courseware ids, the elective flag, total and played seconds, start, end
 * and the finished flag. addProperty sends these as SOAP properties, while synRecord appends most
 * of the same values as hand-built XML elements to a StringBuilder the caller owns.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**学习记录
 *
 *
 */
public class ReqSchool_StudyRecord extends ReqBase {

    private String userToKen;
    private int userID;
    private int courseId;
    private int courseWareId;
    private boolean isElective;
    private int totalSec;
    private int playSec;
    private int start;
    private int end;
    /**
     * Sent as given. The inline note says 0 means not finished and 1 means finished, but nothing
     * here limits the value to that range.
     */
    private int isFinished = 0; //0未看完 1看完



    public ReqSchool_StudyRecord() {
    }

    /**
     * userInfo must be non-null, because both of its getters are called directly with no check.
     */
    public ReqSchool_StudyRecord(UserInfo userInfo) {
        this.userToKen = userInfo.getUserToken();
        this.userID = userInfo.getUserId();
    }

    @Override
    protected void addProperty(SoapObject soapReq) {

        // The token goes through the inherited strCheckNull, while the int fields are sent as they
        // stand, as 0 when never set.
        soapReq.addProperty("UserToKen", strCheckNull(userToKen));
        soapReq.addProperty("UserID", userID);
        soapReq.addProperty("Course_id", courseId);
        soapReq.addProperty("CourseWare_id", courseWareId);
        // The boolean goes out as the integer 1 or 0, so an elective course sends Is_Elective 1.
        soapReq.addProperty("Is_Elective", isElective ? 1 : 0);
        soapReq.addProperty("totalSec", totalSec);
        soapReq.addProperty("playSec", playSec);
        soapReq.addProperty("Start", start);
        soapReq.addProperty("End", end);
        soapReq.addProperty("isFinished", isFinished);
    }

    /**
     * Appends one element per field, in the same order as addProperty but without the user token.
     * The elective flag is written as the text true or false rather than 1 or 0, so an elective
     * record yields <Is_Elective>true</Is_Elective>.
     */
    protected void synRecord(StringBuilder requestBuffer) {
        requestBuffer.append("<UserID>");
        requestBuffer.append(userID);
        requestBuffer.append("</UserID>");

        requestBuffer.append("<Course_id>");
        requestBuffer.append(courseId);
        requestBuffer.append("</Course_id>");

        requestBuffer.append("<CourseWare_id>");
        requestBuffer.append(courseWareId);
        requestBuffer.append("</CourseWare_id>");

        requestBuffer.append("<Is_Elective>");
        requestBuffer.append(String.valueOf(isElective));
        requestBuffer.append("</Is_Elective>");

        requestBuffer.append("<totalSec>");
        requestBuffer.append(totalSec);
        requestBuffer.append("</totalSec>");

        requestBuffer.append("<playSec>");
        requestBuffer.append(playSec);
        requestBuffer.append("</playSec>");

        requestBuffer.append("<Start>");
        requestBuffer.append(start);
        requestBuffer.append("</Start>");

        requestBuffer.append("<End>");
        requestBuffer.append(end);
        requestBuffer.append("</End>");

        requestBuffer.append("<isFinished>");
        requestBuffer.append(isFinished);
        requestBuffer.append("</isFinished>");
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

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    @Override
    public String toString() {
        return "ReqSchool_StudyRecord [userToKen=" + userToKen + ", userID="
                + userID + ", courseId=" + courseId + ", courseWareId="
                + courseWareId + ", isElective=" + isElective + ", totalSec="
                + totalSec + ", playSec=" + playSec + ", start=" + start
                + ", end=" + end + ", isFinished=" + isFinished + "]";
    }

    @Override
    protected String getMethodName() {
        return "School_StudyRecord";
    }
}
