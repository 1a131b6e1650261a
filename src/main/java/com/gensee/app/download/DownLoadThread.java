/*
 * Downloads a course's video segments to the SD card on its own thread, resuming from the byte
 * count stored in LocalDownFile. It reports each state to the given Handler as a bare message
 * code. downLoadFile finds the segment and the in-file offset where downloading resumes, then
 * streams each remaining segment over HTTP with a Range request and appends it to a file named
 * after the segment. Other threads may call setBPaused or setBShutDown at any time; the flags are
 * atomic and are checked before each segment and after each read.
 */
package com.gensee.app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gensee.entity.LocalDownFile;
import com.gensee.entity.LocalVideoItem;
import com.gensee.utils.Constant;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownLoadThread extends Thread {

	/**
	 * Size of each read from the HTTP stream.
	 */
	public static final int BUFFER_SIZE = 1 * 1024;// 1K
	/**
	 * Number of leading bytes inverted with 0xFF in a segment started from byte 0.
	 */
	public static final int XOR_COUNT = 10;

	private LocalDownFile localDownFile;
	private Handler handler;
	private Context context;
	private AtomicBoolean bPause = new AtomicBoolean(false);
	private AtomicBoolean bShutDown = new AtomicBoolean(false);

	public DownLoadThread(Context context, LocalDownFile localDownFile, Handler handler) {
		this.context = context;
		this.localDownFile = localDownFile;
		this.handler = handler;
		bPause.set(false);
		bShutDown.set(false);
	}

	@Override
	public void run() {
		downLoadFile();
	}

	public void downLoadFile() {
		// Time of the last progress message, used to send 404 about once per second at most.
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		if (!SDCardUtil.isExistSDCard()) {
			sendMessage(405);
			return;
		}

		if (SDCardUtil.getSDFreeSize() <= 0) {
			sendMessage(406);
			return;
		}
		byte[] buffer = new byte[BUFFER_SIZE];
		FileOutputStream fos = null;
		InputStream httpInputStream = null;
		
		try {
			int downSize = localDownFile.getDownSize();
			localDownFile.getTotalSize();
			List<LocalVideoItem> videoList = new ArrayList<LocalVideoItem>();
			if (videoList.size() <= 0) {
				return;
			}
			int hasDownSize = 0;
			int pos = 0;
			// byte offset inside the file at pos where downloading resumes
			int offset = 0;
			// Adds up segment sizes until the total passes downSize. Example: sizes 100, 200 and
			// 300 with downSize 250 give pos 1 and offset 250 - (300 - 200) = 150.
			for (int i = 0; i < videoList.size(); i++) {
				LocalVideoItem item = videoList.get(i);
				hasDownSize += item.getFilesize();
				if (downSize < hasDownSize) {
					pos = i;
					offset = downSize - (hasDownSize - item.getFilesize());
					break;
				}
			}
			
			if (pos >= videoList.size()) {
				return;
			}
			
			boolean reportEnd = true;
			for (int i = pos; i < videoList.size(); i++) {
				if (bPause.get() || bShutDown.get()) {
					break;
				}
				
				LocalVideoItem item = videoList.get(i);
				URL url = new URL(localDownFile.getRootUrl() + item.getMultimedia());
				int length = item.getFilesize();
				String path = Constant.DOWN_LOAD_PATH + localDownFile.getUserId() + File.separator + localDownFile.getCourseId() + File.separator;
				File parentFile = new File(path);
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				String fileName = path + item.getMultimedia();
				File localVideoFile = new File(fileName);
				// 初始化文件
				if (offset <= 0 && localVideoFile.exists()) {
					// A segment that starts from byte 0 is rebuilt from scratch, because the
					// stream opened below appends.
					localVideoFile.delete();
				}
				
				fos = new FileOutputStream(localVideoFile, true);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setConnectTimeout(10000);
				httpURLConnection.setReadTimeout(10000);
				// Inverting only when offset is 0 means a resumed segment keeps the bytes it has
				// already written and inverted.
				boolean bShouldXOR = offset == 0;
				if (offset >= 0) {
					httpURLConnection.setRequestProperty("Range", "bytes=" + offset + "-" + (length - 1));
					// Resetting here makes every later segment request from byte 0.
					offset = 0;
				}
				httpURLConnection.connect();
				GenseeLog.i("download", "download httpURLConnection.getContentLength() = " + httpURLConnection.getContentLength() );
				httpInputStream = httpURLConnection.getInputStream();
				while (true) {
					int readCount = httpInputStream.read(buffer);
					if (readCount == -1 || bPause.get() || bShutDown.get()) {
						break;
					}
					// Stops when free space is below the chunk just read. reportEnd is set to
					// false so that no 400 or 403 follows the 406.
					if (SDCardUtil.getSDFreeSize() < readCount) {
						// 当前手机可用空间小于已下载的数据
						sendMessage(406);
						reportEnd = false;
						break;
					}

					// 如果是新下载的文件要进行加密
					if (bShouldXOR) {
						for (int j = 0; j < XOR_COUNT && j < readCount; j++) {
							buffer[j] = (byte) (buffer[j] ^ 0Xff);
						}
						// Only the first chunk is altered; if the first read returns fewer than 10
						// bytes, only those bytes are inverted.
						bShouldXOR = false;
					}
					
					fos.write(buffer, 0, readCount);
					fos.flush();

					// Progress is stored in localDownFile, so a later run resumes from this count.
					localDownFile.setDownSize(localDownFile.getDownSize() + readCount);
					long nowMillis = Calendar.getInstance().getTimeInMillis();
					if (nowMillis - currentTimeMillis > 1000) {
						sendMessage(404);
						currentTimeMillis = nowMillis;
					}
				}
			}
			// Shutdown takes precedence over pause, and a stop for low space sends nothing more
			// after its 406.
			if (bShutDown.get()) {
				sendMessage(407);
			} else if (reportEnd) {
				if (bPause.get()) {
					sendMessage(400);
				} else {
					sendMessage(403);
				}
			}
		} catch (MalformedURLException e) {
			// A malformed URL sends 410 and any other I/O failure sends 411; either way, the
			// finally block closes the last opened file and stream.
			sendMessage(410);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(411);
		} finally {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpInputStream != null) {
				try {
					httpInputStream.close();
					httpInputStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置暂停下载标志
	 * 
	 * @param bPaused
	 */
	public void setBPaused(boolean bPaused) {
		bPause.set(bPaused);
	}

	/**
	 * 设置关闭下载标志
	 * 
	 * @param bShutDown
	 */
	public void setBShutDown(boolean bShutDown) {
		this.bShutDown.set(bShutDown);
	}

	/**
	 * Sends only the code, and the attached Bundle is empty.
	 */
	private void sendMessage(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
