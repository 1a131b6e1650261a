/*
 * Backs a list of centralized-training courses: the base adapter calls createViewHolder for each
 * row, and the holder fills and handles that row. The normal layout shows the full start and end
 * times. A tap on the right-hand control opens CentralizeActivity with the course's video URL, and
 * a row tap shows the course detail. Every course passed in is cast to CentralizedCourse, so the
 * list may hold only that type.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.amc.CentralizeActivity;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Course;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

/**
 * 集中培训 adapter
 * 
 */
public class CentralizeCourseAdapter extends AbstractCourseAdapter {
    public static final String TAG = null;
    public CentralizeCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new CentralizeCourseViewHolder(convertView);
    }

    protected class CentralizeCourseViewHolder extends AbstractViewHolder {
        protected CentralizeCourseViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initValue(Course course) {
            // Joins the label, start time, the "to" text and end time, e.g. "label:" + start + to
            // + end, with the times shown in full.
            String value = context.getString(R.string.course_exday) + ":";
            value += ((CentralizedCourse) course).getStartTime();
            value += context.getString(R.string.to);
            value += ((CentralizedCourse) course).getEndTime();
            tvCenter.setText(value);
        }

        @Override
        protected void rightClick(Course course) {
            Intent intent = new Intent(context, CentralizeActivity.class);
            // The URL travels under the key "centralize.url", so the receiving screen must read
            // the same key.
            intent.putExtra("centralize.url", course.getVideoUrl());
            startActivity(intent);
        }

		@Override
		protected void onItemClick(Course course) {
			GenseeLog.d(TAG, "onItemClick course = " + course.hashCode());
			showDetail(course);
		}

		@Override
		protected void initValue(Course course, boolean isSearch) {
			// The search layout hides the right-hand control and keeps only the first 10
			// characters of each time, so a 16-character stamp shows just its first 10.
			ivRight.setVisibility(View.GONE);
			String value = context.getString(R.string.course_exday) + ":";
			value += HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to);
            value += HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
			tvCenter.setText(value);
		}
    }

}
