/*
 * Describes a short video course as a BaseCourse, mapping the generic title, image, video URL,
 * size and share URL accessors onto its own WeiKe fields. Identity comes from getId, which prefers
 * ModelID and falls back to WeiKeUserID, and equals compares only those ids. updateDetail lets the
 * parent merge its part of another course first and then, when that course is also a Micro, takes
 * its video URL.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

/**
 * 微课实体类
 */
public class Micro extends BaseCourse {
	private static final long serialVersionUID = 1L;
	private String ModelID;
	private String WeiKeTitle; // 标题
	private String WeiKeImageUrl; // 视频封面缩略图地址
	private String WeiKeSchool; // 所属学校
	private String WeiKeUserID;
	private String WeiKeAuthor; // 上传作者
	private String WeiKeVideoUrl; // 视频地址
	private int WeiKeFileSize;// 文件大小
	private String WeiKeWebURL;// 转发的URL
	private CourseVideo norVideo; //标清地址
	private CourseVideo highVideo; //高清地址
	
	private String hls;

	/**
	 * Returns ModelID when it is non-null and non-empty, else WeiKeUserID under the same test,
	 * else the empty string, so it never returns null. For example, ModelID null and WeiKeUserID
	 * "u1" gives "u1".
	 */
	@Override
	public String getId() {
		if(ModelID != null && !"".equals(ModelID)) {
			return ModelID;
		} else {
			if(WeiKeUserID != null && !"".equals(WeiKeUserID)) {
				return WeiKeUserID;
			}
		}
		return "";
	}

	public String getModelID() {
		return ResourceUtil.checkNull(ModelID);
	}

	public void setModelID(String modelID) {
		ModelID = modelID;
	}

	public String getWeiKeTitle() {
		return ResourceUtil.checkNull(WeiKeTitle);
	}

	public void setWeiKeTitle(String weiKeTitle) {
		WeiKeTitle = weiKeTitle;
	}

	public String getWeiKeImageUrl() {
		return ResourceUtil.checkNull(WeiKeImageUrl);
	}

	public void setWeiKeImageUrl(String weiKeImageUrl) {
		WeiKeImageUrl = weiKeImageUrl;
	}

	public String getWeiKeSchool() {
		return ResourceUtil.checkNull(WeiKeSchool);
	}

	public void setWeiKeSchool(String weiKeSchool) {
		WeiKeSchool = weiKeSchool;
	}

	public String getWeiKeUserID() {
		return ResourceUtil.checkNull(WeiKeUserID);
	}

	public void setWeiKeUserID(String weiKeUserID) {
		WeiKeUserID = weiKeUserID;
	}

	public String getWeiKeAuthor() {
		return ResourceUtil.checkNull(WeiKeAuthor);
	}

	public void setWeiKeAuthor(String weiKeAuthor) {
		WeiKeAuthor = weiKeAuthor;
	}

	public String getWeiKeVideoUrl() {
		return ResourceUtil.checkNull(WeiKeVideoUrl);
	}

	public void setWeiKeVideoUrl(String weiKeVideoUrl) {
		WeiKeVideoUrl = weiKeVideoUrl;
	}
	
	/**
	 * Unlike the other string getters, this returns the raw field without ResourceUtil.checkNull,
	 * so getShareUrl can yield null.
	 */
	public String getWeiKeWebURL() {
		return WeiKeWebURL;
	}

	public void setWeiKeWebURL(String weiKeWebURL) {
		WeiKeWebURL = weiKeWebURL;
	}

	/**
	 * Matches on getId() only (ModelID, else WeiKeUserID); anything that is not a Micro, including
	 * null, is unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Micro)) {
			return false;
		}
		// getId never returns null, so this call cannot throw; two Micros with neither id set both
		// yield "" and therefore compare equal.
		return ((Micro) obj).getId().equals(getId());
	}

	@Override
	public String getVideoUrl() {
		return getWeiKeVideoUrl();
	}

	@Override
	public String getTitle() {
		return getWeiKeTitle();
	}

	@Override
	public String getImgUrl() {
		return getWeiKeImageUrl();
	}

	@Override
	public void updateDetail(BaseCourse info) {
		super.updateDetail(info);

		// Only the video URL is taken from a Micro source; for any other BaseCourse type, the
		// parent's update is all that runs.
		if(info instanceof Micro) {
			this.WeiKeVideoUrl = ((Micro) info).WeiKeVideoUrl;
		}
	}

	public int getWeiKeFileSize() {
		return WeiKeFileSize;
	}

	public void setWeiKeFileSize(int weiKeFileSize) {
		WeiKeFileSize = weiKeFileSize;
	}

	/**
	 * Reports the stored file size unchanged, which is 0 if it was never set.
	 */
	@Override
	public int getTotalSize() {
		return WeiKeFileSize;
	}

	@Override
	public String getShareUrl() {
		return this.getWeiKeWebURL();
	}

	@Override
	public void setNorVideo(CourseVideo norVideo) {
		this.norVideo = norVideo;
	}

	@Override
	public CourseVideo getNorVideo() {
		return norVideo;
	}

	@Override
	public CourseVideo getHighVideo() {
		return highVideo;
	}

	@Override
	public void setHighVideo(CourseVideo highVideo) {
		this.highVideo = highVideo;
	}

	@Override
	public String getHls() {
		return hls;
	}

	@Override
	public void setHls(String hls) {
		this.hls = hls;
	}

	@Override
	public String toString() {
		return "Micro [ModelID=" + ModelID + ", WeiKeTitle=" + WeiKeTitle + ", WeiKeImageUrl=" + WeiKeImageUrl + ", WeiKeSchool=" + WeiKeSchool + ", WeiKeUserID=" + WeiKeUserID + ", WeiKeAuthor=" + WeiKeAuthor + ", WeiKeVideoUrl=" + WeiKeVideoUrl + ", WeiKeFileSize=" + WeiKeFileSize + " " + norVideo + highVideo + ",hls=" + hls + "]";
	}
}
