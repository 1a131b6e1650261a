// Stand-in for the video SDK's download manager (com.gensee.download.VodDownLoad), which no
// registry serves. It really fetches each task's URL (the VodParam xml URL, or the one given by
// updateVdUrl) with HttpURLConnection on a worker thread, one task at a time; a record description
// (.xml) is followed to the media file it names (normal= quality, then its multimedia=). The file
// goes into <root>/<userId>/<task id>/<last segment of the task URL>, where root is the 4th argument of initVodDownLoad
// or, when that is empty, the app's external files dir "vod" (internal files dir if none).
// The task list is kept in memory and in vodlist.json in that folder, so a new instance knows
// earlier tasks and finished files; a task cut off by release or a restart comes back as WAIT.
// Each state is set on the entity before its callback fires; a fresh start begins at byte 0.
// With auto download on, an idle downloader starts a task as soon as it is added.
package com.gensee.download;

import android.content.Context;
import android.util.Log;

import com.gensee.entity.VodParam;
import com.gensee.vod.VodSite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodDownLoad {
	private static final String TAG = "VodDownLoad";
	private static VodDownLoad instance;

	private final File dir;
	private final VodDownLoadCallback callback;
	private final List<VodDownLoadEntity> list = new ArrayList<VodDownLoadEntity>();
	private boolean autoNext = true;
	private Worker current;

	private VodDownLoad(File dir, VodDownLoadCallback callback) {
		this.dir = dir;
		this.callback = callback;
		load();
	}

	/** Returns null until VodSite.init has succeeded. */
	public static synchronized VodDownLoad initVodDownLoad(Context context, String userId,
			VodDownLoadCallback callback, String rootDir) {
		if (!VodSite.isInited()) {
			return null;
		}
		releaseVodDownLoad();
		File root = rootDir != null && rootDir.length() > 0 ? new File(rootDir)
				: context.getExternalFilesDir("vod");
		if (root == null) {
			root = new File(context.getFilesDir(), "vod");
		}
		instance = new VodDownLoad(new File(root, userId), callback);
		return instance;
	}

	public static synchronized void releaseVodDownLoad() {
		if (instance != null) {
			synchronized (instance) {
				if (instance.current != null) {
					instance.current.cancelled = true;
					instance.current.entity.nStatus = VodDownLoadStatus.WAIT.getStatus();
					instance.current = null;
					instance.save();
				}
			}
			instance = null;
		}
	}

	/** 0 = added, 1 = a task with this id exists, -1 = no id. */
	public int add(VodParam param) {
		synchronized (this) {
			if (param.getVodId() == null) {
				return -1;
			}
			if (getVdlByDlId(param.getVodId()) != null) {
				return 1;
			}
			VodDownLoadEntity e = new VodDownLoadEntity();
			e.downLoadId = param.getVodId();
			e.downLoadUrl = param.getXmlUrl();
			e.vodSubject = param.getVodSubject();
			list.add(e);
			save();
		}
		autoStart();
		return 0;
	}

	public void start(String id) {
		VodDownLoadEntity e;
		boolean failed = false;
		synchronized (this) {
			e = getVdlByDlId(id);
			if (e == null || e.isDownloading() || e.nStatus == VodDownLoadStatus.FINISH.getStatus()) {
				return;
			}
			e.stopStatus = 0;
			if (e.downLoadUrl == null || e.downLoadUrl.length() == 0) {
				e.nStatus = VodDownLoadStatus.FAILED.getStatus();
				failed = true;
			} else if (current != null) {
				e.nStatus = VodDownLoadStatus.WAIT.getStatus();
			} else {
				begin(e);
			}
			save();
		}
		if (failed) {
			callback.onDLError(id, -1);
		} else {
			callback.onDLPrepare(id);
		}
	}

	public void stop(String id) {
		synchronized (this) {
			VodDownLoadEntity e = getVdlByDlId(id);
			if (e == null || e.nStatus == VodDownLoadStatus.FINISH.getStatus()) {
				return;
			}
			if (current != null && current.entity == e) {
				current.cancelled = true;
				current = null;
			}
			e.nStatus = VodDownLoadStatus.STOP.getStatus();
			save();
		}
		callback.onDLStop(id);
	}

	/** Starts the next waiting task (or one stopped by the system, not by the user). */
	public void autoStart() {
		VodDownLoadEntity next = null;
		synchronized (this) {
			if (!autoNext || current != null) {
				return;
			}
			for (VodDownLoadEntity e : list) {
				boolean ready = e.nStatus == VodDownLoadStatus.WAIT.getStatus()
						|| (e.nStatus == VodDownLoadStatus.STOP.getStatus() && e.stopStatus == 0);
				if (ready && e.downLoadUrl != null && e.downLoadUrl.length() > 0) {
					next = e;
					break;
				}
			}
			if (next == null) {
				return;
			}
			begin(next);
			save();
		}
		callback.onDLPrepare(next.downLoadId);
	}

	public synchronized void setAutoDownloadNext(boolean b) {
		autoNext = b;
	}

	public synchronized void setStopStatus(String id, int status) {
		VodDownLoadEntity e = getVdlByDlId(id);
		if (e != null) {
			e.stopStatus = status;
			save();
		}
	}

	public synchronized void updateVdUrl(String id, String url) {
		VodDownLoadEntity e = getVdlByDlId(id);
		if (e != null) {
			e.downLoadUrl = url;
			save();
		}
	}

	public void delete(String id) {
		boolean wasCurrent = false;
		synchronized (this) {
			VodDownLoadEntity e = getVdlByDlId(id);
			if (e == null) {
				return;
			}
			if (current != null && current.entity == e) {
				current.cancelled = true;
				current = null;
				wasCurrent = true;
			}
			list.remove(e);
			deleteTree(taskDir(id));
			save();
		}
		if (wasCurrent) {
			autoStart();
		}
	}

	public void delete(List<String> ids) {
		for (String id : new ArrayList<String>(ids)) {
			delete(id);
		}
	}

	public synchronized VodDownLoadEntity getVdlByDlId(String id) {
		for (VodDownLoadEntity e : list) {
			if (e.downLoadId.equals(id)) {
				return e;
			}
		}
		return null;
	}

	public synchronized List<VodDownLoadEntity> getVdlList() {
		return new ArrayList<VodDownLoadEntity>(list);
	}

	public synchronized VodDownLoadEntity getCurrentDownloadingEntity() {
		return current == null ? null : current.entity;
	}

	public synchronized boolean hasDownloadingTask() {
		return current != null;
	}

	/** Local path of a finished task's file, or "" when it is not downloaded. */
	public synchronized String getPlayUrl(String id) {
		VodDownLoadEntity e = getVdlByDlId(id);
		if (e == null || e.nStatus != VodDownLoadStatus.FINISH.getStatus()) {
			return "";
		}
		File f = targetFile(e);
		return f.exists() ? f.getAbsolutePath() : "";
	}

	private void begin(VodDownLoadEntity e) {
		e.nStatus = VodDownLoadStatus.BEGIN.getStatus();
		e.nPercent = 0;
		current = new Worker(e);
		current.start();
	}

	private File taskDir(String id) {
		return new File(dir, id.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	private File targetFile(VodDownLoadEntity e) {
		String path = e.downLoadUrl == null ? "" : e.downLoadUrl.replaceAll("[?#].*$", "");
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(taskDir(e.downLoadId), name.length() == 0 ? "record" : name);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	private void load() {
		File f = new File(dir, "vodlist.json");
		if (!f.exists()) {
			return;
		}
		try (InputStream in = new FileInputStream(f)) {
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0;) {
				off += n;
			}
			JSONArray arr = new JSONArray(new String(data, 0, off, "UTF-8"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				VodDownLoadEntity e = new VodDownLoadEntity();
				e.downLoadId = o.getString("id");
				e.downLoadUrl = o.optString("url", null);
				e.vodSubject = o.optString("subject", null);
				e.nStatus = o.getInt("status");
				e.nPercent = o.getInt("percent");
				e.stopStatus = o.getInt("stopStatus");
				if (e.isDownloading()) {
					e.nStatus = VodDownLoadStatus.WAIT.getStatus();
				}
				list.add(e);
			}
		} catch (IOException | JSONException ex) {
			Log.e(TAG, "cannot read " + f, ex);
		}
	}

	private void save() {
		try {
			JSONArray arr = new JSONArray();
			for (VodDownLoadEntity e : list) {
				arr.put(new JSONObject().put("id", e.downLoadId).put("url", e.downLoadUrl)
						.put("subject", e.vodSubject).put("status", e.nStatus)
						.put("percent", e.nPercent).put("stopStatus", e.stopStatus));
			}
			dir.mkdirs();
			try (OutputStream out = new FileOutputStream(new File(dir, "vodlist.json"))) {
				out.write(arr.toString().getBytes("UTF-8"));
			}
		} catch (IOException | JSONException ex) {
			Log.e(TAG, "cannot write task list", ex);
		}
	}

	private static final Pattern NEXT = Pattern.compile("(?:multimedia|normal)=\"([^\"]+)\"");

	/** The media file a record description names (at most two hops), or url itself. */
	private static URL media(URL url) throws IOException {
		for (int hop = 0; hop < 2 && url.getPath().endsWith(".xml"); hop++) {
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					b.write(buf, 0, n);
				}
				Matcher m = NEXT.matcher(b.toString("UTF-8"));
				if (!m.find()) {
					break;
				}
				url = new URL(url, m.group(1));
			} finally {
				c.disconnect();
			}
		}
		return url;
	}

	private class Worker extends Thread {
		final VodDownLoadEntity entity;
		volatile boolean cancelled;

		Worker(VodDownLoadEntity entity) {
			this.entity = entity;
		}

		/** Sets the state if this worker is still the current one; false when cancelled. */
		private boolean set(VodDownLoadStatus status, int percent, boolean end) {
			synchronized (VodDownLoad.this) {
				if (cancelled || current != this) {
					return false;
				}
				entity.nStatus = status.getStatus();
				entity.nPercent = percent;
				if (end) {
					current = null;
				}
				save();
				return true;
			}
		}

		@Override
		public void run() {
			String id = entity.downLoadId;
			File target = targetFile(entity);
			File part = new File(target.getPath() + ".part");
			HttpURLConnection conn = null;
			int error = -1;
			try {
				conn = (HttpURLConnection) media(new URL(entity.downLoadUrl)).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				error = conn.getResponseCode();
				if (error / 100 == 2) {
					long total = conn.getContentLengthLong();
					if (!set(VodDownLoadStatus.START, 0, false)) {
						return;
					}
					callback.onDLStart(id);
					target.getParentFile().mkdirs();
					long got = 0;
					int percent = 0;
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							if (cancelled) {
								break;
							}
							out.write(buf, 0, n);
							got += n;
							int p = total > 0 ? (int) Math.min(99, got * 100 / total) : 0;
							if (p != percent) {
								percent = p;
								entity.nPercent = p;
								callback.onDLPosition(id, p);
							}
						}
					}
					if (cancelled) {
						part.delete();
						return;
					}
					target.delete();
					if (part.renameTo(target)) {
						if (set(VodDownLoadStatus.FINISH, 100, true)) {
							callback.onDLFinish(id);
							autoStart();
						}
						return;
					}
				}
			} catch (IOException ex) {
				Log.w(TAG, "download " + id + " failed", ex);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			part.delete();
			if (set(VodDownLoadStatus.FAILED, entity.nPercent, true)) {
				callback.onDLError(id, error);
				autoStart();
			}
		}
	}
}
