/*
 * Serializable entity for a server reply about a training attachment. It carries a result string,
 * the resource id, the remote file URL, a message and a state code. Every field is a plain String
 * returned exactly as stored, null included, with no checkNull step.
 */
package com.gensee.entity;

import java.io.Serializable;

/***
 * 服务器返回的附件实体对象
 * 
 * 
 */
public class FileData implements Serializable
{
    
    private static final long serialVersionUID = 6670986391222920039L;
    /** 结果 */ 
    private String result;
    
    /** 培训对象ID */
    private String ResID;
    
    /** 培训文件远程地址 */
    private String ResFileUrl;
    
    /** 服务器返回的相关信息 */
    private String ReMessage;
    
    /** 状态编码 */
    private String StateCode;
    
    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getResID()
    {
        return ResID;
    }
    
    public void setResID(String resID)
    {
        ResID = resID;
    }
    
    public String getResFileUrl()
    {
        return ResFileUrl;
    }
    
    public void setResFileUrl(String resFileUrl)
    {
        ResFileUrl = resFileUrl;
    }
    
    public String getReMessage()
    {
        return ReMessage;
    }
    
    public void setReMessage(String reMessage)
    {
        ReMessage = reMessage;
    }
    
    public String getStateCode()
    {
        return StateCode;
    }
    
    public void setStateCode(String stateCode)
    {
        StateCode = stateCode;
    }
    
    @Override
    public String toString()
    {
        // The result field is left out, so two objects that differ only in result print the same.
        return "FileData [ResID=" + ResID + ", ResFileUrl=" + ResFileUrl
                + ", ReMessage=" + ReMessage + ", StateCode=" + StateCode + "]";
    }
}
