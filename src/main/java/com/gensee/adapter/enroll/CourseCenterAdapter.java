/*
 * Shows course centers in the shared enroll list row: each row's text is the center name of the
 * CourseCenter at that position.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

import com.gensee.entity.CourseCenter;

public class CourseCenterAdapter extends CourseEnrollAdapter{

	public CourseCenterAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CourseCenterViewHolder(convertView);
	}

	protected class CourseCenterViewHolder extends CourseEnrollViewHolder{

		public CourseCenterViewHolder(View view) {
			super(view);
		}

		@Override
		public void init(int position) {
			// The list must hold CourseCenter items here, or this cast throws ClassCastException.
			CourseCenter  courseCenter = (CourseCenter) objectList.get(position);
			tvMessage.setText(courseCenter.getCenterName());
		}
		
	}

}
