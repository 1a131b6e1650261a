/*
 * Download record for one course video, persisted through LitePal's DataSupport and also
 * Serializable. It holds course and user ids, the server root and video URLs, byte progress, add
 * time, title, and reserved fields. It also holds a download state in nFinish (the DOWN_* codes)
 * and a conversion state in nHaveTrans. equals and hashCode use courseId alone. copyData builds a
 * new instance from the stored fields, and isbDownLoading and isVideoInfo derive flags from
 * nFinish and rootUrl.
 */
package com.gensee.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 视频下载信息
 * 主键：courseId
 * 外键：无
 */
public class LocalDownFile extends DataSupport implements Serializable
{
	/** 未开始下载 */
    public static final int DOWN_NOT_STARTED = 0;
    /** 正在下载*/
    public static final int DOWN_LOADING = 1;
    /** 下载完成 */
    public static final int DOWN_FINISHED = 2;
    /** 下载暂停 */
    public static final int DOWN_PAUSE = 3;
    
	/**初始化*/
    public static final int NOT_TRANS = 0;
    /**成功*/
    public static final int SUCCESS_TRANS = 1;
    /** 失败*/
    public static final int FAIL_TRANS = 2;
	
    /**
     * A fixed id of 1 keeps serialized copies readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
    /** 课程id 主键 */
    private String courseId;
    /** 用户id */
    private String userId;
    /** 数据服务器地址 */
    private String rootUrl;
    /** 课程对应的视频url地址 */
    private String videoUrl;
    /** 已下载大小 单位Byte */
    private int downSize;
    /** 下载总大小 单位Byte */
    private int totalSize;
    /** 添加时间 */
    private String addTime;
    /** 课程名 */
    private String title;
    /**是否已进行转换 0 未操作 1 已成功转换 2 转换失败 */
    private int reserved1;
    /**显示 numVod: 1 关闭虚拟课件按钮 0 不关闭*/
    private int reserved2;
    /** 加密因子*/
    private String reserved3;
    /** 已播放到的秒数 用于显示*/
    private String reserved4;
    /** 是否已下载完成 未开始下载 = 0 , 下载中 = 1 下载完成 = 2 , 下载暂停 = 3*/
    private int nFinish;
    /**
     * LitePal uses a long field named id as the table's row id. courseId, not id, decides
     * equality.
     */
    private long id;
    
    /**
     * Defaults to 0, the same value as NOT_TRANS.
     */
    private int nHaveTrans;
    
    public int getnHaveTrans()
    {
		return nHaveTrans;
	}
    
	public void setnHaveTrans(int nHaveTrans)
	{
		this.nHaveTrans = nHaveTrans;
	}
	
	/**
	 * True only for DOWN_LOADING (1). Paused (3), finished (2) and not started (0) all return
	 * false.
	 */
	public boolean isbDownLoading()
	{
		return (nFinish == DOWN_LOADING)?true:false;
	}
	
	/**
	 * Only an exactly empty rootUrl returns false. A null rootUrl returns true, because
	 * "".equals(null) is false.
	 */
	public boolean isVideoInfo(){
	    return !"".equals(rootUrl);
	}
    
   
	public String getCourseId()
    {
        return courseId;
    }
    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }
    public String getUserId()
    {
        return userId;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    /**
     * Byte counts are ints, so they can hold at most 2,147,483,647 bytes, just under 2 GiB.
     */
    public int getDownSize()
    {
        return downSize;
    }
    public void setDownSize(int downSize)
    {
        this.downSize = downSize;
    }
    public int getTotalSize()
    {
        return totalSize;
    }
    public void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    public String getAddTime()
    {
        return addTime;
    }
    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public int getReserved1()
    {
        return reserved1;
    }
    public void setReserved1(int reserved1)
    {
        this.reserved1 = reserved1;
    }
    public int getReserved2()
    {
        return reserved2;
    }
    public void setReserved2(int reserved2)
    {
        this.reserved2 = reserved2;
    }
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
    public int getnFinish()
    {
        return nFinish;
    }
    public void setnFinish(int nFinish)
    {
        this.nFinish = nFinish;
    }
    public String getRootUrl()
    {
        return rootUrl;
    }
    public void setRootUrl(String rootUrl)
    {
        this.rootUrl = rootUrl;
    }
    
    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	/**
	 * The copy is a new object, so later setter calls on either one do not affect the other. Its
	 * id comes from getId, and its courseId matches, so it equals the original and has the same
	 * hash.
	 */
	public LocalDownFile copyData(){
		LocalDownFile downFile = new LocalDownFile();
		downFile.setAddTime(addTime);
        downFile.setCourseId(courseId);
        downFile.setDownSize(downSize);
        downFile.setId(getId());
        downFile.setnFinish(nFinish);
        downFile.setReserved1(reserved1);
        downFile.setReserved2(reserved2);
        downFile.setReserved3(reserved3);
        downFile.setReserved4(reserved4);
        downFile.setTitle(title);
        downFile.setTotalSize(totalSize);
        downFile.setRootUrl(rootUrl);
        downFile.setUserId(userId);
        downFile.setVideoUrl(videoUrl);
        return downFile;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Files are equal when their course ids are; anything that is not a LocalDownFile is unequal.
		if (!(o instanceof LocalDownFile)) {
			return false;
		}
		LocalDownFile localDownFile = (LocalDownFile)o;
		// Two records whose courseIds are both null are equal. instanceof is used, so a subclass
		// instance with the same courseId also compares equal.
		return courseId == null ? localDownFile.getCourseId() == null : courseId.equals(localDownFile.getCourseId());
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals: a null courseId hashes to 0, and otherwise the String hash is
		// used.
		return courseId == null ? 0 : courseId.hashCode();
	}

    @Override
    public String toString()
    {
        return "LocalDownFile [courseId=" + courseId + ", userId=" + userId + ", rootUrl=" + rootUrl + ", videoUrl="
                + videoUrl + ", downSize=" + downSize + ", totalSize=" + totalSize + ", addTime=" + addTime + ", title="
                + title + ", reserved1=" + reserved1 + ", reserved2=" + reserved2 + ", nFinish=" + nFinish
                + ", reserved3=" + reserved3 + ", reserved4=" + reserved4 + ", id=" + id + ", localVideoInfo=]";
    }
}
