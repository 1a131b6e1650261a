// Stand-in for Baidu's update-download callback (com.baidu.autoupdatesdk.CPUpdateDownloadCallback),
// which no registry serves.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onDownloadComplete(String apkPath);

	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onFail(Throwable error, String msg);

	void onStop();
}
