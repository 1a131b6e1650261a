/*
 * Lecture rows that reuse the centralized holder but style the right button by login and
 * enrollment. A logged-in user who is not enrolled sees an enroll button. An enrolled user sees a
 * square play button and the playing icon for state 10. Other states show a disabled "already
 * enrolled" label under menu code "CB0006" and hide the button otherwise. Clicks, item taps and
 * search binding are inherited from CentralizeCourseViewHolder.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltarex.hep.R;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Course;
import com.gensee.utils.HepStringUtil;

public class CastLectureAdapter extends SelfCentralizeCourseAdapter {

    public CastLectureAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new CastLectureHolder(convertView);
    }

    /**
     * Overrides only the non-search initValue; a tap on the button still runs the inherited
     * rightClick, which enrolls or adds to the cart by menu code.
     */
    class CastLectureHolder extends CentralizeCourseViewHolder {

        protected CastLectureHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void initValue(Course course) {
            // The layout's size (wrap_content by item_btn_h) comes back before a branch may
            // square it.
            LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
            size.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            size.height = context.getResources().getDimensionPixelSize(R.dimen.item_btn_h);
            ivRight.setLayoutParams(size);

            // Both branches need a logged-in user; with no user info neither runs and only the
            // date line below is set.
            if (ConfigAccount.getIns().getUserInfo() != null && course.getIsEnrollMent() == 0) {
                ivPlaying.setVisibility(View.GONE);
                ivRight.setEnabled(true);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setBackgroundResource(R.drawable.selector_btn_enroll);
                ivRight.setText(R.string.enroll_1);
            } else if (ConfigAccount.getIns().getUserInfo() != null
                    && 1 == course.getIsEnrollMent()) {
                // State 10 means enrolled and playable: the button becomes a square play button
                // sized from item_btn_play_w_h that reads "播放".
                if (10 == course.getState()) {
                    // 播放
                    ivRight.setVisibility(View.GONE);
                    // Hidden and then shown in the same pass, so the end result is a visible,
                    // enabled play button.
                    ivRight.setEnabled(true);
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setBackgroundResource(R.drawable.selector_play_course);
                    ivRight.setText(R.string.play);
                    // The layout params are changed in place; the next bind restores them.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
                    lp.width = context.getResources().getDimensionPixelSize(
                            R.dimen.item_btn_play_w_h);
                    lp.height = lp.width;
                    ivRight.setLayoutParams(lp);
                    ivPlaying.setVisibility(View.VISIBLE);
                } else {
                    // 已经报名
                    if (menuCode.equals("CB0006")) {
                        ivRight.setEnabled(false);
                        ivRight.setBackgroundResource(R.drawable.selector_btn_enroll);
                        ivRight.setText(R.string.coruse_enroll_have_enroll);

                        ivPlaying.setVisibility(View.GONE);
                    } else {
                        ivRight.setVisibility(View.GONE);
                        ivPlaying.setVisibility(View.GONE);
                    }
                }
            }
            // The date range is written for every course, enrolled or not, from the first ten
            // characters of its start and end times.
            String value = context.getString(R.string.course_exday) + ":"
                    + HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to)
                    + HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
            tvCenter.setText(value);
        }
    }
}
