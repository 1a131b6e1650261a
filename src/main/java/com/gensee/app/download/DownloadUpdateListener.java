/*
 * Callback type one download list uses to tell another that a download has finished.
 */
package com.gensee.app.download;

public class DownloadUpdateListener {
	/***
	 * 下载完成通知接口
	 */
	public interface InterfaceDownloadUpdateListener {
		void downLoadFinish();
	}
}
