/*
 * Record for one segment of a course video, persisted through LitePal: start and stop timestamps,
 * duration, media URL, file size and the owning LocalDownFile. Timestamps and duration are doubles
 * set independently, and nothing here checks that stop equals start plus duration.
 */
package com.gensee.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 一个课程下的每一段视频的信息
 * 
 */
public class LocalVideoItem extends DataSupport implements Serializable
{
    /**
     * LitePal uses this long id as the row id.
     */
    private long id;
    
    /** 视频开始时间 毫秒 */
    private double starttimestamp;
    /** 视频时长 */
    private double duration;
    /** 视频结束时间 毫秒 */
    private double stoptimestamp;
    /** 对应视频url地址 */
    private String multimedia;
    /** 文件大小  单位 byte数 */
    private int filesize;
    
    /** 对应的课程信息 */
    private LocalDownFile localDownFile;

    public double getStarttimestamp()
    {
        return starttimestamp;
    }

    public void setStarttimestamp(double starttimestamp)
    {
        this.starttimestamp = starttimestamp;
    }

    public double getDuration()
    {
        return duration;
    }

    public void setDuration(double duration)
    {
        this.duration = duration;
    }

    public double getStoptimestamp()
    {
        return stoptimestamp;
    }

    public void setStoptimestamp(double stoptimestamp)
    {
        this.stoptimestamp = stoptimestamp;
    }

    public String getMultimedia()
    {
        return multimedia;
    }

    public void setMultimedia(String multimedia)
    {
        this.multimedia = multimedia;
    }

    /**
     * The size is an int byte count, so it can hold at most 2,147,483,647 bytes.
     */
    public int getFilesize()
    {
        return filesize;
    }

    public void setFilesize(int filesize)
    {
        this.filesize = filesize;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public LocalDownFile getLocalDownFile()
    {
        return localDownFile;
    }

    public void setLocalDownFile(LocalDownFile localDownFile)
    {
        this.localDownFile = localDownFile;
    }

    @Override
    public String toString()
    {
        // The output embeds the owning LocalDownFile's toString. That method prints only the
        // file's own fields, so printing does not loop back to this item.
        return "LocalVideoItem [id=" + id + ", starttimestamp=" + starttimestamp + ", duration=" + duration
                + ", stoptimestamp=" + stoptimestamp + ", multimedia=" + multimedia + ", filesize=" + filesize
                + ", localDownFile=" + localDownFile + "]";
    }
}
