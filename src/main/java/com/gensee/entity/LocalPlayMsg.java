/*
 * Playback progress for one user on one courseware item within a course, persisted through LitePal
 * and Serializable. Current index, current time, study status, total length and play time are all
 * stored as strings, so callers parse them. The record also holds an elective flag and a chosen
 * start and end play time as ints. By their docs, the reserved fields hold the local video path
 * and further copies of the course, courseware and user ids. There is no logic beyond accessors
 * and toString.
 */
package com.gensee.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/***
 * 课程播放信息
 * 
 * 
 */
public class LocalPlayMsg extends DataSupport implements Serializable
{
    /**
     * A fixed id of 1 keeps serialized copies readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * LitePal uses this long id as the row id.
     */
    private long id;
    /** 用户id */
    private String userId;
    /** 课程id */
    private String courseId;
    /** 视频id */
    private String courseWareId;
    /** 当前视频索引  本地上传使用中断点*/
    private String currentIndex;
    /** 当前时间  本地上传使用中断点*/
    private String currentTime;
    /** 学习状态  本地上传使用可做他用*/
    private String studyStatus;
    /** 视频总时长 */
    private String totalLength;
    /** 学习时长 */
    private String playTime;
    /** 保存 本地视频的路径位置*/
    private String reserved1;
    /** 保存课程id*/
    private String reserved2;
    /** 保存courseWareid*/
    private String reserved3 = "";
    /** 保存userid*/
    private String reserved4 = "";
    /** 是否选修（true:选修，false：不选修）*/
    private boolean isElective;
    
    /** 用户选择播放的开始时间 */
    private int startPlayTime;
    /** 用户选择播放的结束时间 */
    private int endPlayTime;
    
    
    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public String getUserId()
    {
        return userId;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    public String getCourseId()
    {
        return courseId;
    }
    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }
    public String getCourseWareId()
    {
        return courseWareId;
    }
    public void setCourseWareId(String courseWareId)
    {
        this.courseWareId = courseWareId;
    }
    public String getCurrentIndex()
    {
        return currentIndex;
    }
    public void setCurrentIndex(String currentIndex)
    {
        this.currentIndex = currentIndex;
    }
    /**
     * Stored as a String and null until set, so a caller that reads it as a number must handle
     * null and non-numeric text.
     */
    public String getCurrentTime()
    {
        return currentTime;
    }
    public void setCurrentTime(String currentTime)
    {
        this.currentTime = currentTime;
    }
    public String getStudyStatus()
    {
        return studyStatus;
    }
    public void setStudyStatus(String studyStatus)
    {
        this.studyStatus = studyStatus;
    }
    public String getTotalLength()
    {
        return totalLength;
    }
    public void setTotalLength(String totalLength)
    {
        this.totalLength = totalLength;
    }
    public String getPlayTime()
    {
        return playTime;
    }
    public void setPlayTime(String playTime)
    {
        this.playTime = playTime;
    }
    public String getReserved1()
    {
        return reserved1;
    }
    public void setReserved1(String reserved1)
    {
        this.reserved1 = reserved1;
    }
    public String getReserved2()
    {
        return reserved2;
    }
    public void setReserved2(String reserved2)
    {
        this.reserved2 = reserved2;
    }
    /**
     * reserved3 and reserved4 start as empty strings, while reserved1 and reserved2 start null, so
     * a new object returns "" here but null from getReserved1 and getReserved2.
     */
    public String getReserved3()
    {
        return reserved3;
    }
    public void setReserved3(String reserved3)
    {
        this.reserved3 = reserved3;
    }
    public String getReserved4()
    {
        return reserved4;
    }
    public void setReserved4(String reserved4)
    {
        this.reserved4 = reserved4;
    }
    /**
     * A boolean field named isElective gets isElective() and setElective() as its accessor pair. A
     * new record starts at false.
     */
    public boolean isElective()
    {
        return isElective;
    }
    public void setElective(boolean isElective)
    {
        this.isElective = isElective;
    }
    
    /**
     * startPlayTime and endPlayTime default to 0, and nothing here checks that the start is at or
     * before the end.
     */
    public int getStartPlayTime()
    {
        return startPlayTime;
    }
    public void setStartPlayTime(int startPlayTime)
    {
        this.startPlayTime = startPlayTime;
    }
    public int getEndPlayTime()
    {
        return endPlayTime;
    }
    public void setEndPlayTime(int endPlayTime)
    {
        this.endPlayTime = endPlayTime;
    }
    /**
     * Lists every field, including the reserved ones, the elective flag and the play range.
     */
    @Override
    public String toString()
    {
        return "LocalPlayMsg [id=" + id + ", userId=" + userId + ", courseId=" + courseId + ", courseWareId=" + courseWareId
                + ", currentIndex=" + currentIndex + ", currentTime=" + currentTime + ", studyStatus=" + studyStatus
                + ", totalLength=" + totalLength + ", playTime=" + playTime + ", reserved1=" + reserved1 + ", reserved2="
                + reserved2 + ", reserved3=" + reserved3 + ", reserved4=" + reserved4 + ", isElective=" + isElective
                + ", startPlayTime=" + startPlayTime + ", endPlayTime=" + endPlayTime + "]";
    }
    
    
    
    
}
