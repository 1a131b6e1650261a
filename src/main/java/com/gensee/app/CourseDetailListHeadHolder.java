/*
 * Fills the header of a course list detail screen. updateCourse takes its name, picture and
 * teacher from a StudyMyCourse and hides the action button. updateCourseState can later set the
 * author line and the button from a BaseCourse, choosing the centralized, online or Micro branch
 * by subtype, menu code and state. initComp looks up the views. initData keeps the construction
 * data as the listener only if it implements this class's own nested OnDetailOptioner, not the one
 * in CourseDetailHeadHolder. Every button handler checks that listener for null before calling it.
 */
package com.gensee.app;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.CourseStatus;
import com.gensee.entity.Micro;
import com.gensee.entity.OnlineCourse;
import com.gensee.entity.StudyMyCourse;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseDetailListHeadHolder extends AbsHolder {
    /**
     * Logs under the same tag text as CourseDetailHeadHolder.
     */
    private  final static String TAG = "CourseDetailHeadHolder";
    private TextView txtCourseName;
    private TextView txtCourseExtra;
    /**
     * Second extra line. The centralized branch sets the date range on it, and the online branch
     * hides it.
     */
    private TextView txtCourseExtra1;
    private ImageView imgCourse;
    private Button btnCourseAction;
    /**
     * Null unless the construction data implements this class's OnDetailOptioner.
     */
    private OnDetailOptioner mOptioner;

    public CourseDetailListHeadHolder(View baseView, Object data) {
        super(baseView, data);
    }

    @Override
    protected void initComp(Object data) {
        btnCourseAction = (Button) findViewById(R.id.btnCourseAction);
        txtCourseName = (TextView) findViewById(R.id.txtCourseName);
        txtCourseExtra = (TextView) findViewById(R.id.txtExtra);
        imgCourse = (ImageView) findViewById(R.id.imgCourse);
        txtCourseExtra1 = (TextView) findViewById(R.id.txtExtra1);
    }

    @Override
    protected void initData(Object data) {
        if (data instanceof OnDetailOptioner) {
            mOptioner = (OnDetailOptioner) data;
        }
    }


    /**
     * Callbacks for the action button. The interface is separate from the one in
     * CourseDetailHeadHolder, so a listener must implement this one to be picked up.
     */
    public interface OnDetailOptioner {
        void onOnlineActive(BaseCourse bc, View view);

        void onCentralizePlay(BaseCourse bc, View view);

        void onCentralizeEnroll(BaseCourse bc, View view);

        void onOnlineEnroll(BaseCourse bc, View view);

        void onMicroCoursePlay(BaseCourse bc, View view);
    }

    /**
     * Uses StudyMyCourse fields rather than BaseCourse ones. The button is hidden here and shows
     * again only if updateCourseState enables it.
     */
    public void updateCourse(StudyMyCourse bc) {
        String courseName = bc.getName();
        String coursePic = bc.getPicture();
        String teacher = bc.getTeacher();
        // An empty teacher gives an empty authorText. Unlike updateCourseState, it is still set on
        // the line without changing its visibility.
        String authorText = HepStringUtil.isEmpty(teacher) ? ""
                : getString(R.string.schedule_teacher) + teacher;

        txtCourseExtra.setText(authorText);
        txtCourseName.setText(courseName);
        GenseeLog.d(TAG, "course = " + bc.hashCode());
        btnCourseAction.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(coursePic, imgCourse,
        		HEPApp.getIns().getCornerOptions(5, R.drawable.dfimag));
    }

    /**
     * 更新课程的状态
     *
     * @param bc
     */
    public void updateCourseState(BaseCourse bc) {
        // A course of none of the three types leaves the header as updateCourse left it.
        if (bc instanceof CentralizedCourse) {
            refreshCentralizeState((CentralizedCourse) bc);

        } else if (bc instanceof OnlineCourse) {
            refreshOnlineState((OnlineCourse) bc);
        } else if (bc instanceof Micro) {

            final Micro micro = (Micro) bc;
            final String weiKeAuthor = micro.getWeiKeAuthor();
            // An empty author yields an empty authorText, which hides the line. Otherwise author
            // "X" becomes the schedule_teacher text followed by "X".
            String authorText = HepStringUtil.isEmpty(weiKeAuthor) ? ""
                    : getString(R.string.schedule_teacher) + weiKeAuthor;

            if (!HepStringUtil.isEmpty(authorText)) {
                txtCourseExtra.setText(authorText);
                txtCourseExtra.setVisibility(View.VISIBLE);
            } else {
                txtCourseExtra.setVisibility(View.GONE);
            }
            // Micro courses always show the button, labelled learn_now and bound to
            // onMicroCoursePlay.
            btnCourseAction.setVisibility(View.VISIBLE);
            btnCourseAction.setText(R.string.learn_now);
            btnCourseAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Log.e("abc", "btnOnclick");
                    if (mOptioner != null)
                        mOptioner.onMicroCoursePlay(micro, v);
                }
            });
        }
    }

    /**
     * 在线课程激活
     *
     * @param oc
     */
    private void onlineActive(OnlineCourse oc) {
        // Gives the button the enroll colour and background, shows it and binds onOnlineActive.
        // Callers may relabel and rebind it afterwards.
        btnCourseAction.setText(R.string.jhuo);
        btnCourseAction.setTextColor(getContext().getResources().getColor(
                R.color.enroll_text_color));
        btnCourseAction.setBackgroundResource(R.drawable.selector_btn_enroll);
        btnCourseAction.setVisibility(View.VISIBLE);
        btnCourseAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptioner != null)
                    mOptioner.onOnlineActive(oc, v);
            }
        });
    }

    /**
     * 在线课程状态刷新
     *
     * @param oc
     */
    private void refreshOnlineState(final OnlineCourse oc) {
        String menuCode = oc.getMenuCode();
        String allAuthor = oc.getAllAuthor();
        // allAuthor is preferred; author is the fallback only when allAuthor is empty.
        if (HepStringUtil.isEmpty(allAuthor)) {
            allAuthor = oc.getAuthor();
        }
        String authorText = HepStringUtil.isEmpty(allAuthor) ? ""
                : getString(R.string.schedule_teacher) + allAuthor;

        if (!HepStringUtil.isEmpty(authorText)) {
            txtCourseExtra.setText(authorText);
            txtCourseExtra.setVisibility(View.VISIBLE);
        } else {
            txtCourseExtra.setVisibility(View.GONE);
        }

        int state = oc.getState();

        // The date line is never shown for online courses.
        txtCourseExtra1.setVisibility(View.GONE);
        // MC0002 and MC0007 hide the button. Any menu code other than these and CB0002 leaves its
        // visibility as updateCourse or an earlier call set it.
        if ("MC0002".equals(menuCode)
                || "MC0007".equals(menuCode)) {
            btnCourseAction.setVisibility(View.GONE);
        } else if ("CB0002".equals(menuCode)) {
            // Hidden first, so only state 6 or state 1 ends up showing the button.
            btnCourseAction.setVisibility(View.GONE);
            // 未激活: activate; 可报名: the same button relabelled to enroll
            if (state == 6 || state == 1) {
                onlineActive(oc);
            }
            // State 1 keeps the styling from onlineActive but swaps in the enroll label and the
            // onOnlineEnroll handler. State 6 keeps the activate label and handler.
            if (state == 1) {
                btnCourseAction.setText(R.string.enroll);
                btnCourseAction.setOnClickListener(v -> { if (mOptioner != null) mOptioner.onOnlineEnroll(oc, v); });
            }
            // Under CB0002 the author line is forced visible even when authorText was empty.
            txtCourseExtra.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 面授课程状态刷新
     *
     * @param cc
     */
    private void refreshCentralizeState(final CentralizedCourse cc) {

        if (cc == null) {
            return;
        }
        String menuCode = cc.getMenuCode();
        // Joins course_exday, ":", the start time cut by HepStringUtil.subString with bounds 0 and
        // 10, the "to" text, and the end time cut the same way.
        String courseTimeText = getString(R.string.course_exday) + ":"
                + HepStringUtil.subString(cc.getStartTime(), 0, 10)
                + getString(R.string.to)
                + HepStringUtil.subString(cc.getEndTime(), 0, 10);
        String allAuthor = cc.getAllAuthor();
        if (HepStringUtil.isEmpty(allAuthor)) {
            allAuthor = cc.getAuthor();
        }
        String authorText = HepStringUtil.isEmpty(allAuthor) ? ""
                : getString(R.string.schedule_teacher) + allAuthor;
        if (!HepStringUtil.isEmpty(authorText)) {
            txtCourseExtra.setText(authorText);
            txtCourseExtra.setVisibility(View.VISIBLE);
        } else {
            txtCourseExtra.setVisibility(View.GONE);
        }
        txtCourseExtra1.setText(courseTimeText);
        // MC0005 hides the button; for MC0001 the result depends on the state.
        if ("MC0001".equals(menuCode)
                || "MC0005".equals(menuCode)) {
            if ("MC0005".equals(menuCode)) {
                btnCourseAction.setVisibility(View.GONE);
            } else {
                int state = cc.getState();
                // In state 4 the button shows only when the URL is neither null nor the literal
                // text "null". Its label and styling are not set here.
                if (state == 4) {
                    String url = cc.getVedioUrl();
                    Log.e("url", url+"");
                    if(url==null||"null".equals(url)){
                    	Log.e("url1", url+"");
                    	btnCourseAction.setVisibility(View.GONE);
                    }
                    if (url != null && !"null".equals(url)) {
                    	Log.e("url2", url+"");
                        btnCourseAction.setVisibility(View.VISIBLE);
                        btnCourseAction
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOptioner != null)
                                            mOptioner.onCentralizePlay(cc, v);
                                    }
                                });
                    }

                } else {
                    // Other states show a status label instead; a handler left from an earlier
                    // state is dropped.
                    btnCourseAction.setOnClickListener(null);
                    btnCourseAction.setVisibility(View.VISIBLE);
                    btnCourseAction.setTextColor(getContext().getResources()
                            .getColor(R.color.enroll_text_color));
                    btnCourseAction
                            .setBackgroundResource(R.drawable.selector_btn_enroll);
                    btnCourseAction.setText(CourseStatus.getStatusStringId(state));

                }
            }
        }
        else if ("CB0001".equals(menuCode)
                || "CB0005".equals(menuCode)) {
            // CB0005 hides the button. Under CB0001 only state 1 shows the enroll-styled button
            // bound to onCentralizeEnroll.
            if ("CB0005".equals(menuCode)) {
                btnCourseAction.setVisibility(View.GONE);
            } else {
                int state = cc.getState();// 1表示可报名
                if (state != 1) {// 不可报名
                    btnCourseAction.setVisibility(View.GONE);
                } else {
                    btnCourseAction.setText(R.string.enroll);
                    btnCourseAction.setVisibility(View.VISIBLE);
                    btnCourseAction.setTextColor(getContext().getResources()
                            .getColor(R.color.enroll_text_color));
                    btnCourseAction
                            .setBackgroundResource(R.drawable.selector_btn_enroll);
                    btnCourseAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOptioner != null)
                                mOptioner.onCentralizeEnroll(cc, v);
                        }
                    });
                }
            }
        }

        else if ("CB0006".equals(menuCode)||"MC0006".equals(menuCode)) {
            String url = cc.getVedioUrl();

            // CB0006 and MC0006 show a play button only if ConfigAccount has user info, the URL is
            // neither null nor "null", and the state is 10. Failing any one condition hides it.
            if (ConfigAccount.getIns().getUserInfo() == null || url == null
                    || "null".equals(url)||cc.getState()!=10) {
                btnCourseAction.setVisibility(View.GONE);
            } else {
                btnCourseAction.setVisibility(View.VISIBLE);
                btnCourseAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOptioner != null)
                            mOptioner.onCentralizePlay(cc, v);
                    }
                });
            }

        }
    }
}
