/*
 * Plays a course video from its HLS address, adding screen-orientation control, downloading, a
 * comment panel and learning-progress reports on top of BasePlayActivity. An
 * OrientationEventListener sends each sensor angle to phoneRotation or padRotation. Those methods
 * and switchScreen share mIsLand, mClick, mClickLand and mClickPort, so a rotation forced by
 * tapping is kept until the sensor reaches a matching angle. onConfiguration then resizes the
 * video area. Player callbacks send learn records: a start record when a new course is prepared,
 * and a finished record past half the duration. IO errors schedule a re-resolve and player restart
 * after five seconds.
 */
package com.gensee.amc;

import android.annotation.TargetApi;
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
import com.gensee.entity.StudyMyCourse;
import com.gensee.entity.UserInfo;
import com.gensee.parse.CourseTrans;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqLearnRecord;
import com.gensee.service.req.ReqSchool_StudyRecord;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PlayActivity_Online extends BasePlayActivity {

    /**
     * Created and enabled in startListener, disabled in onDestroy so no sensor callbacks arrive
     * after the activity is gone.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * True once landscape has been requested, whether by the sensor handlers or by switchScreen.
     */
    private boolean mIsLand = false;
    /**
     * Set by switchScreen when the user toggles by tap. The rotation handlers clear it once the
     * sensor reports an angle matching the orientation that was requested.
     */
    private boolean mClick = false;
    /**
     * False only after the user forced landscape by tap; a sensor reading in the landscape range
     * sets it back to true.
     */
    private boolean mClickLand = true;
    /**
     * False only after the user forced portrait by tap; a sensor reading in the portrait range
     * sets it back to true.
     */
    private boolean mClickPort = true;
    /**
     * Loaded from the intent in initData and saved in onSaveInstanceState; the learn-record
     * callbacks update its study state in place.
     */
    private StudyMyCourse course;
    /**
     * Built on the first qualifying player error and reused for later ones; doBack removes it from
     * MessageHandler.
     */
    private Runnable translating;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the bound service so onDestroy knows whether there is a binding to release.
            downloadService = ((DownloadService.DownLoadBinder) service).getService();

        }
    };
    /**
     * Taken from the intent, 0 when absent, and sent with every learn record.
     */
    private int enrollid;
    /**
     * Mapped in studyRecord: "11" becomes coursetype "1", any other value "2".
     */
    private String courseType;
    /**
     * Only created when ConfigApp has a menu for the course's menu code, so it can stay null.
     */
    private CommentHolder commentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initComment dereferences course, so course must already be loaded by this point.
        initComment();
        startListener();
        // BIND_AUTO_CREATE starts the service if needed; downloadService stays null until
        // onServiceConnected runs.
        bindService(new Intent(this, DownloadService.class), conn, BIND_AUTO_CREATE);

    }

    @Override
    protected void initVideoLayout() {
        super.initVideoLayout();
        relVideoTopBar.findViewById(R.id.imgShare).setOnClickListener(this);
        View imgDownload = relVideoTopBar.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(this);
        // The share listener is registered, but the button is hidden right away.
        relVideoTopBar.findViewById(R.id.imgShare).setVisibility(View.GONE);

        UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        // Downloading is offered only to a logged-in user.
        if (userInfo == null) {
            imgDownload.setVisibility(View.GONE);
        }
        // The title is set here only if course is already loaded; otherwise initData sets it once
        // the views exist.
        if (course != null) {
            txtTitle.setText(course.getName());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guard keeps an already loaded course, along with its enrollid and courseType, from
        // being replaced.
        if (course == null) {
            course = (StudyMyCourse) getIntent().getSerializableExtra("course");
            enrollid = getIntent().getIntExtra("enrollid", 0);
            courseType = getIntent().getStringExtra("courseType");
            if (txtTitle != null) {
                txtTitle.setText(course.getCourseWarename());
            }
        }

    }

    private void initComment() {
        Menu menu = ConfigApp.getIns().getMenu(course.getMenuCode(), this);
        if (menu != null) {
            commentHolder = new CommentHolder(findViewById(R.id.relComment), menu, course);
            commentHolder.setCourseId(course.getId());
            commentHolder.onRefresh();
        }
    }

    @Override
    protected void initVideoSize() {

        // Sizes the video area for whatever orientation is current when the player sets up.
        onConfiguration(getResources().getConfiguration());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgShare:
                share();
                break;
            case R.id.imgScreenSwitch:
                switchScreen(v);
                break;
            case R.id.imgDownload:
                // Without a network a toast is shown and no download starts.
                if (!SystemUtil.isNetEnable(this)) {
                    GenseeToast.showCenter(this, R.string.err_net_disable, Toast.LENGTH_SHORT);
                    break;
                }
                startDownLoading(course);

                break;

            default:
                break;
        }
    }

    private void share() {
        HEPApp app = (HEPApp) getApplication();
        app.share(course);
    }

    public boolean isTablet(Context context) {

        // A device with no telephony radio (PHONE_TYPE_NONE) is treated as a tablet, which swaps
        // how sensor angles map to orientations.
        if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return true;

        } else {
            return false;

        }
    }

    /**
     * Angles within 30° of 0/360 or 180 count as portrait, and 60–120 or 240–300 as landscape.
     * Angles in the gaps, and the -1 the listener reports when the device lies flat, change
     * nothing. Example: the user taps to landscape while holding the phone upright at 10°, so
     * mClick=true, mIsLand=true, mClickLand=false. The next reading takes the early return and the
     * screen stays landscape. At 270° the landscape branch sets mClickLand=true and clears mClick.
     * A later 10° reading then requests portrait again.
     */
    private void phoneRotation(int rotation) {

        if ((rotation >= 0 && rotation <= 30) || rotation >= 330 || (rotation >= 150 && rotation <= 210)) {
            if (mClick) {
                if (mIsLand && !mClickLand) {
                    return;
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

        } else if ((rotation >= 240 && rotation <= 300) || (rotation >= 60 && rotation <= 120) || (rotation >= 150 && rotation <= 210)) {
            if (mClick) {
                if (!mIsLand && !mClickPort) {
                    return;
                } else {
                    mClickLand = true;
                    mClick = false;
                    mIsLand = true;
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
     * Uses the same state machine as phoneRotation with the angle ranges swapped: readings near
     * 0/180 request landscape and readings near 90/270 request portrait, for devices treated as
     * tablets.
     */
    private void padRotation(int rotation) {

        if ((rotation >= 0 && rotation <= 30) || rotation >= 330 || (rotation >= 150 && rotation <= 210)) {
            if (mClick) {
                if (!mIsLand && !mClickPort) {
                    return;
                } else {
                    mClickLand = true;
                    mClick = false;
                    mIsLand = true;
                }
            } else {
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    mIsLand = true;
                    mClick = false;
                }
            }

        } else if ((rotation >= 240 && rotation <= 300) || (rotation >= 60 && rotation <= 120) || (rotation >= 150 && rotation <= 210)) {
            if (mClick) {
                if (mIsLand && !mClickLand) {
                    return;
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

                // The device type is checked again on every sensor event.
                if (isTablet(PlayActivity_Online.this)) {
                    padRotation(rotation);
                } else {
                    phoneRotation(rotation);
                }

                GenseeLog.i("fangxiang", "fangxiang rotation = " + rotation + " : " + rotation);
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Toggles orientation by tap. The flag that is cleared (mClickLand or mClickPort) marks which
     * orientation the user forced, so the rotation handlers hold it. v is not read, and doBack
     * passes null.
     */
    private void switchScreen(View v) {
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
        // Drops any pending retry so it cannot restart the player after the user leaves.
        MessageHandler.removeTask(translating);
        if (isPlaying()) {
            // Back during landscape playback returns to portrait instead of closing the activity.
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

    /**
     * The video area always takes the full screen width. In landscape the window goes fullscreen
     * at full height. In portrait the height is 3/4 of the width, e.g. 1080 wide gives 810 tall.
     * The video itself is rescaled only once its own size is known.
     */
    private void onConfiguration(Configuration newConfig) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) relVideoLayout.getLayoutParams();
        llp.width = dm.widthPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llp.height = dm.heightPixels;

            btnSwitch.setSelected(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llp.height = (int) (llp.width * 3f / 4f);

            btnSwitch.setSelected(false);
        }
        relVideoLayout.setLayoutParams(llp);
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            changeVideoScale(mVideoWidth, mVideoHeight, llp.width, llp.height);
        }

    }

    @Override
    protected Uri getVideoUrl() {
        return Uri.parse(course.getHls());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // A course with study state 0 gets a start record (isFinished 0, playSec 0) carrying the
        // player's duration.
        if (course.getStudyState() == 0) {
            studyRecord(course, 0, 0, mp.getDuration());
        }
    }

    @Override
    protected void onVideoTime(int time, int totalTime) {
        super.onVideoTime(time, totalTime);
        // report the course as finished once half of it has been played
        if (time >= (totalTime / 2) && totalTime > 0) {
            if (course.getStudyState() != 2) {
                // STUDY_RECORD_SEND stops repeat sends on later ticks while a request is in
                // flight. The callback sets OK on success, or DEF on failure so a later tick
                // retries.
                if (studyRecord == STUDY_RECORD_DEF) {
                    studyRecord = STUDY_RECORD_SEND;
                    studyRecord(course, 1, time, totalTime);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "course" key that initData reads from the intent.
        outState.putSerializable("course", course);
    }

    @Override
    protected void onDestroy() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // Unbinds only if the connection was made; clearing the field avoids a second unbind.
        if (downloadService != null) {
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
        // Preparation is asynchronous; onPrepared follows when the player is ready.
        mPlayer.prepareAsync();

    }

    /**
     * Sends nothing when no user is logged in or when the course id is not a positive integer.
     * start is the current epoch second and end is start + totalSec, e.g. now 1000 and totalSec
     * 600 give end 1600. isFinished is sent as the string "0" or "1".
     */
    private void studyRecord(final StudyMyCourse course, final int isFinished, int playSec, int totalSec) {
        UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        if (userInfo == null) {
            return;
        }

        int courseId = 0;
        try {
            courseId = Integer.parseInt(course.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (courseId <= 0) {
            return;
        }
        int time = (int) (System.currentTimeMillis() / 1000);
        ReqLearnRecord req = new ReqLearnRecord(userInfo);
        req.setCourseId(courseId);
        req.setCourseWareId(course.getCoursewareId());
        req.setElective(true);
        req.setEnd(time + totalSec);
        req.setStart(time);
        req.setPlaySec(playSec);
        req.setTotalSec(totalSec);
        req.setIsFinished(isFinished + "");
        req.setEnrollid(enrollid);
        req.setCoursetype(courseType.equals("11") ? "1" : "2");
        HEPMSProxy.LearnRecord(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase base) {
                GenseeLog.d("BasePlayActivity", "studyRecord res " + base);
                // On success, a start report moves the course to state 1, and a finish report
                // moves it to state 2 and marks the record OK. A failed finish report resets
                // studyRecord to DEF so onVideoTime can send it again.
                if (base != null && base.getResCode() == 0) {
                    if (isFinished == 0) {
                        course.setStudyState(1);
                    } else {
                        course.setStudyState(2);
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

    private void schoolStudyRecord(final OnlineCourse course, final int isFinished, int playSec, int totalSec) {
        UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        if (userInfo == null) {
            return;
        }

        int courseId = 0;
        try {
            courseId = Integer.parseInt(course.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (courseId <= 0) {
            return;
        }
        int time = (int) (System.currentTimeMillis() / 1000);
        ReqSchool_StudyRecord req = new ReqSchool_StudyRecord(userInfo);
        req.setCourseId(courseId);
        req.setCourseWareId(course.getCoursewareId());
        req.setElective(true);
        req.setEnd(time + totalSec);
        req.setStart(time);
        req.setPlaySec(playSec);
        req.setTotalSec(totalSec);
        req.setIsFinished(isFinished);
        HEPMSProxy.School_StudyRecord(req, new IHEPMSProxy.OnResp() {

            @Override
            public void onResp(RespBase base) {
                GenseeLog.d("BasePlayActivity", "studyRecord res " + base);
                if (base != null && base.getResCode() == 0) {
                    if (isFinished == 0) {
                        course.setStudyState(1);
                    } else {
                        course.setStudyState(2);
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

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        disMissDialog();
        GenseeLog.d("BasePlayActivity", "onError what = " + what + " : extra = " + extra);
        // Only extra -1003 or MEDIA_ERROR_IO take this path: a toast, a retry five seconds later,
        // and true to skip the base error handling. Any other error goes to super.onError.
        if (extra == -1003 || extra == MediaPlayer.MEDIA_ERROR_IO) {
            GenseeToast.showCenter(this, R.string.err_video_translating, Toast.LENGTH_LONG);
            if (translating == null) {
                translating = new Runnable() {

                    @Override
                    public void run() {
                        if (course != null) {
                            // Re-resolves the course's video URL through CourseTrans; when that
                            // ends, onTranslated restarts the player.
                            CourseTrans.transResolution(course.getVideoUrl(), course, new CourseTrans.ICourseTransation() {

                                @Override
                                public void onTransEnd(BaseCourse transCourse) {
                                    onTranslated();
                                }
                            }, true);

                        }

                    }
                };

            }
            MessageHandler.postTaskDelayed(translating, 5 * 1000L);
            return true;
        }
        return super.onError(mp, what, extra);
    }

    private void onTranslated() {
        // initPlayer is posted through MessageHandler with no delay rather than called directly
        // from the transcoding callback.
        MessageHandler.postTaskDelayed(() -> initPlayer(), 0L);
    }

}
