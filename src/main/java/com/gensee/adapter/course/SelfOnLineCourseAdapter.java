/*
 * Supplies a row holder to the inherited online-course adapter. In the normal layout the holder
 * hides both the right-hand control and the center text. A right tap plays the course through the
 * inherited playCourse, and a row tap shows its detail. The search layout instead shows the
 * course's start and end times, each cut to its first 10 characters.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Course;
import com.gensee.utils.HepStringUtil;

/**
 * 自助培训 adapter
 * 
 */
public class SelfOnLineCourseAdapter extends BrowseOnLineCourseAdapter {

    public SelfOnLineCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new SelfOnLineCourseViewHolder(convertView);
    }

    protected class SelfOnLineCourseViewHolder extends AbstractViewHolder {
        protected SelfOnLineCourseViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initValue(Course course) {
            ivRight.setVisibility(View.GONE);
            // The content is still set while hidden, so making the view visible again shows the
            // right text without another bind.
            tvCenter.setVisibility(View.GONE);
            tvCenter.setText(course.getContent());
        }

        @Override
        protected void rightClick(Course course) {
            playCourse(course);
        }

		@Override
		protected void onItemClick(Course course) {
			showDetail(course);
		}

		@Override
		protected void initValue(Course course, boolean isSearch) {
			ivRight.setVisibility(View.GONE);
			// This search layout casts to CentralizedCourse, so it fails for courses of any other
			// type. Dates are cut to 10 characters.
			String value = context.getString(R.string.course_exday) + ":";
			value += HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to);
            value += HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
			tvCenter.setText(value);
		}
    }

}
