/*
 * Metadata for one local video, persisted through LitePal and Serializable: name, id, height and
 * width, audio codec, ver, a finish flag, duration, a novideo flag and three URLs (normal, high
 * and mobile). It also links to one LocalDownFile. The class holds only accessors and toString,
 * and two getters, isNovideo and getNovideo, return the same field.
 */
package com.gensee.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 本地视频信息
 */
public class LocalVideoInfo extends DataSupport implements Serializable
{
    /**
     * LitePal uses this long id as the row id.
     */
    private long id;
    /** 视频名称 */
    private String name;
    /** 视频ID */
    private String infoId;
    /** 视频高度 */
    private int videoheight;
    /** 视频宽度 */
    private int videowidth;
    /** 音频编码 */
    private int audiocodec;
    private int ver;
    /** 是否完成 */
    private int finish;
    /** 视频总时长 */
    private double duration;
    /** 0:有video块 1:无video块*/
    private int novideo;
    
    /** 普清url */
    private String normal;
    
    /** 高清url */
    private String high;
    
    /** 手机clienturl */
    private String mobile;
    
    /** 一个视频对应 */
    private LocalDownFile localDownFile;
    
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getInfoId()
    {
        return infoId;
    }
    public void setInfoId(String infoId)
    {
        this.infoId = infoId;
    }
    public int getVideoheight()
    {
        return videoheight;
    }
    public void setVideoheight(int videoheight)
    {
        this.videoheight = videoheight;
    }
    public int getVideowidth()
    {
        return videowidth;
    }
    public void setVideowidth(int videowidth)
    {
        this.videowidth = videowidth;
    }
    public int getAudiocodec()
    {
        return audiocodec;
    }
    public void setAudiocodec(int audiocodec)
    {
        this.audiocodec = audiocodec;
    }
    public int getVer()
    {
        return ver;
    }
    public void setVer(int ver)
    {
        this.ver = ver;
    }
    public int getFinish()
    {
        return finish;
    }
    public void setFinish(int finish)
    {
        this.finish = finish;
    }
    /**
     * Duration is a double. No unit is fixed by this class.
     */
    public double getDuration()
    {
        return duration;
    }
    public void setDuration(double duration)
    {
        this.duration = duration;
    }
    /**
     * Despite the is- prefix it returns the int, the same as getNovideo. By the field doc, 0 means
     * a video block is present and 1 means none.
     */
    public int isNovideo()
    {
        return novideo;
    }
    public void setNovideo(int novideo)
    {
        this.novideo = novideo;
    }
    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }

	/**
	 * Serializing this object also writes the linked LocalDownFile, which is itself Serializable.
	 */
	public LocalDownFile getLocalDownFile() {
		return localDownFile;
	}
	public void setLocalDownFile(LocalDownFile localDownFile) {
		this.localDownFile = localDownFile;
	}
	
    public int getNovideo()
    {
        return novideo;
    }
    public String getNormal()
    {
        return normal;
    }
    public void setNormal(String normal)
    {
        this.normal = normal;
    }
    public String getHigh()
    {
        return high;
    }
    public void setHigh(String high)
    {
        this.high = high;
    }
    public String getMobile()
    {
        return mobile;
    }
    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
    @Override
    public String toString()
    {
        // The output nests the linked LocalDownFile's toString, or "null" when none is set.
        return "LocalVideoInfo [id=" + id + ", name=" + name + ", infoId=" + infoId + ", videoheight=" + videoheight
                + ", videowidth=" + videowidth + ", audiocodec=" + audiocodec + ", ver=" + ver + ", finish=" + finish
                + ", duration=" + duration + ", novideo=" + novideo + ", normal=" + normal + ", high=" + high
                + ", mobile=" + mobile + ", localDownFile=" + localDownFile + "]";
    }
    
}
