/*
 * Course bean that extends BaseCourse and supplies its own id, title, image and share URL.
 * Identity comes from getCourseID, which prefers CourseID, falls back to modelID and otherwise
 * yields an empty string; getId, hashCode and equals all go through it, so a course known only by
 * modelID matches one whose CourseID holds the same value. Title, content, image, author and
 * all-authors getters pass through ResourceUtil.checkNull, while ShareWebURL is returned raw and
 * also serves as the share URL.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

/**
 * 课程信息
 */
public class Course extends BaseCourse {

    private static final long serialVersionUID = -5790673513132238584L;

    /**
     * 课程ID
     */
    private String CourseID;

    /**
     * Overrides BaseCourse.getId, so an id stored through the inherited setId is never read back
     * on a Course.
     */
    public String getId() {
        return getCourseID();
    }

    /**
     * 课程modelID
     */
    private String modelID;

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    /**
     * 课程名称
     */
    private String Title;

    /**
     * Because Course keeps its own Title field and overrides getTitle, BaseCourse.getDownLoadTitle
     * returns this checked title.
     */
    public String getTitle() {
        return ResourceUtil.checkNull(Title);
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * 课程描述
     */
    private String Content;

    public String getContent() {
        return ResourceUtil.checkNull(Content);
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * 课程图片
     */
    private String ImgUrl;

    public String getImgUrl() {
        return ResourceUtil.checkNull(ImgUrl);
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    private int IsEnrollMent;

    public int getIsEnrollMent() {
        return IsEnrollMent;
    }

    public void setIsEnrollMent(int isEnrollMent) {
        IsEnrollMent = isEnrollMent;
    }

    /**
     * 课程作者
     */
    private String Author;

    public String getAuthor() {
        return ResourceUtil.checkNull(Author);
    }

    public void setAuthor(String author) {
        Author = author;
    }

    /**
     * 全部作者
     */
    private String AllAuthor;

    public String getAllAuthor() {
        return ResourceUtil.checkNull(AllAuthor);
    }

    public void setAllAuthor(String allAuthor) {
        AllAuthor = allAuthor;
    }

    /**
     * 有效天数
     */
    private int ExDayCount;

    public int getExDayCount() {
        return ExDayCount;
    }

    public void setExDayCount(int exDayCount) {
        ExDayCount = exDayCount;
    }

    private int State;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * 分享链接
     */
    private String ShareWebURL;

    public String getShareWebURL() {
        return ShareWebURL;
    }

    public void setShareWebURL(String shareWebURL) {
        ShareWebURL = shareWebURL;
    }

    @Override
    public String toString() {
        return "Course [CourseID=" + CourseID + ", modelID=" + modelID + ", Title=" + Title + ", Content=" + Content
                + ", ImgUrl=" + ImgUrl + ", Author=" + Author + ", AllAuthor=" + AllAuthor + ", ExDayCount="
                + ExDayCount + ", State=" + State + ", ShareWebURL=" + ShareWebURL + ", IsEnrollMent=" + IsEnrollMent
                + "]";
    }

    public String getCourseID() {
        // Empty strings count as missing: CourseID "" with modelID "m1" returns "m1", and both
        // null or empty returns "", so this never returns null.
        if (CourseID != null && !"".equals(CourseID)) {
            return CourseID;
        } else if (modelID != null && !"".equals(modelID)) {
            return modelID;
        } else {
            return "";
        }
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // An empty derived id contributes 0, giving 31; any other id gives 31 plus its String
        // hash, matching equals, which compares the same derived id.
        result = prime * result + ((getCourseID() != null && !"".equals(getCourseID())) ? getCourseID().hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Course other = (Course) obj;
        // Both sides use getId, which derives from CourseID or modelID, so two courses with no ids
        // at all are equal because both yield "".
        String otherId = other.getId();

        String id = getId();
        if (id == null) {
            if (otherId != null)
                return false;
        } else if (!id.equals(otherId))
            return false;
        return true;
    }

    @Override
    public String getShareUrl() {
        return getShareWebURL();
    }
}
