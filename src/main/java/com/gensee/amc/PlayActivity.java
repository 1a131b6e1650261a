/*
 * Plays a course video on top of BasePlayActivity, adding a comment panel, share and download
 * buttons, orientation control and study-record reporting. The course comes from ConfigApp, the
 * launch intent or saved state, and then supplies the title, comments, stream URL and record
 * requests. An OrientationEventListener and the screen-switch button share four flags, so a sensor
 * reading taken just after a button tap does not undo the tap. A start record is posted when an
 * unstarted course is prepared, and a finished record once half the video has played. Two media
 * error codes schedule a call to CourseTrans and then rebuild the player.
 */
package com.gensee.amc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.app.BasePlayActivity;
import com.gensee.app.CommentHolder;
import com.gensee.app.GenseeToast;
import com.gensee.app.HEPApp;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Menu;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.UserInfo;
import com.gensee.parse.CourseTrans;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqSchool_StudyRecord;
import com.gensee.service.req.ReqStudyRecord;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PlayActivity extends BasePlayActivity {




    /**
     * Enabled in startListener and disabled in onDestroy; its callback sends every angle to
     * padRotation or phoneRotation.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * True while landscape is the last orientation this class requested or confirmed; read and
     * written by switchScreen and both rotation handlers.
     */
    private boolean mIsLand = false;
    /**
     * Set by switchScreen. While true, the rotation handlers only settle flags and request no
     * orientation. It clears once the sensor reports a zone matching mIsLand, with the matching
     * mClickLand or mClickPort condition met.
     */
    private boolean mClick = false;//是否点击全屏按钮
    /**
     * Set false when the button forces landscape and true once the sensor confirms landscape.
     * Until then, a portrait reading cannot end the click state, so the forced landscape holds.
     */
    private boolean mClickLand = true;// 全屏按下
    /**
     * Set false when the button forces portrait and true once a portrait reading arrives.
     */
    private boolean mClickPort = true;// 小屏按下

    private CommentHolder commentHolder;
    private BaseCourse course;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // initComment reads course, so it must run after course has been filled in.
        initComment();
        startListener();

        // The binding completes asynchronously in conn. Until then downloadService stays null, and
        // onDestroy skips unbinding.
        bindService(new Intent(PlayActivity.this, DownloadService.class), conn, Activity.BIND_AUTO_CREATE);

    }

    @Override
    protected void initVideoLayout() {
        super.initVideoLayout();

        relVideoTopBar.findViewById(R.id.imgShare).setOnClickListener(this);

        View download = relVideoTopBar.findViewById(R.id.imgDownload);
        download.setOnClickListener(this);
        // The share icon gets a click listener but is hidden here, so share() is not reachable
        // from this bar.
        relVideoTopBar.findViewById(R.id.imgShare).setVisibility(View.GONE);
        final UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        // With no signed-in user, the download button is hidden, because study records and
        // downloads are tied to an account.
        if (userInfo == null) {
            download.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle icicle) {
        // Lookup order: the course held by ConfigApp, then the intent extra "course", then the
        // copy saved by onSaveInstanceState. A later source is used only if every earlier one gave
        // null.
        course = ConfigApp.getIns().getCourse();
        if (course == null) {
            course = (BaseCourse) getIntent().getSerializableExtra("course");
        }
        if (icicle != null) {
            // super.initData is called only when restoring from a saved bundle.
            super.initData(icicle);
            if (course == null) {
                course = (BaseCourse) icicle.getSerializable("course");
            }
        }
        if (course != null) {
            txtTitle.setText(course.getTitle());
        }
    }

    private void initComment() {
        // If no Menu matches the course's menu code, commentHolder stays null and the comment
        // panel is never filled.
        Menu menu = ConfigApp.getIns().getMenu(course.getMenuCode(), this);
        if (menu != null) {
            commentHolder = new CommentHolder(findViewById(R.id.relComment), menu, course);
            commentHolder.setCourseId(course.getId());
            commentHolder.onRefresh();
        }
    }

    @Override
    protected void initVideoSize() {
        // Sizes the video box for the current orientation, using the same path as
        // onConfigurationChanged.
        onConfiguration(getResources().getConfiguration());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgShare:// 分享
                share();
                break;
            case R.id.imgDownload:// 下载视频
                // Download starts only with a working network; otherwise a centred toast is shown
                // and nothing is queued.
                if (!SystemUtil.isNetEnable(this)) {
                    GenseeToast.showCenter(PlayActivity.this,
                            R.string.err_net_disable, Toast.LENGTH_SHORT);
                } else {
                    startDownLoading(course);
                }
                break;
            case R.id.imgScreenSwitch:
                switchScreen(v);
                break;
            default:
                break;
        }
    }

    private void share() {
        HEPApp hepApp = (HEPApp) getApplication();
        hepApp.share(course);
    }


    public boolean isTablet(Context context) {
        // A device whose telephony reports PHONE_TYPE_NONE is treated as a tablet. This chooses
        // padRotation over phoneRotation.
        TelephonyManager manager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
        return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Angles within 30° of 0 or 180 count as portrait, and 60–120 or 240–300 as landscape.
     * Readings in the gaps (for example 45), and the -1 that OrientationEventListener sends when
     * it cannot tell the orientation, change nothing. Example: after a landscape tap, a reading of
     * 10 leaves landscape in place until a reading of 90 confirms it and clears mClick.
     */
    private void phoneRotation(int rotation) {

        if ((0 <= rotation && rotation <= 30) || (rotation >= 330)
                || (150 <= rotation && rotation <= 210)) {// 竖屏
            if (mClick) {
                if (mIsLand) {
                    if (mClickLand) {
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    }
                } else {
                    mClickPort = true;
                    mClick = false;
                    mIsLand = false;
                }
            } else {
                if (mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    mIsLand = false;
                    mClick = false;
                }
            }
        } else if ((240 <= rotation && rotation <= 300)
                || (60 <= rotation && rotation <= 120)
                || (150 <= rotation && rotation <= 210)) {// 横屏
            if (mClick) {
                if (mIsLand) {
                    mClickLand = true;
                    mClick = false;
                    mIsLand = true;
                } else {
                    if (mClickPort) {
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    }
                }
            } else {
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    mIsLand = true;
                    mClick = false;
                }
            }
        }
    }

    /**
     * Same state machine as phoneRotation with the zones swapped: angles near 0 or 180 count as
     * landscape and angles near 90 or 270 as portrait.
     */
    private void padRotation(int rotation) {

        if ((0 <= rotation && rotation <= 30) || (rotation >= 330)
                || (150 <= rotation && rotation <= 210)) {// 横屏
            if (mClick) {
                if (mIsLand) {
                    mClickLand = true;
                    mClick = false;
                    mIsLand = true;
                } else {
                    if (mClickPort) {
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    }
                }
            } else {
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    mIsLand = true;
                    mClick = false;
                }
            }
        } else if ((240 <= rotation && rotation <= 300)
                || (60 <= rotation && rotation <= 120)
                || (150 <= rotation && rotation <= 210)) {// 竖屏
            if (mClick) {
                if (mIsLand) {
                    if (mClickLand) {
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    }
                } else {
                    mClickPort = true;
                    mClick = false;
                    mIsLand = false;
                }
            } else {
                if (mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    mIsLand = false;
                    mClick = false;
                }
            }
        }
    }

    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (isTablet(PlayActivity.this)) {
                    // This runs on every sensor callback, so isTablet queries TelephonyManager
                    // each time.
                    padRotation(rotation);
                } else {
                    phoneRotation(rotation);
                }

                GenseeLog.i("fangxiang", "fangxiang rotation = " + rotation
                        + " : " + rotation);
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Flips the requested orientation and marks the opposite flag unconfirmed. The sensor handlers
     * then wait for the device to reach the new zone before taking over again. The view argument
     * is not read, so doBack passes null.
     */
    private void switchScreen(View view) {
        mClick = true;
        if (!mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mIsLand = true;
            mClickLand = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mIsLand = false;
            mClickPort = false;
        }
    }


    @Override
    protected void doBack() {
        // Cancels any pending CourseTrans retry so it cannot rebuild the player after the user
        // backs out.
        MessageHandler.removeTask(translating);
        if (isPlaying()) {
            // Back from landscape (button or sensor) returns to portrait as the button does;
            // otherwise it leaves.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                switchScreen(null);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfiguration(newConfig);
    }

    private void onConfiguration(Configuration newConfig){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The cast assumes relVideoLayout sits inside a LinearLayout.
        LinearLayout.LayoutParams relVideoLayoutParams = (LinearLayout.LayoutParams) relVideoLayout.getLayoutParams();
        //设备的宽
        relVideoLayoutParams.width = displayMetrics.widthPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //视频高
            relVideoLayoutParams.height = displayMetrics.heightPixels;
            btnSwitch.setSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait uses a 4:3 box, for example a width of 1080 px gives a height of 810 px.
            // Landscape fills the whole display and hides the status bar.
            relVideoLayoutParams.height = (int) (relVideoLayoutParams.width * 3f / 4f);
            btnSwitch.setSelected(false);
        }

        relVideoLayout.setLayoutParams(relVideoLayoutParams);
        // Video dimensions stay 0 until the player reports them, so rescaling is skipped before
        // that.
        if(mVideoHeight > 0 && mVideoWidth > 0){
            changeVideoScale(mVideoWidth, mVideoHeight, relVideoLayoutParams.width,relVideoLayoutParams.height);
        }
    }

    @Override
    protected Uri getVideoUrl() {
        // The player streams from the course's getHls URL.
        return Uri.parse(course.getHls());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);

        if (this.course instanceof OnlineCourse) {
            OnlineCourse onlineCourse = (OnlineCourse) this.course;
            // A study state of 0 sends an isFinished=0 record on prepare; a success then moves the
            // state to 1. Menu code "MC0007" sends the record to the school endpoint instead.
            if (onlineCourse.getStudyState() == 0) {
                if ("MC0007".equals(this.course.getMenuCode())) {
                    schoolStudyRecord(onlineCourse, 0, 0, mp.getDuration());
                } else {
                    studyRecord(onlineCourse, 0, 0, mp.getDuration());
                }
            }
        }
    }

    @Override
    protected void onVideoTime(int playSec, int totalSec) {
        super.onVideoTime(playSec, totalSec);
        // 达到一半提交学习记录
        if (playSec >= totalSec / 2 && totalSec > 0) {
            if (this.course instanceof OnlineCourse) {
                OnlineCourse onlineCourse = (OnlineCourse) this.course;
                if (onlineCourse.getStudyState() != 2
                        && studyRecord == STUDY_RECORD_DEF) {
                    studyRecord = STUDY_RECORD_SEND;
                    if ("MC0007".equals(this.course.getMenuCode())) {
                        schoolStudyRecord(onlineCourse, 1, playSec, totalSec);
                    } else {
                        studyRecord(onlineCourse, 1, playSec, totalSec);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("course", course);
    }

    @Override
    protected void onDestroy() {
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }

        if (null != downloadService) {
            unbindService(conn);
            downloadService = null;
        }

        super.onDestroy();
        GenseeLog.d("BasePlayActivity", "onDestroy");
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected void preparePlay() {
        // Prepares without blocking; onPrepared runs once the stream is ready.
        mPlayer.prepareAsync();
    }

    /**
     * Posts a study record. It returns silently if no user is signed in or the course id is not a
     * positive integer. start is the current epoch second and end is start plus totalSec.
     */
    private void studyRecord(final OnlineCourse onlineCourse, final int isFinished, int playSec, int totalSec) {
        UserInfo info = ConfigAccount.getIns().getUserInfo();
        if (info == null) {
            return;
        }
        int courseId = 0;
        try {
            courseId = Integer.parseInt(onlineCourse.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (courseId <= 0) {
            return;
        }

        int now = (int) (System.currentTimeMillis() / 1000);

        ReqStudyRecord req = new ReqStudyRecord(info);
        req.setCourseId(courseId);
        req.setCourseWareId(onlineCourse.getCoursewareId());
        req.setElective(true);
        req.setEnd(now + totalSec);
        req.setStart(now);
        req.setPlaySec(playSec);
        req.setTotalSec(totalSec);
        req.setIsFinished(isFinished);
        HEPMSProxy.studyRecord(req, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase resp) {
                GenseeLog.d("BasePlayActivity", "studyRecord res " + resp);
                // On success, a start record moves the course to state 1. A finished record moves
                // it to state 2, which stops onVideoTime from sending again. A failed start record
                // changes nothing.
                if (resp != null && resp.getResCode() == 0) {
                    if (isFinished == 0) {
                        onlineCourse.setStudyState(1);
                    } else {
                        onlineCourse.setStudyState(2);
                        studyRecord = STUDY_RECORD_OK;
                    }
                } else {
                    if (isFinished == 1) {
                        studyRecord = STUDY_RECORD_DEF;
                    }
                }
            }
        });
    }


    /**
     * Same request and response handling as studyRecord, but built as ReqSchool_StudyRecord and
     * sent through HEPMSProxy.School_StudyRecord.
     */
    private void schoolStudyRecord(final OnlineCourse onlineCourse, final int isFinished, int playSec, int totalSec) {
        UserInfo info = ConfigAccount.getIns().getUserInfo();
        if (info == null) {
            return;
        }
        int courseId = 0;
        try {
            courseId = Integer.parseInt(onlineCourse.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (courseId <= 0) {
            return;
        }

        int now = (int) (System.currentTimeMillis() / 1000);

        ReqSchool_StudyRecord req = new ReqSchool_StudyRecord(info);
        req.setCourseId(courseId);
        req.setCourseWareId(onlineCourse.getCoursewareId());
        req.setElective(true);
        req.setEnd(now + totalSec);
        req.setStart(now);
        req.setPlaySec(playSec);
        req.setTotalSec(totalSec);
        req.setIsFinished(isFinished);
        HEPMSProxy.School_StudyRecord(req, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase resp) {
                GenseeLog.d("BasePlayActivity", "studyRecord res " + resp);
                if (resp != null && resp.getResCode() == 0) {
                    if (isFinished == 0) {
                        onlineCourse.setStudyState(1);
                    } else {
                        onlineCourse.setStudyState(2);
                        studyRecord = STUDY_RECORD_OK;
                    }
                } else {
                    if (isFinished == 1) {
                        studyRecord = STUDY_RECORD_DEF;
                    }
                }
            }
        });
    }



    /**
     * Created once, on the first handled error, and reused afterwards, so doBack's removeTask can
     * cancel the same instance that was posted.
     */
    private Runnable translating;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        disMissDialog();
        GenseeLog.d("BasePlayActivity", "onError what = " + what + " : extra = " + extra);
        // Only these two extra codes are handled here. They show a toast, schedule the CourseTrans
        // retry 5 seconds later and return true, so the base error handling is skipped. All other
        // errors go to super.onError.
        if (extra == -1003 || extra == -1004) {
            GenseeToast.showCenter(PlayActivity.this, R.string.err_video_translating, Toast.LENGTH_LONG);
            if (translating == null) {
                translating = new Runnable() {

                    @Override
                    public void run() {
                        if (course != null) {
                            // transResolution is given the course's getVideoUrl, not the getHls
                            // URL that getVideoUrl() plays. Its callback rebuilds the player.
                            CourseTrans.transResolution(course.getVideoUrl(), course, new CourseTrans.ICourseTransation() {

                                @Override
                                public void onTransEnd(BaseCourse course) {
                                    onTranslated();
                                }
                            }, true);
                        }
                    }
                };
            }
            MessageHandler.postTaskDelayed(translating, 5000L);
            return true;
        }

        return super.onError(mp, what, extra);
    }

    private void onTranslated() {
        // Posts initPlayer through MessageHandler with zero delay, so the player is rebuilt from a
        // posted task rather than inside the CourseTrans callback.
        MessageHandler.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                initPlayer();
            }
        }, 0);
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadService.DownLoadBinder; this is where downloadService
            // gets its value.
            downloadService = ((DownloadService.DownLoadBinder) service).getService();

        }
    };
}
