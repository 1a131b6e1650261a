/*
 * Serializable holder that groups a course's video metadata with its list of video segments, the
 * data server root address and size and duration totals, so the set can be cached as one object.
 * It only stores what its setters receive. totalSize and totalDuration are not computed from
 * items, so callers must keep them consistent.
 */
package com.gensee.entity;

import java.io.Serializable;
import java.util.List;

/***
 * 课程下的视频列表 以及视频信息保存，可缓存
 */
public class CourseVideo implements Serializable
{
    /**
     * With the id fixed at 1, cached copies still deserialize after fields are added, and any
     * field missing from an older copy takes its default.
     */
    private static final long serialVersionUID = 1L;
    /** 基本信息 */
    private LocalVideoInfo videoInfo;
    /** 课程下的视频列表 */
    private List<LocalVideoItem> items;
    /** 数据服务器地址 */
    private String rootAddr;
    /** 视频总大小 */
    private int totalSize;
    /** 视频总时长 */
    private int totalDuration;
   
    public CourseVideo()
    {
        super();
    }
    
    /**
     * items, rootAddr and the totals stay null or zero until they are set separately.
     */
    public CourseVideo(LocalVideoInfo videoInfo)
    {
        super();
        this.videoInfo = videoInfo;
    }
    
    public LocalVideoInfo getVideoInfo()
    {
        return videoInfo;
    }

    public void setVideoInfo(LocalVideoInfo videoInfo)
    {
        this.videoInfo = videoInfo;
    }

    public List<LocalVideoItem> getItems()
    {
        return items;
    }

    public void setItems(List<LocalVideoItem> items)
    {
        this.items = items;
    }

    public String getRootAddr()
    {
        return rootAddr;
    }

    public void setRootAddr(String rootAddr)
    {
        this.rootAddr = rootAddr;
    }

    public int getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    public int getTotalDuration()
    {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration)
    {
        this.totalDuration = totalDuration;
    }
}
