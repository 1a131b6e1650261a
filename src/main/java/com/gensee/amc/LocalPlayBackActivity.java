/*
 * Plays a downloaded course video offline and keeps a per-user study record for it. initData reads
 * the file entry from the intent, loads or creates the stored record, and starts the player. The
 * player's callbacks are posted to a Handler, which updates the seek bar and time labels. The
 * handler sends a start report for a record still at status 0, and a finish report once playback
 * passes half the length. The position in milliseconds is kept in mProgress and written back in
 * onDestroy, so the next opening seeks to it; a user pause survives lifecycle pauses and, through
 * preferences, recreation.
 */
package com.gensee.amc;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zaltarex.hep.R;
import com.gensee.app.BasePlayActivity;
import com.gensee.app.DbSrManager;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.DocInfo;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.UserInfo;
import com.gensee.media.GSOLPlayer;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqStudyRecord;
import com.gensee.utils.GenseeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as its own player listener, so the player calls back into the listener methods at the end
 * of the class.
 */
@SuppressLint("HandlerLeak")
public class LocalPlayBackActivity extends BasePlayActivity implements
		GSOLPlayer.OnOLPlayListener {
	private boolean bCompleted = false;
	private boolean bPlaying = false;

	/**
	 * Set when the user starts dragging the seek bar and cleared when a seek result arrives; while
	 * it is set, position ticks do not move the bar.
	 */
	boolean isTouch = false;
	private GSOLPlayer mGSOLPlayer;

	/**
	 * Video length in milliseconds from the init callback; stays 0 until then.
	 */
	private long totalTime=0;

	/**
	 * Codes for handler messages; only MSG_ON_INIT, MSG_ON_POSITION and MSG_ON_SEEK have cases in
	 * the handler below.
	 */
	interface MSG {
		int MSG_ON_INIT = 1;
		int MSG_ON_STOP = 2;
		int MSG_ON_POSITION = 3;
		int MSG_ON_VIDEOSIZE = 4;
		int MSG_ON_PAGE = 5;
		int MSG_ON_SEEK = 6;
		int MSG_ON_AUDIOLEVEL = 7;
		int MSG_ON_ERROR = 8;
	}

	@Override
	public void onClick(View v) {
		// The play button toggles playback, and bPauseStatus remembers a user-chosen pause so
		// onResume does not restart playback on its own.
		if (v.getId() == R.id.imgPlay) {// 播放暂停
			if (bPlaying) {
				bPauseStatus = true;
				pause();
			} else {
				bPauseStatus = false;
				resume();
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Set only by the play button; saved to preferences in saveInstanceState, read back in
	 * initData after recreation, and checked at init to pause right after start.
	 */
	private boolean bPauseStatus = false;

	/**
	 * Returns early when already paused, so onPause after a user pause does not call the player
	 * twice; the button's selected state mirrors bPlaying.
	 */
	private void pause() {
		GenseeLog.d("localplayback pause bPlaying = " + bPlaying);
		if (!bPlaying) {
			return;
		}

		mGSOLPlayer.pause();
		bPlaying = !bPlaying;
		btnPlay.setSelected(bPlaying);
	}

	/**
	 * Mirror of pause: does nothing when already playing, otherwise resumes and flips bPlaying and
	 * the button state.
	 */
	private void resume() {
		GenseeLog.d("localplayback resume bPlaying = " + bPlaying);
		if (bPlaying) {
			return;
		}

		mGSOLPlayer.resume();
		bPlaying = !bPlaying;
		btnPlay.setSelected(bPlaying);
	}

	@Override
	protected void onPause() {
		GenseeLog.d("localplayback onPause");
		pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		GenseeLog.d("localplayback onResume()");
		// Restarts only playback the lifecycle paused, not one the user paused.
		if (!bPauseStatus) {
			resume();
		}
		super.onResume();
	}

	private LocalPlayMsg localPlayMsg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void deletePreFile() {
	}

	private LocalDownFile localDownFile;

	protected void initData(Bundle savedInstanceState) {
		localDownFile = (LocalDownFile) getIntent().getSerializableExtra(
				"local");
		if (localDownFile == null) {
			finish();
			return;
		}
		txtTitle.setText(localDownFile.getTitle());

		// The course id must contain '-' so that content[1] exists; for example "12-34" gives
		// course 12 and courseware 34.
		String[] content = localDownFile.getCourseId().split("-");
		int userId = ConfigAccount.getIns().getUserId();
		// A record is kept only for a signed-in user id above 0; otherwise localPlayMsg stays null
		// and every record step below is skipped.
		if (userId > 0) {
			String userIdStr = String.valueOf(userId);
			localPlayMsg = DbSrManager.getIns().getStudyRecord(content[0],
					content[1], userIdStr);
			// A first viewing saves a zeroed record with status 0, which triggers the start report
			// when playback initializes.
			if (localPlayMsg == null) {
				localPlayMsg = new LocalPlayMsg();
				localPlayMsg.setCourseId(content[0]);
				localPlayMsg.setUserId(userIdStr);
				localPlayMsg.setCourseWareId(content[1]);
				localPlayMsg.setCurrentTime("0");
				localPlayMsg.setCurrentIndex("0");
				localPlayMsg.setPlayTime("0");
				localPlayMsg.setStudyStatus("0");
				localPlayMsg.setTotalLength("0");
				// A courseware id of "0" marks the record as not elective.
				localPlayMsg.setElective("0".endsWith(content[1]) ? false : true);
				localPlayMsg.save();
			} else {
				// The stored currentTime is a millisecond position; MSG_ON_INIT seeks to it when
				// it is above 0.
				mProgress = Integer.parseInt(localPlayMsg.getCurrentTime());
			}
		}

		GenseeLog.d("BasePlayActivity", "playactivity  initData mProgress = " + mProgress);
		// Base state and the pause choice are restored only on recreation; a fresh start keeps
		// bPauseStatus false and plays at once.
		if (savedInstanceState != null) {
			super.initData(savedInstanceState);
			bPauseStatus = this.getPreferences().getBoolean("puasestatus",
					false);
		}
		initVodPlayer();
	}

	/**
	 * Creates the player once; playOffline takes the path from the "localplay" extra and registers
	 * this activity as listener, whose onInit starts the handler flow.
	 */
	private void initVodPlayer() {
		if (mGSOLPlayer == null) {
			GenseeLog.d("localplayback initVodPlayer()");
			mGSOLPlayer = new GSOLPlayer();
			mGSOLPlayer.setGSVideoView(surfaceView);
			String path = (String) getIntent().getSerializableExtra(
					"localplay");
			System.out.println(path);
			mGSOLPlayer.playOffline(path, this);
		}
	}

	@Override
	protected boolean isLocalFile() {
		return true;
	}

	private Thread thread;

	/**
	 * Copies oldPath to newPath in 1024-byte chunks, changing only the first chunk read. When
	 * oldPath does not exist nothing is created; an exception is printed, the copy stops with
	 * whatever was written, and both streams are closed in finally.
	 */
	public void copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				boolean bPass = true;
				while ((byteread = inStream.read(buffer)) != -1) {
					// only the first ten bytes of the file are inverted
					if (bPass) {
						// XOR with 0xff flips every bit, so 0x41 becomes 0xBE and a second pass
						// restores it; the i < byteread bound keeps files shorter than ten bytes
						// within what was read.
						for (int i = 0; i < 10 && i < byteread; ++i) {
							buffer[i] = (byte) (buffer[i] ^ 0xff);
						}
						// Cleared after the first chunk, so later chunks pass through unchanged.
						bPass = false;
					}
					fs.write(buffer, 0, byteread);
					fs.flush();
				}
			}
		} catch (Exception e) {
			System.out.println("single file copy failed");
			e.printStackTrace();

		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides the share, switch and download controls after the base layout is built.
	 */
	protected void initVideoLayout() {
		super.initVideoLayout();
		View imgShare = relVideoTopBar.findViewById(R.id.imgShare);
		imgShare.setVisibility(View.GONE);
		btnSwitch.setVisibility(View.GONE);
		View imgDownload = relVideoTopBar.findViewById(R.id.imgDownload);
		imgDownload.setVisibility(View.GONE);
	}

	@Override
	protected void initVideoSize() {
		// Always sizes the video area to the full display and goes full screen, marking the switch
		// button selected to match; scaling to the video's aspect waits until both video
		// dimensions are known.
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();

		LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) relVideoLayout
				.getLayoutParams();
		videoParam.width = outMetrics.widthPixels;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoParam.height = outMetrics.heightPixels;
		btnSwitch.setSelected(true);

		relVideoLayout.setLayoutParams(videoParam);

		if (mVideoHeight > 0 && mVideoWidth > 0) {
			changeVideoScale(mVideoWidth, mVideoHeight, videoParam.width,
					videoParam.height);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		GenseeLog.d("BasePlayActivity", "playactivity  onSaveInstanceState activityState = "
				+ activityState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called from onDestroy. Example: mProgress 125400 and totalTime 600000 give playTime "125",
	 * totalLength "600" and currentTime "125400".
	 */
	private void updateStudyRecord() {
		if (localPlayMsg == null) {
			return;
		}
		// The played time and the video's length, in seconds, go out with the sync at sign-in.
		localPlayMsg.setPlayTime(mProgress / 1000 + "");
		localPlayMsg.setTotalLength(totalTime / 1000 + "");
		// A position at or past the end is stored as 0 so the next opening starts from the
		// beginning; totalTime > 0 is required because it is 0 before init.
		if(totalTime > 0 && mProgress >= totalTime){
			mProgress = 0;
		}
		localPlayMsg.setCurrentTime(mProgress + "");
		DbSrManager.getIns().updateStudyRecord(localPlayMsg);
	}

	@Override
	protected void onDestroy() {
		GenseeLog.d("localplayback onDestroy");
		// The record is written before release so it sees the last mProgress; onPlayStop sets that
		// to 0 first when playback ends.
		updateStudyRecord();
		release();
		super.onDestroy();
	}

	@Override
	protected Uri getVideoUrl() {
		return null;
	}

	/**
	 * isFinished 0 reports a start and sets local status 1, while 1 reports a finish and sets 2.
	 * The status is saved to the local database before any network step, so it holds even when no
	 * user or numeric course id is available.
	 */
	private void studyRecord(final LocalPlayMsg localPlayMsg,
			final int isFinished, int playSeconds) {
		localPlayMsg
				.setStudyStatus(String.valueOf(isFinished == 0 ? 1 : 2));
		DbSrManager.getIns().updateStudyRecord(localPlayMsg);

		final UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		if (userInfo == null) {
			return;
		}
		int courseId = 0;
		try {
			courseId = Integer.parseInt(localPlayMsg.getCourseId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A course id that does not parse stays 0 and ends the method before a request is built.
		if (courseId <= 0) {
			return;
		}
		// Start is now in epoch seconds and end is start plus playSeconds; for example now 1000
		// and 125 seconds played give end 1125. Played and total seconds both get playSeconds.
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		ReqStudyRecord studyRecord = new ReqStudyRecord(userInfo);
		studyRecord.setCourseId(courseId);
		studyRecord.setCourseWareId(Integer.parseInt(localPlayMsg
				.getCourseWareId()));
		studyRecord.setElective(true);
		studyRecord.setEnd(currentTime + playSeconds);
		studyRecord.setStart(currentTime);

		studyRecord.setPlaySec(playSeconds);
		studyRecord.setTotalSec(playSeconds);
		studyRecord.setIsFinished(isFinished);

		HEPMSProxy.studyRecord(studyRecord, new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase res) {

				GenseeLog.d("BasePlayActivity", "playactivity  studyRecord res " + res);
				// Success on a finish report marks the inherited flag STUDY_RECORD_OK.
				if (res != null && 0 == res.getResCode()) {

					if (isFinished == 0) {
						localPlayMsg.setStudyStatus("1");
					} else {
						localPlayMsg.setStudyStatus("2");
						LocalPlayBackActivity.this.studyRecord = STUDY_RECORD_OK;
					}
				} else {
					// A failed finish report puts the flag back to 1; the local status 2 saved
					// above stands, so the finish goes out with the sync at the next sign-in.
					if (isFinished == 1) {
						LocalPlayBackActivity.this.studyRecord = STUDY_RECORD_DEF;
					}
				}

			}
		});
	}

	/**
	 * Created during activity construction, so it handles the player callbacks on that thread's
	 * looper, where the views can be updated.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG.MSG_ON_INIT:
				// Duration arrives in milliseconds: 3725000 splits into 1 hour, the remainder
				// 125000 into 2 minutes, and the remainder 5000 into 5 seconds, shown as 01:02:05.
				int duration = (Integer) msg.obj;
				totalTime = duration;
				seekBar.setMax(duration);
				GenseeLog.d("BasePlayActivity", "playactivity MSG_ON_INIT duration = "
						+ duration);
				int hour = duration / (3600 * 1000);
				duration = duration % (3600 * 1000);
				int minute = duration / (60 * 1000);
				duration = duration % (60 * 1000);
				int seconds = duration / 1000;
				txtTotalTime.setText(String.format("%02d", hour) + ":"
						+ String.format("%02d", minute) + ":"
						+ String.format("%02d", seconds));
				btnPlay.setSelected(true);
				bPlaying = true;

				if (mProgress > 0) {
					mGSOLPlayer.seekTo(mProgress);
				}
				// A record still at status 0 sends the start report once, because studyRecord
				// moves its status to 1.
				if (localPlayMsg != null
						&& Integer.parseInt(localPlayMsg.getStudyStatus()) == 0) {
					GenseeLog.d("BasePlayActivity", "playactivity studyRecord start");
					int currentTime = (int) (System.currentTimeMillis() / 1000);
					localPlayMsg.setStartPlayTime(currentTime);
					localPlayMsg.setEndPlayTime(currentTime);
					studyRecord(localPlayMsg, 0, 0);
				}
				// Playback starts on init, so a saved user pause is applied right after.
				if (bPauseStatus) {
					pause();
				}

				break;
			case MSG.MSG_ON_POSITION:
			case MSG.MSG_ON_SEEK: {
				// position updates are ignored while the seek bar is being dragged; seek results are not
				if (msg.what == MSG.MSG_ON_POSITION && isTouch) {
					return;
				}
				isTouch = false;
				int pos = (Integer) msg.obj;
				mProgress = pos;
				seekBar.setProgress(pos);

				// Seconds for the label: 3725 shows 01:02:05. The %= inside the expression changes
				// pos before the last term, so pos % 60 works on the remainder 125.
				pos /= 1000;
				txtProgress.setText(String.format("%02d", pos / 3600) + ":"
						+ String.format("%02d", (pos %= 3600) / 60) + ":"
						+ String.format("%02d", pos % 60));
				// Halfway rule: with totalTime 600000 the finish report goes out at 300000 ms.
				// Setting STUDY_RECORD_SEND first keeps later ticks from sending again while the
				// request is pending.
				if (mProgress >= totalTime / 2
						&& localPlayMsg != null
						&& Integer.parseInt(localPlayMsg.getStudyStatus()) != 2) {
					if (studyRecord == STUDY_RECORD_DEF) {
						GenseeLog.d("BasePlayActivity", "playactivity studyRecord end");
						studyRecord = STUDY_RECORD_SEND;
						int endPlayTime = (int) (System.currentTimeMillis() / 1000);
						localPlayMsg.setEndPlayTime(endPlayTime);
						studyRecord(localPlayMsg, 1, mProgress / 1000);
					}
				}
			}
				break;
			}

		}

	};

	protected void preparePlay() throws IllegalStateException, IOException {
	}

	private void stopPlay() {
		if (mGSOLPlayer != null) {
			mGSOLPlayer.stop();
		}

	}

	/**
	 * bPlaying is cleared first so that a later pause() returns without touching the released
	 * player.
	 */
	private void release() {
		bPlaying = false;
		stopPlay();
		if (mGSOLPlayer != null) {
			mGSOLPlayer.release();
		}
	}

	@Override
	public void onInit(int result, boolean isSupportLive, int duration,
			List<DocInfo> listDoc) {
		// Callbacks only post messages; the view work happens in handleMessage.
		handler.sendMessage(handler.obtainMessage(MSG.MSG_ON_INIT, duration));
	}

	@Override
	public void onPlayStop() {
		GenseeLog.d("localplayback onPlayStop()");
		// Zeroing progress makes onDestroy save position 0, so a finished video restarts next
		// time; finish runs through runOnUiThread.
		mProgress = 0;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onPlayPause() {
		GenseeLog.d("localplayback onPlayPause()");
	}

	@Override
	public void onPlayResume() {
		GenseeLog.d("localplayback onPlayResume()");
	}

	@Override
	public void onPosition(int position) {
		handler.sendMessage(handler.obtainMessage(MSG.MSG_ON_POSITION, position));
	}

	@Override
	public void onPageSize(int rapWidth, int width, int height) {
	}

	@Override
	public void onVideoSize(int width, int height, int pxAspectRatio) {
		GenseeLog.d("BasePlayActivity", "playactivity  onVideoSize");
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onSeek(int position) {
		GenseeLog.d("BasePlayActivity", "playactivity  onSeek");
		handler.sendMessage(handler.obtainMessage(MSG.MSG_ON_SEEK, position));
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onError(int errCode) {
		GenseeLog.d("localplayback onError errCode = " + errCode);
	}

	@Override
	public void onCaching(boolean start) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTouch = true;
	}

	/**
	 * Seeks to the bar's millisecond value; the resulting onSeek message clears isTouch.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mGSOLPlayer != null) {
			GenseeLog.d("BasePlayActivity", "playactivity seekBargetProgresss"
					+ seekBar.getProgress());
			int tpos = seekBar.getProgress();
			GenseeLog.d("BasePlayActivity", "playactivity onStopTrackingTouch pos = " + tpos);
			mGSOLPlayer.seekTo(tpos);
		}
	}

	@Override
	protected void saveInstanceState() {
		super.saveInstanceState();
		this.getPreferences().edit().putBoolean("puasestatus", bPauseStatus)
				.commit();
	}
}
