// Stand-in for the video SDK's download states (com.gensee.download.VodDownLoadStatus), which no
// registry serves.
package com.gensee.download;

public enum VodDownLoadStatus {
	BEGIN(0), START(1), STOP(2), FAILED(3), WAIT(4), FINISH(5);

	private final int status;

	VodDownLoadStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
