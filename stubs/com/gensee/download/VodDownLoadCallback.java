// Stand-in for the video SDK's download callback (com.gensee.download.VodDownLoadCallback), which
// no registry serves. Calls come from the download worker thread or the caller's thread.
package com.gensee.download;

public interface VodDownLoadCallback {
	void onDLPrepare(String id);

	void onDLStart(String id);

	void onDLPosition(String id, int percent);

	void onDLStop(String id);

	void onDLError(String id, int code);

	void onDLFinish(String id);
}
