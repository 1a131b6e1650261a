// Stand-in for the video SDK's download task (com.gensee.download.VodDownLoadEntity), which no
// registry serves. VodDownLoad owns and updates it.
package com.gensee.download;

public class VodDownLoadEntity {
	String downLoadId;
	String downLoadUrl;
	String vodSubject;
	volatile int nStatus = VodDownLoadStatus.WAIT.getStatus();
	volatile int nPercent;
	/** 1 when the user paused it: autoStart leaves it alone until start(id) is called. */
	volatile int stopStatus;

	public String getDownLoadId() {
		return downLoadId;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public String getVodSubject() {
		return vodSubject;
	}

	public int getnStatus() {
		return nStatus;
	}

	public int getnPercent() {
		return nPercent;
	}

	public boolean isDownloading() {
		return nStatus == VodDownLoadStatus.BEGIN.getStatus()
				|| nStatus == VodDownLoadStatus.START.getStatus();
	}
}
