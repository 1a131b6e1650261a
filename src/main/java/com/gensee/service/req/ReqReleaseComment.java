/*
 * Collects a comment to publish through the ReleaseComment operation: endpoint, user token and id,
 * menu code, course id, interaction id, comment id and the text. Callers fill them through
 * setters, addProperty writes all eight in a fixed order, and getMethodName names the operation.
 * The user id is a String here, unlike the int ids of the query requests.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 评论发布实体类
 * 
 * 
 */
public class ReqReleaseComment extends ReqBase {
    /**
     * Starts as "android". Even after setEndPoint(null), addProperty falls back to the same value,
     * so the EndPoint property always carries a value.
     */
    private String endPoint ="android";
    private String        UserToKen;
    private String        UserID;
    private String        MenuCode;
    private String        CourseID;
    private String        interactionId;
    /**
     * Defaults to 0 when never set and is still written by addProperty, because an int cannot be
     * left empty.
     */
    private int           commentID;
    private String        Content;

    public String getUserToKen() {
        return UserToKen;
    }

    public void setUserToKen(String userToKen) {
        UserToKen = userToKen;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getMenuCode() {
        return MenuCode;
    }

    public void setMenuCode(String menuCode) {
        MenuCode = menuCode;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    @Override
    protected void addProperty(SoapObject soapReq) {
        soapReq.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
        soapReq.addProperty("UserToKen", UserToKen);
        soapReq.addProperty("UserID", UserID);
        soapReq.addProperty("MenuCode", MenuCode);
        soapReq.addProperty("CourseID", CourseID);
        // The interactionId field goes out under the key InteractionID, so the field name and the
        // wire name differ in case.
        soapReq.addProperty("InteractionID", interactionId);
        soapReq.addProperty("CommentID", commentID);
        soapReq.addProperty("Content", Content);
    }

    @Override
    protected String getMethodName() {
        return "ReleaseComment";
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    public String toString() {
        return "ReqReleaseComment [endPoint=" + endPoint + ", UserToKen="
                + UserToKen + ", UserID=" + UserID + ", MenuCode=" + MenuCode
                + ", CourseID=" + CourseID + ", interactionId=" + interactionId
                + ", commentID=" + commentID + ", Content=" + Content + "]";
    }
}
