/*
 * Course list adapter whose rows open the detail or sub-list screen on tap, through showDetail.
 */
package com.gensee.adapter.courselist;

import android.content.Context;
import android.view.View;

import com.gensee.entity.CourseKeDan;
import com.gensee.utils.GenseeLog;

import java.util.List;

public class SelfCentralizeCourseAdapter extends AbstractCourseAdapter {
	public static final String TAG = null;

	public SelfCentralizeCourseAdapter(Context context) {
		super(context);
	}

	/**
	 * Unlike the base overloads, this leaves noDataMsg and isSearch unchanged. An empty list
	 * therefore shows the message row only if an earlier call set one.
	 */
	public void setCourseList(List<CourseKeDan> courses, String menuCode) {
		this.menuCode = menuCode;

		courseList.clear();
		courseList.addAll(courses);

		notifyDataSetChanged();
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CentralizeCourseViewHolder(convertView);
	}

	protected class CentralizeCourseViewHolder extends AbstractViewHolder {

		protected CentralizeCourseViewHolder(View convertView) {
			super(convertView);
		}

		@Override
		protected void initValue(CourseKeDan course) {
		}

		@Override
		protected void onItemClick(CourseKeDan course) {
			// Logs only the hash code of the tapped course, then leaves the routing by course type
			// to showDetail.
			GenseeLog.d(TAG, "onItemClick course = " + course.hashCode());
			showDetail(course);
		}

		@Override
		protected void rightClick(CourseKeDan course) {
		}
	}
}
