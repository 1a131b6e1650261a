/*
 * Base course bean for subclasses: it stores an id, title, courseware id, comments, menu list,
 * menu code, record XML and video URL, and gives default answers for the rest. The image, share
 * URL, extra title and HLS getters return an empty string, getTotalSize returns 0, both video
 * getters return null and their setters discard the value, so a subclass must override these to
 * hold real data. getDownLoadTitle goes through getTitle, so a subclass override of getTitle
 * changes the download title too.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;
import java.util.List;

public class BaseCourse implements Serializable {
    private static final long serialVersionUID = 3581382306188381545L;

    private String id;
    private String title;
    private int coursewareId;//课件
    private List<Comment> comments;
    private String recordXml;

    public String getRecordXml() {
        // A null recordXml is replaced by an empty string and stored, so this getter never returns
        // null even after setRecordXml(null).
        if (recordXml == null) {
            recordXml = "";
        }
        return recordXml;
    }

    public void setRecordXml(String recordXml) {
        this.recordXml = recordXml;
    }

    public String getExtraTitle() {
        return "";
    }

    public String getDownLoadTitle() {
        return getTitle();
    }

    public String getImgUrl() {
        return "";
    }

    public String getShareUrl() {
        return "";
    }

    private String menuCode;

    public String getMenuCode() {
        return ResourceUtil.checkNull(menuCode);
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    private List<Menu> CourseMenuList;

    public List<Menu> getCourseMenuList() {
        return CourseMenuList;
    }

    public void setCourseMenuList(List<Menu> courseMenuList) {
        CourseMenuList = courseMenuList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Copies only the menu list from the given detail; every other field here is left unchanged,
     * and a null detail throws NullPointerException.
     */
    public void updateDetail(BaseCourse detail) {
        setCourseMenuList(detail.getCourseMenuList());
    }

    public int getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getTotalSize() {
        return 0;
    }

    public String getHls() {
        return "";
    }

    public void setHls(String hls) {
    }

    public CourseVideo getHighVideo() {
        return null;
    }

    public void setHighVideo(CourseVideo highVideo) {
    }

    public CourseVideo getNorVideo() {
        return null;
    }

    public void setNorVideo(CourseVideo norVideo) {
    }
}
