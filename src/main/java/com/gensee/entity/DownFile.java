/*
 * Serializable record for a downloadable course video item: parent and model ids, title, video
 * URL, size, play time count and add time. String getters route each field through
 * ResourceUtil.checkNull, while the two int fields are returned as stored. Identity is FileID
 * alone, because equals and hashCode ignore every other field, so a list or set treats entries
 * with the same FileID as the same file.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/***
 * 下载视频上课资料
 * 
 * 
 */
public class DownFile implements Serializable
{
    
    private static final long serialVersionUID = -2668913283331553195L;
    
    private String FatherID;
    
    private String AddTime;
    
    private String Title;
    
    private String VedioUrl;
    
    private String FileID;
    
    /**
     * VedioSize and VedioPlayTimeCount default to 0 until set. No unit or range is enforced here.
     */
    private int VedioSize;
    
    private int VedioPlayTimeCount;
    
    private String modelID;
    
    public String getModelID()
    {
        return ResourceUtil.checkNull(modelID);
    }
    
    public void setModelID(String modelID)
    {
        this.modelID = modelID;
    }
    
    public String getFileID()
    {
        return ResourceUtil.checkNull(FileID);
    }
    
    public void setFileID(String fileID)
    {
        FileID = fileID;
    }
    
    public String getFatherID()
    {
        return ResourceUtil.checkNull(FatherID);
    }
    
    public void setFatherID(String fatherID)
    {
        FatherID = fatherID;
    }
    
    public String getTitle()
    {
        return ResourceUtil.checkNull(Title);
    }
    
    public void setTitle(String title)
    {
        Title = title;
    }
    
    public String getVedioUrl()
    {
        return ResourceUtil.checkNull(VedioUrl);
    }
    
    public void setVedioUrl(String vedioUrl)
    {
        VedioUrl = vedioUrl;
    }
    
    public int getVedioSize()
    {
        return VedioSize;
    }
    
    public void setVedioSize(int vedioSize)
    {
        VedioSize = vedioSize;
    }
    
    public int getVedioPlayTimeCount()
    {
        return VedioPlayTimeCount;
    }
    
    public void setVedioPlayTimeCount(int vedioPlayTimeCount)
    {
        VedioPlayTimeCount = vedioPlayTimeCount;
    }
    
    public String getAddTime()
    {
        return ResourceUtil.checkNull(AddTime);
    }
    
    public void setAddTime(String addTime)
    {
        AddTime = addTime;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The hash uses FileID only, consistent with equals. A null FileID gives 31.
        result = prime * result + ((FileID == null) ? 0 : FileID.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // getClass equality rejects subclass instances even when their FileID matches.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DownFile other = (DownFile) obj;
        // A null FileID equals only another null FileID, compared on the raw field rather than the
        // checkNull result.
        if (FileID == null)
        {
            if (other.FileID != null)
            {
                return false;
            }
        }
        else if (!FileID.equals(other.FileID))
        {
            return false;
        }
        return true;
    }
    
}
