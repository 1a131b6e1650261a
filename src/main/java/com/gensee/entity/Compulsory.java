/*
 * Bean for one required learning item, holding ids (model, compulsory, courseware, CDN), title,
 * content, author, add time, learning progress, study state, a video URL with its size and play
 * count, and high, normal and HLS video references. Identity rests only on CourseWare_id: equals
 * and hashCode ignore every other field, so two items with the same courseware id count as one in
 * sets and maps. The title, video URL, content, author and add time getters go through
 * ResourceUtil.checkNull, while modelID, CDNID and hls are returned raw.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * “公司基础资料”/“考试资料”实体类
 */
public class Compulsory implements Serializable {
    private static final long serialVersionUID = 5606559636253476401L;
    private String modelID;

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public int getCompulsoryID() {
        return CompulsoryID;
    }

    public void setCompulsoryID(int compulsoryID) {
        CompulsoryID = compulsoryID;
    }

    public String getTitle() {
        return ResourceUtil.checkNull(Title);
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getLearningProgress() {
        return LearningProgress;
    }

    public void setLearningProgress(int learningProgress) {
        LearningProgress = learningProgress;
    }

    public String getVedioUrl() {
        return ResourceUtil.checkNull(VedioUrl);
    }

    public void setVedioUrl(String vedioUrl) {
        VedioUrl = vedioUrl;
    }

    public int getVedioSize() {
        return VedioSize;
    }

    public void setVedioSize(int vedioSize) {
        VedioSize = vedioSize;
    }

    public int getVedioPlayTimeCount() {
        return VedioPlayTimeCount;
    }

    public void setVedioPlayTimeCount(int vedioPlayTimeCount) {
        VedioPlayTimeCount = vedioPlayTimeCount;
    }

    public String getContent() {
        return ResourceUtil.checkNull(Content);
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAuthor() {
        return ResourceUtil.checkNull(Author);
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAddTime() {
        return ResourceUtil.checkNull(AddTime);
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getCDNID() {
        return CDNID;
    }

    public void setCDNID(String cDNID) {
        CDNID = cDNID;
    }

    public int getCourseWare_id() {
        return CourseWare_id;
    }

    public void setCourseWare_id(int courseWare_id) {
        CourseWare_id = courseWare_id;
    }

    public int getStudyState() {
        return StudyState;
    }

    public void setStudyState(int studyState) {
        StudyState = studyState;
    }

    private int CompulsoryID;
    private String Title;
    private int LearningProgress;
    private String VedioUrl;
    private int VedioSize;
    private int VedioPlayTimeCount;
    private String Content;
    private String Author;
    private String AddTime;
    private String CDNID;
    private int CourseWare_id;
    private int StudyState;

    /**
     * These three have no default, so their getters return null until a setter runs.
     */
    private CourseVideo highVideo;
    private CourseVideo normalVideo;
    private String hls;

    public CourseVideo getHighVideo() {
        return highVideo;
    }

    public void setHighVideo(CourseVideo highVideo) {
        this.highVideo = highVideo;
    }

    public CourseVideo getNormalVideo() {
        return normalVideo;
    }

    public void setNormalVideo(CourseVideo normalVideo) {
        this.normalVideo = normalVideo;
    }

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    /**
     * Hash uses CourseWare_id alone, as equals does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Result starts at 1, so CourseWare_id 5 gives 31*1+5 = 36 and an unset id (0) gives 31;
        // distinct ids give distinct hashes.
        result = prime * result + CourseWare_id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means an instance of a subclass never equals a Compulsory with the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        Compulsory other = (Compulsory) obj;
        // Only the int courseware id is compared, so an item whose id was never set (0) equals
        // every other item left at 0.
        if (CourseWare_id != other.CourseWare_id)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Leaves out highVideo, normalVideo and hls.
        return "Compulsory [modelID=" + modelID + ", CompulsoryID=" + CompulsoryID + ", Title=" + Title
                + ", LearningProgress=" + LearningProgress + ", VedioUrl=" + VedioUrl + ", VedioSize=" + VedioSize
                + ", VedioPlayTimeCount=" + VedioPlayTimeCount + ", Content=" + Content + ", Author=" + Author
                + ", AddTime=" + AddTime + ", CDNID=" + CDNID + ", CourseWare_id=" + CourseWare_id + ",StudyState="
                + StudyState + "]";
    }

}
