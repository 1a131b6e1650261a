/*
 * Gives the inherited online-course adapter a row holder whose normal layout hides the right-hand
 * control and the center text. A right tap plays the course and a row tap shows its detail. The
 * search layout shows a date range built from the first 10 characters of the start and end times.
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
public class SelfSchoolCourseAdapter extends BrowseOnLineCourseAdapter {
	public SelfSchoolCourseAdapter(Context context) {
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
			// GONE frees the space the text would take, and the content is set anyway for when it
			// is shown.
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
			// Any course that is not a CentralizedCourse makes the casts below throw a
			// ClassCastException.
			ivRight.setVisibility(View.GONE);
			String value = context.getString(R.string.course_exday) + ":";
			value += HepStringUtil.subString(
					((CentralizedCourse) course).getStartTime(), 0, 10);
			value += context.getString(R.string.to);
			value += HepStringUtil.subString(
					((CentralizedCourse) course).getEndTime(), 0, 10);
			tvCenter.setText(value);
		}
	}

}
