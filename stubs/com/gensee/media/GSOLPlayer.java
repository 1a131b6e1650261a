// Stand-in for the video SDK's offline player (com.gensee.media.GSOLPlayer), which no registry
// serves. It decodes and draws nothing: it checks that the downloaded file exists and then plays
// a clock over it. Duration: one millisecond per byte of the file (at least one second), so a
// 1 MB file lasts about 17 minutes. On a background timer it reports onInit(0, false, duration,
// no documents) and onVideoStart, then onPosition every second (positions in ms) while playing;
// at the end, or on stop(), onPlayStop. pause/resume/seekTo report onPlayPause/onPlayResume/onSeek.
// A missing file gives onError(ERR_FILE_NOT_FOUND) and nothing else.
package com.gensee.media;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GSOLPlayer {
	public static final int ERR_FILE_NOT_FOUND = -1;
	private static final int TICK_MS = 1000;

	public interface OnOLPlayListener {
		void onInit(int result, boolean isSupportLive, int duration, List<DocInfo> listDoc);

		void onPlayStop();

		void onPlayPause();

		void onPlayResume();

		void onPosition(int position);

		void onPageSize(int rapWidth, int width, int height);

		void onVideoSize(int width, int height, int pxAspectRatio);

		void onVideoStart();

		void onSeek(int position);

		void onAudioLevel(int level);

		void onError(int errCode);

		void onCaching(boolean start);
	}

	private OnOLPlayListener listener;
	private Timer timer;
	private int duration;
	private int position;
	private boolean playing;

	/** It draws nothing, so the view is not kept. */
	public void setGSVideoView(GSVideoView view) {
	}

	public synchronized boolean playOffline(String path, final OnOLPlayListener l) {
		cancelTimer();
		listener = l;
		File f = path == null ? null : new File(path);
		if (f == null || !f.isFile()) {
			l.onError(ERR_FILE_NOT_FOUND);
			return false;
		}
		duration = (int) Math.min(Integer.MAX_VALUE, Math.max(1000L, f.length()));
		position = 0;
		playing = true;
		timer = new Timer("GSOLPlayer", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				l.onInit(0, false, duration, new ArrayList<DocInfo>());
				l.onVideoStart();
			}
		}, 0);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, TICK_MS, TICK_MS);
		return true;
	}

	private synchronized void tick() {
		if (!playing || timer == null) {
			return;
		}
		position = Math.min(duration, position + TICK_MS);
		listener.onPosition(position);
		if (position >= duration) {
			stop();
		}
	}

	public synchronized void pause() {
		if (timer != null && playing) {
			playing = false;
			listener.onPlayPause();
		}
	}

	public synchronized void resume() {
		if (timer != null && !playing) {
			playing = true;
			listener.onPlayResume();
		}
	}

	public synchronized void seekTo(int positionMs) {
		if (timer != null) {
			position = Math.max(0, Math.min(duration, positionMs));
			listener.onSeek(position);
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			cancelTimer();
			listener.onPlayStop();
		}
	}

	public synchronized void release() {
		cancelTimer();
		listener = null;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		playing = false;
	}
}
