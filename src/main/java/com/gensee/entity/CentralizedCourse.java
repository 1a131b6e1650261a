/*
 * Extends Course with start and end time strings, a numeric duration, a replay count and a replay
 * video URL. getVideoUrl is overridden to return VedioUrl, so on this class the playable URL comes
 * from setVedioUrl rather than from the inherited setVideoUrl.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

public class CentralizedCourse extends Course {

    private static final long serialVersionUID = 1L;
    private String StartTime; // 开始时间
    private String EndTime; // 结束时间
    private double duration;// 课程时长
    private int videoPlayTimeCount;// 回放次数

    private String VedioUrl;// 回放视频网址


    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Start and end times pass through ResourceUtil.checkNull, unlike VedioUrl, which both of its
     * getters return raw.
     */
    public String getStartTime() {
        return ResourceUtil.checkNull(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return ResourceUtil.checkNull(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getVideoPlayTimeCount() {
        return videoPlayTimeCount;
    }

    public void setVideoPlayTimeCount(int videoPlayTimeCount) {
        this.videoPlayTimeCount = videoPlayTimeCount;
    }

    public String getVedioUrl() {
        return VedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        VedioUrl = vedioUrl;
    }

    @Override
    public String getVideoUrl() {
        return VedioUrl;
    }

    @Override
    public String toString() {
        // Lists only this class's own fields except duration, and does not call Course.toString.
        return "CentralizedCourse [StartTime=" + StartTime + ", EndTime=" + EndTime + ", VedioUrl=" + VedioUrl
                + ", videoPlayTimeCount=" + videoPlayTimeCount + "]";
    }

}
