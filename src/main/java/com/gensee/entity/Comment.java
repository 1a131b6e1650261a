/*
 * Bean for one course comment: ids for the model, the comment and its author, plus the author's
 * name and image URL, the text and the add time. Every getter passes its field through
 * ResourceUtil.checkNull, while setters store the value as given. equals and hashCode work on the
 * raw fields, not the getter results, and use only four of the seven: add time, comment id, user
 * id and model id.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 课程评论信息
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = -8922868920587702629L;
    private String modelID;
    private String CommentID;
    private String CommentUserID;
    private String CommentUserName;

    public String getModelID() {
        return ResourceUtil.checkNull(modelID);
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getCommentID() {
        return ResourceUtil.checkNull(CommentID);
    }

    public void setCommentID(String commentID) {
        CommentID = commentID;
    }

    public String getCommentUserID() {
        return ResourceUtil.checkNull(CommentUserID);
    }

    public void setCommentUserID(String commentUserID) {
        CommentUserID = commentUserID;
    }

    public String getCommentUserName() {
        return ResourceUtil.checkNull(CommentUserName);
    }

    public void setCommentUserName(String commentUserName) {
        CommentUserName = commentUserName;
    }

    public String getCommentUserImgUrl() {
        return ResourceUtil.checkNull(CommentUserImgUrl);
    }

    public void setCommentUserImgUrl(String commentUserImgUrl) {
        CommentUserImgUrl = commentUserImgUrl;
    }

    public String getCommentContent() {
        return ResourceUtil.checkNull(CommentContent);
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getCommentAddTime() {
        return ResourceUtil.checkNull(CommentAddTime);
    }

    public void setCommentAddTime(String commentAddTime) {
        CommentAddTime = commentAddTime;
    }

    private String CommentUserImgUrl;
    private String CommentContent;
    private String CommentAddTime;

    @Override
    public String toString() {
        return "Comment [modelID=" + modelID + ", CommentID=" + CommentID + ", CommentUserID=" + CommentUserID
                + ", CommentUserName=" + CommentUserName + ", CommentUserImgUrl=" + CommentUserImgUrl
                + ", CommentContent=" + CommentContent + ", CommentAddTime=" + CommentAddTime + "]";
    }

    /**
     * Uses the 31-multiplier hash over the same four fields equals compares, with a null field
     * counting as 0, so equal comments share a hash; with all four null the result is 31*31*31*31
     * = 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((CommentAddTime == null) ? 0 : CommentAddTime.hashCode());
        result = prime * result + ((CommentID == null) ? 0 : CommentID.hashCode());
        result = prime * result + ((CommentUserID == null) ? 0 : CommentUserID.hashCode());
        result = prime * result + ((modelID == null) ? 0 : modelID.hashCode());
        return result;
    }

    /**
     * Two comments are equal when they are of exactly the same class and add time, comment id,
     * user id and model id each match, two nulls counting as a match; text, user name and image
     * URL are ignored, so a comment with edited text still equals the original.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Comment.
        if (getClass() != obj.getClass())
            return false;
        Comment other = (Comment) obj;
        // Each of the four blocks returns false on the first mismatch; a null field matches only a
        // null field on the other object.
        if (CommentAddTime == null) {
            if (other.CommentAddTime != null)
                return false;
        } else if (!CommentAddTime.equals(other.CommentAddTime))
            return false;
        if (CommentID == null) {
            if (other.CommentID != null)
                return false;
        } else if (!CommentID.equals(other.CommentID))
            return false;
        if (CommentUserID == null) {
            if (other.CommentUserID != null)
                return false;
        } else if (!CommentUserID.equals(other.CommentUserID))
            return false;
        if (modelID == null) {
            if (other.modelID != null)
                return false;
        } else if (!modelID.equals(other.modelID))
            return false;
        return true;
    }

}
