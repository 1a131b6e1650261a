/*
 * Carries a file upload: the file content as the String buffer, the file name with its extension,
 * the application id and key, and a FileNameType code for the kind of file. Every field is set
 * through a setter, and addProperty passes the five values straight through.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqUpFile_FileStream extends ReqBase {
	
	/**
	 * The content travels as a String, so binary data has to be turned into text by the caller
	 * before setBuffer.
	 */
	private String buffer;
	private String FileName;//	String	"文件名称(带文件类型)"
	private int AppID;//	Int	"APPID（管理后台系统管理-系统设置-→接口授权设置→对应产品的APPID）"
	private String AppKey;//	String	"APPKEY（管理后台系统管理-系统设置-→接口授权设置→对应产品的APPKEY）"
	private String FileNameType;//	String 	"上传文件类型：
//		1：企业图标,2：培训班图标，3：课程图标，4；视频图标，5上传讨论照片，6上传营销活动,7：上传作业"
	
	public String getBuffer() {
		return buffer;
	}
	public void setBuffer(String buffer) {
		this.buffer = buffer;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public int getAppID() {
		return AppID;
	}
	public void setAppID(int appID) {
		AppID = appID;
	}
	public String getAppKey() {
		return AppKey;
	}
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}
	public String getFileNameType() {
		return FileNameType;
	}
	public void setFileNameType(String fileNameType) {
		FileNameType = fileNameType;
	}
	
	
	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("buffer", buffer);
		so.addProperty("FileName", FileName);
		so.addProperty("AppID", AppID);
		so.addProperty("AppKey", AppKey);
		so.addProperty("FileNameType", FileNameType);
	}
	/**
	 * Prints the full buffer, so the output grows with the file.
	 */
	@Override
	public String toString() {
		return "ReqUpFile_FileStream [buffer=" + buffer + ", FileName="
				+ FileName + ", AppID=" + AppID + ", AppKey=" + AppKey
				+ ", FileNameType=" + FileNameType + "]";
	}
	@Override
	protected String getMethodName() {
		return "UpFile_FileStream";
	}

}
