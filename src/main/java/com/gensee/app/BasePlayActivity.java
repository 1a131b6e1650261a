/*
 * Abstract activity that plays a video with a MediaPlayer drawn on a surface, under a top bar
 * (title, back) and a bottom bar (play/pause, screen switch, seek bar, time labels). Subclasses
 * supply the URI, the prepare step and the initial video size. For network sources, surfaceCreated
 * stores the holder and surfaceChanged calls startPlay, which builds the player only when the
 * AUTO_PLAY or DESTROY bit of activityState is set; onPrepared then seeks, starts and begins a
 * once-per-second time refresh. The PAUSE, DESTROY and AUTO_PLAY bits and mProgress link the
 * lifecycle callbacks and are saved to preferences, so a later instance can resume at the saved
 * position.
 */
package com.gensee.app;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSVideoView;

import java.io.IOException;

/**
 * 播放基类
 */
public abstract class BasePlayActivity extends BaseActivity implements
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * 后台
     */
    protected static final int PAUSE = 1;
    /**
     * 销毁
     */
    protected static final int DESTROY = 1 << 1;
    /**
     * 自动播放
     */
    protected static final int AUTO_PLAY = 1 << 2;
    /**
     * 创建
     */
    protected static final int CREATE = 1 << 3;
    /**
     * 播放状态
     */
    protected int activityState = AUTO_PLAY;

    protected static final String TAG = "BasePlayActivity";

    protected TextView txtTitle;

    protected View relVideoTopBar;

    protected View relViBottomBar;

    protected View relVideoLayout;

    protected TextView txtProgress;

    protected TextView txtTotalTime;

    protected GSVideoView surfaceView;

    protected View btnPlay, btnSwitch;

    // 当前播放的位置
    protected int mProgress;

    // 进度条
    protected SeekBar seekBar;

    /**
     * Set only in surfaceCreated; initPlayer returns false while it is still null.
     */
    protected SurfaceHolder mHolder;

    // 播放器
    protected MediaPlayer mPlayer;
    /**
     * 视频宽
     */
    protected int mVideoWidth;

    /**
     * 视频高
     */
    protected int mVideoHeight;
    // 加载对话框关闭时是否视为用户取消加载
    private boolean isOnCancelLoad = false;

    /**
     * Spinner shown from the end of a seek-bar drag until onSeekComplete.
     */
    private ProgressBar proSeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_palying_layout);
        // 设置播放时屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData runs last, so the restored activityState and mProgress replace the AUTO_PLAY
        // default before any later surface callback can reach startPlay.
        initVideoLayout();
        initVideoSize();
        initData(savedInstanceState);
    }

    protected void initVideoLayout() {
        proSeek = (ProgressBar) findViewById(R.id.proSeek);
        relVideoLayout = findViewById(R.id.relVideoLayout);
        surfaceView = (GSVideoView) relVideoLayout.findViewById(R.id.surVideo);
        // 播放网络视频的时候，用Holder回调的创建函数进行播放
        if (!isLocalFile()) {
            // For local files no callback is registered, so surface events from this class neither
            // store mHolder nor call startPlay.
            surfaceView.getHolder().addCallback(this);
        }

        relVideoTopBar = relVideoLayout.findViewById(R.id.relTopBar);
        txtTitle = (TextView) relVideoTopBar.findViewById(R.id.txtTitle);
        // 后退键
        relVideoTopBar.findViewById(R.id.imgBack).setOnClickListener(this);

        relViBottomBar = relVideoLayout.findViewById(R.id.relBottomBar);
        seekBar = (SeekBar) relViBottomBar.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        txtProgress = (TextView) relViBottomBar.findViewById(R.id.txtProssTime);
        txtTotalTime = (TextView) relViBottomBar.findViewById(R.id.txtTotalTime);
        // 播放，暂停
        btnPlay = relViBottomBar.findViewById(R.id.imgPlay);
        btnPlay.setOnClickListener(this);
        // 横屏，竖屏切换
        btnSwitch = relViBottomBar.findViewById(R.id.imgScreenSwitch);
        btnSwitch.setOnClickListener(this);
        // Starts the bar at 0 and the label at 00:00:00 until the first time refresh.
        seekBar.setProgress(0);
        txtProgress.setText(getTime(0));

        // A confirmed single tap toggles the bars; a double tap falls through to the default
        // handler.
        detector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onVideoSingleClicked();
                        return true;
                    }
                });

        // SimpleOnGestureListener returns false for ACTION_DOWN, so the detector does not consume
        // it; being long-clickable lets the layout's own touch handling take the down event, so
        // the rest of the gesture still reaches this listener and single taps can be confirmed.
        relVideoLayout.setLongClickable(true);
        relVideoLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        // Hides both bars; postDismissVideoBar schedules it 5 seconds after they are shown.
        dismissVideoBar = new Runnable() {

            @Override
            public void run() {
                showVideoBar(false);
            }
        };
    }

    /**
     * 视频时间刷新
     * 
     * @param position
     * @param duration
     */
    protected void onVideoTime(int position, int duration) {
        // The bar's max is the duration in milliseconds, so its progress is a millisecond position
        // and can be passed straight to seekTo; mProgress keeps the latest position for
        // saveInstanceState.
        seekBar.setMax(duration);
        txtTotalTime.setText(getTime(duration));
        mProgress = position;
        updatePosition(position);
    }

    private void updatePosition(int position) {
        seekBar.setProgress(position);
        txtProgress.setText(getTime(position));
    }

    /**
     * Lazily creates one shared Runnable that refreshes the time, reposts itself every 1000 ms
     * while playing and removes itself otherwise; delay applies only to the first run. Reusing the
     * same instance lets removeTask cancel it from the other callbacks.
     */
    private void updateTime(int delay) {
        if (timeTask == null) {
            timeTask = new Runnable() {

                @Override
                public void run() {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        onVideoTime(mPlayer.getCurrentPosition(),
                                mPlayer.getDuration());
                        updateTime(1000);
                    } else {
                        // 移除任务
                        MessageHandler.removeTask(timeTask);
                    }

                }
            };
        }
        // 推延
        MessageHandler.postTaskDelayed(timeTask, delay);
    }

    /**
     * 转换时间显示
     * 
     * @param time
     */
    private String getTime(int time) {
        // Example: 3725000 ms gives 3725 s, hour 1, min (3725 % 3600) / 60 = 2, second 5,
        // formatted "01:02:05"; hours are not capped, so 100 hours or more gives a wider first
        // field.
        int secondTime = time / 1000;
        int hour = secondTime / (60 * 60);
        int min = (secondTime % (60 * 60)) / 60;
        int second = secondTime % 60;
        return String.format("%02d:%02d:%02d", hour, min, second);
    }

    private Runnable timeTask;

    private Runnable dismissVideoBar;

    private GestureDetector detector;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        GenseeLog.d(TAG, "onStartTrackingTouch");
        // Stops the refresh during the drag so timed updates do not move the thumb under the
        // user's finger.
        if (timeTask != null) {
            // 移除任务
            MessageHandler.removeTask(timeTask);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        GenseeLog.d(TAG, "onStopTrackingTouch");
        if (mPlayer == null) {
            return;
        }
        // The spinner stays until onSeekComplete; the refresh is reposted at once so the labels
        // follow the new position.
        proSeek.setVisibility(View.VISIBLE);
        mPlayer.seekTo(seekBar.getProgress());
        if (timeTask != null) {
            // 推延
            MessageHandler.postTaskDelayed(timeTask, 0);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        GenseeLog.d(TAG, "onSeekComplete");
        proSeek.setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        GenseeLog.d(TAG, "onVideoSizeChanged width = " + width + " height = "
                + height);
        mVideoWidth = width;
        mVideoHeight = height;
        // Fits the video to the current size of the layout it sits in.
        changeVideoScale(mVideoWidth, mVideoHeight, relVideoLayout.getWidth(),
                relVideoLayout.getHeight());
    }

    /**
     * 改变视频大小
     * 
     * @param videoWidth
     * @param videoHeight
     * @param width
     * @param height
     */
    protected void changeVideoScale(int videoWidth, int videoHeight, int width,
            int height) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
        // The smaller of the two ratios keeps the whole frame visible. Example: a 640x360 video in
        // a 1080x1920 layout gives 1.6875 and about 5.33, so scale 1.6875 and a 1080x607 surface.
        float scaleWidth = width * 1.0f / videoWidth;
        float scaleHeight = height * 1.0f / videoHeight;
        float scale = scaleWidth;
        if (!(scaleWidth < scaleHeight)) {
            scale = scaleHeight;
        }
        param.width = (int) (videoWidth * scale);
        param.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(param);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // disMissDialog clears the cancel flag first, so closing the loading dialog here does not
        // leave the page.
        disMissDialog();
        GenseeLog.d(TAG, "onError what = " + what + " : extra = " + extra);
        GenseeToast.showCenter(this, R.string.err_video_unsurport,
                Toast.LENGTH_SHORT);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        GenseeLog.d(TAG, "onCompletion");
        // Rewinds the display to 0 while keeping the duration, read from mp before it is released.
        MessageHandler.removeTask(timeTask);
        onVideoTime(0, mp.getDuration());
        // Clearing the field before release means isPlaying reports false and the next play click
        // builds a new player through initPlayer.
        mPlayer = null;
        mp.reset();
        mp.release();
        // 重置播放button状态
        btnPlay.setSelected(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        GenseeLog.d(TAG, "surfaceChanged");
        // Called whenever the surface changes; the flag checks in startPlay decide whether a
        // player is actually built.
        startPlay();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        GenseeLog.d(TAG, "surfaceCreated");
        mHolder = holder;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        GenseeLog.d(TAG, "surfaceDestroyed");
        // Clearing PAUSE and setting DESTROY makes onResume skip restarting the old player and
        // lets the next startPlay rebuild it and seek to mProgress; the state is then written to
        // preferences.
        if ((activityState & PAUSE) == PAUSE) {
            activityState = (activityState & ~PAUSE);
        }
        activityState = (activityState | DESTROY);
        saveInstanceState();
    }

    /**
     * Defaults to a network source; subclasses return true for local files.
     */
    protected boolean isLocalFile() {
        return false;
    };

    /**
     * 开始播放
     */
    protected void startPlay() {
        GenseeLog.d(TAG, "startPlay activityState = " + activityState
                + " mProgress = " + mProgress);
        // AUTO_PLAY is consumed here so it triggers only once; DESTROY is cleared later in
        // prepareSeekTo, after the seek to mProgress.
        if ((activityState & AUTO_PLAY) == AUTO_PLAY) {
            activityState = (activityState & ~AUTO_PLAY);
            initPlayer();
        } else if ((activityState & DESTROY) == DESTROY) {
            initPlayer();
        }
    }

    /**
     * 初始化播放器
     */
    protected boolean initPlayer() {
        GenseeLog.d(TAG, "initPlayer()");
        boolean isLocalFile = isLocalFile();

        // The loading dialog is cancelable; a dismiss while isOnCancelLoad is still true counts as
        // the user cancelling and leaves the page through doBack.
        if (!isLocalFile) {
            isOnCancelLoad = true;
            showProgressDialog(R.string.wait_latter, true, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isOnCancelLoad) {
                        doBack();
                    }
                }
            });
        }
        // Without a surface no player is made; the method reports false and the dialog stays up.
        if (mHolder == null) {
            return false;
        }
        // An existing player is reused; reset returns it to the idle state so setDataSource can be
        // called again.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        // The prepared listener is attached only for network sources, so onPrepared's seek and
        // start run through this path only for them.
        if (!isLocalFile) {
            mPlayer.setOnPreparedListener(this);
        }
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setDisplay(mHolder);

        // Any of these exceptions is only printed; the method still returns true.
        try {
            mPlayer.setDataSource(this, getVideoUrl());
            preparePlay();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 播放资源
     * 
     * @throws IOException
     * @throws IllegalStateException
     */
    protected abstract void preparePlay() throws IllegalStateException,
            IOException;

    /**
     * 获取播放地址
     */
    protected abstract Uri getVideoUrl();

    /**
     * 初始化视频大小
     */
    protected abstract void initVideoSize();

    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {
        // getPreferences读取偏好设置
        studyRecord = getPreferences().getInt("studyRecord", STUDY_RECORD_DEF);
        // The key spelling must match saveInstanceState; with nothing saved, the state is
        // AUTO_PLAY and the position 0.
        activityState = getPreferences().getInt("activtyState", AUTO_PLAY);
        mProgress = getPreferences().getInt("progress", 0);
        GenseeLog.d(TAG, "initData activityState = " + activityState);
    }

    protected void disMissDialog() {
        // Cleared before the dismiss so the dialog's dismiss listener does not treat it as a user
        // cancel.
        isOnCancelLoad = false;
        dismissProgressDialog();
    }

    /**
     * 加载完成
     * 
     * @see MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // Seeking before start makes a rebuilt player begin at the saved position.
        prepareSeekTo(player);
        player.start();
        prepareInitUI();
    }

    /**
     * 播放器加载完成跳转
     * 
     * @param player
     */
    protected void prepareSeekTo(MediaPlayer player) {
        // 读完自动消失进度条
        disMissDialog();
        // 销毁后重新播放时跳转到上次位置
        if ((activityState & DESTROY) == DESTROY) {
            // Clearing DESTROY after the seek stops later startPlay calls from rebuilding the
            // player.
            player.seekTo(mProgress);
            activityState = (activityState & ~DESTROY);
        }
    }

    /**
     * 加载完成后初始化界面
     */
    protected void prepareInitUI() {
        updateTime(0);
        postDismissVideoBar();
        btnPlay.setSelected(true);
    }

    /**
     * 显示顶，底部bar
     * 
     * @param show
     */
    private void showVideoBar(boolean show) {
        int visible = View.GONE;
        if (show) {
            visible = View.VISIBLE;
        }
        relVideoTopBar.setVisibility(visible);
        relViBottomBar.setVisibility(visible);
    }

    protected void onVideoSingleClicked() {
        // When showing the bars, any pending hide is removed first so the 5-second timer starts
        // again.
        if (relVideoTopBar.getVisibility() == View.VISIBLE) {
            showVideoBar(false);
        } else {
            MessageHandler.removeTask(dismissVideoBar);
            showVideoBar(true);
            postDismissVideoBar();
        }
    }

    private void postDismissVideoBar() {

        // No hide is scheduled while not playing, so the bars stay visible when paused or stopped.
        if (!isPlaying()) {
            return;
        }

        MessageHandler.postTaskDelayed(dismissVideoBar, 5000);
    }

    protected boolean isPlaying() {

        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        GenseeLog.d(TAG, "onPause");
        super.onPause();
        // Stops the refresh; PAUSE is set only if playback was running, so onResume restarts only
        // what this pause stopped.
        MessageHandler.removeTask(timeTask);
        if (mPlayer != null && mPlayer.isPlaying()) {
            GenseeLog.d(TAG, "onPause1");
            mPlayer.pause();
            // 重置播放button
            btnPlay.setSelected(false);
            activityState = (activityState | PAUSE);
            GenseeLog.d(TAG, "onPause2");
        }
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a player paused by onPause whose surface was not destroyed; after a
        // surface loss startPlay rebuilds it instead.
        if ((activityState & DESTROY) != DESTROY
                && (activityState & PAUSE) == PAUSE) {
            if (mPlayer != null) {
                mPlayer.start();
                btnPlay.setSelected(true);
                updateTime(0);
            }
            // 移除状态
            activityState = activityState & ~PAUSE;
        }
        GenseeLog.d(TAG, "onResume activityState = " + activityState);
    }

    /**
     * 销毁Player，释放资源
     */
    @Override
    protected void onDestroy() {
        MessageHandler.removeTask(timeTask);
        // Null after onCompletion, whose release already ran.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 退出页面
     */
    protected void doBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                doBack();
                break;
            case R.id.imgPlay:
                // Pauses when playing; otherwise builds a new player if the last one finished, or
                // resumes and restarts the refresh. After initPlayer the button is selected only
                // later, in prepareInitUI.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    v.setSelected(false);
                } else {
                    if (mPlayer == null) {
                        initPlayer();
                    } else {
                        mPlayer.start();
                        updateTime(0);
                        v.setSelected(true);
                    }
                }
                break;

        }

    }

    /**
     * 学习记录状态
     */
    protected int studyRecord = STUDY_RECORD_DEF;

    /**
     * Values for studyRecord, which initData restores and saveInstanceState writes under the key
     * studyRecord.
     */
    protected static final int STUDY_RECORD_DEF = 1;

    protected static final int STUDY_RECORD_SEND = 2;

    protected static final int STUDY_RECORD_OK = 3;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same preference state that surfaceDestroyed saves.
        saveInstanceState();
    }

    protected void saveInstanceState() {
        // Three separate edits, each written synchronously with commit.
        getPreferences().edit().putInt("studyRecord", studyRecord).commit();
        getPreferences().edit().putInt("activtyState", activityState).commit();
        getPreferences().edit().putInt("progress", mProgress).commit();
    }
}
