/*
 * Shows the chapters of one course as Viewenrolldetail rows in a ChapterAdapter, which notifyData
 * fills in a single step rather than fetching here, and lets the user play a chapter or queue
 * chapter downloads. The bound course object only takes part when it is a StudyMyCourse: onPlay
 * and startDownLoad copy the chosen chapter's name, id and video URL into it, and isOnlyTitle uses
 * its state to decide whether the download bar shows. Playing resolves the recorded video address
 * through CourseTrans behind a progress dialog and then opens PlayActivity_Online with the course,
 * kedanID and courseType. For that reason, setKedanID and setCourseType should be called before a
 * chapter is played.
 */
package com.gensee.app.courseList;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.ChapterAdapter;
import com.gensee.amc.PlayActivity_Online;
import com.gensee.app.AbstractLvHolder;
import com.gensee.app.BaseActivity;
import com.gensee.app.GenseeToast;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CourseStatus;
import com.gensee.entity.StudyMyCourse;
import com.gensee.entity.Viewenrolldetail;
import com.gensee.parse.CourseTrans;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.SystemUtil;

import java.util.ArrayList;

/**
 * 课程章节
 */

public class ChapterListHolder extends AbstractLvHolder implements ChapterAdapter.OnCompulsoryer {

    private ChapterAdapter chapterAdapter;

    private TextView tvSelectAll;
    private Button btnDownload;
    private RelativeLayout relBottom;
    /**
     * Holds whatever object the holder was built with; only a StudyMyCourse is acted on.
     */
    private Object course;
    /**
     * Sent as the enrollid extra when a chapter is played, and stays 0 unless setKedanID is
     * called.
     */
    private int kedanID;
    private String courseType;

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setKedanID(int kedanID) {
        this.kedanID = kedanID;
    }

    private static final String TAG = "ComplusoryListHolder";

    public ChapterListHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.download_select_all_tv:
                selectAll();
                break;
            case R.id.compulsory_download_btn:
                download();
                break;
            default:
                break;
        }
    }

    private void download() {
        // The adapter reports whether any task was added, and that result picks which three-second
        // toast is shown.
        boolean add = chapterAdapter.download();
        if (add) {
            GenseeToast.showCenter(getContext(), R.string.download_task_add, 3 * 1000);
        } else {
            GenseeToast.showCenter(getContext(), R.string.download_no_task_add, 3 * 1000);
        }
    }

    private void selectAll() {
        chapterAdapter.selectAll();
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        tvSelectAll = (TextView) findViewById(R.id.download_select_all_tv);
        tvSelectAll.setOnClickListener(this);

        btnDownload = (Button) findViewById(R.id.compulsory_download_btn);
        btnDownload.setOnClickListener(this);

        relBottom = (RelativeLayout) findViewById(R.id.compulsory_bottom_rel);

        course = obj;
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        // Chapters arrive all at once through notifyData, so pull-to-refresh and load-more are
        // turned off.
        lv.setXListViewListener(null);
        chapterAdapter = new ChapterAdapter(getContext(), this);
        lv.setAdapter(chapterAdapter);
        // Stays hidden until onResume uses isOnlyTitle to decide whether the bottom bar applies.
        relBottom.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Object obj) {

    }

    @Override
    protected void getRemoteData() {

    }

    @Override
    protected void getRemoteData(String msg) {

    }

    /**
     * Replaces the adapter's rows in one call. The list must not be null, because its toString is
     * logged first.
     */
    public void notifyData(ArrayList<Viewenrolldetail> enrolldetails) {
        GenseeLog.d(TAG, enrolldetails.toString());
        chapterAdapter.notifyData(enrolldetails);
    }

    public void onResume() {
        if (chapterAdapter != null)
            chapterAdapter.notifyDataSetChanged();
        relBottom.setVisibility(isOnlyTitle() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPlay(Viewenrolldetail enrolldetail, View view) {
        // Without a network, the course is left unchanged and no dialog is shown.
        if (!SystemUtil.isNetEnable(getContext())) {
            GenseeToast.showCenter(getContext(), R.string.err_net_disable, Toast.LENGTH_SHORT);
            return;
        }
        if (course instanceof StudyMyCourse) {
            StudyMyCourse olCourse = (StudyMyCourse) course;
            olCourse.setCourseWarename(enrolldetail.getName());
            // is_finished must be a decimal integer string, because parseInt throws otherwise. The
            // value 3 maps to unstudied, 0 to studying, and any other value, such as 1, to
            // studied.
            int is_finished = Integer.parseInt(enrolldetail.getIs_finished());
            switch (is_finished) {
                case 3:
                    olCourse.setStudyState(CourseStatus.STUDY_ST_UNSTUDY);
                    break;
                case 0:
                    olCourse.setStudyState(CourseStatus.STUDY_ST_STUDYING);
                    break;
                default:
                    olCourse.setStudyState(CourseStatus.STUDY_ST_STUDIED);
                    break;
            }
            olCourse.setCoursewareId(enrolldetail.getId());
            olCourse.setVideoUrl(enrolldetail.getVediourl());
            CourseTrans.ICourseTransation transationListener = new CourseTrans.ICourseTransation() {

                @Override
                public void onTransEnd(final BaseCourse transCourse) {
                    // The dialog is closed on every result, and playback starts only when the
                    // resolved course has a non-empty HLS address.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) getContext()).dismissProgressDialog();
                            if (!HepStringUtil.isEmpty(transCourse.getHls())) {
                                transCourse.setTitle(olCourse.getName());
                                playCourse(transCourse);
                            } else {
                                GenseeToast.showCenter(getContext(), R.string.vod_addr_unable, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            };
            ((BaseActivity) getContext()).showProgressDialog(R.string.wait_latter);
            // The dialog shown just before this call is closed either by the callback or by
            // parseRecordXml when resolution does not start.
            parseRecordXml(olCourse, enrolldetail, transationListener, true);
        }
    }

    /**
     * 解析录播地址
     */
    private void parseRecordXml(StudyMyCourse myCourse, Viewenrolldetail enrolldetail,
                                CourseTrans.ICourseTransation transationListener, boolean reqComplete) {
        // When transResolution returns false, the dialog is closed here and the
        // unavailable-address toast is shown.
        boolean transStarted = CourseTrans.transResolution(enrolldetail.getVediourl(), myCourse,
                transationListener,
                reqComplete);
        if (!transStarted) {
            ((BaseActivity) getContext()).dismissProgressDialog();
            GenseeToast.showCenter(getContext(), R.string.vod_addr_unable, Toast.LENGTH_SHORT);
        }
    }

    private void playCourse(BaseCourse course) {
        Intent intent = this.newIntent(PlayActivity_Online.class);
        // The fixed menu code is set on the course before it goes into the intent, and the same
        // course is also stored in ConfigApp.
        course.setMenuCode("MC0002");
        intent.putExtra("course", course);
        intent.putExtra("enrollid",kedanID);
        intent.putExtra("courseType",courseType);
        ConfigApp.getIns().setCourse(course);
        startActivity(intent);
    }

    @Override
    public boolean isOnlyTitle() {
        // Only a StudyMyCourse in state 1 counts as more than a title. Any other object or state
        // returns true, which keeps the download bar hidden in onResume.
        if (course instanceof StudyMyCourse) {
            if (((StudyMyCourse) course).getState() == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void startDownLoad(Viewenrolldetail enrolldetail) {
        // Unlike onPlay, this needs no network check and no address resolution. The course title
        // is set from its name, and the activity's startDownLoading takes over with false as its
        // second argument.
        if (!(course instanceof StudyMyCourse))
            return;
        StudyMyCourse myCourse = (StudyMyCourse) course;
        myCourse.setCourseWarename(enrolldetail.getName());
        myCourse.setCoursewareId(enrolldetail.getId());
        myCourse.setTitle(myCourse.getName());
        myCourse.setVideoUrl(enrolldetail.getVediourl());
        ((BaseActivity) getContext()).startDownLoading(myCourse, false);
    }
}
