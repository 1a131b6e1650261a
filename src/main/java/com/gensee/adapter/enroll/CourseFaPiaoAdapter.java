/*
 * Lists plain strings in the enroll row, writing the string at each position as the row text.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

public class CourseFaPiaoAdapter extends CourseEnrollAdapter {

	public CourseFaPiaoAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new FaPiaoViewHolder(convertView);
	}

	protected class FaPiaoViewHolder extends CourseEnrollViewHolder {

		public FaPiaoViewHolder(View view) {
			super(view);
		}

		@Override
		public void init(int position) {
			// Items passed to notifyObjectList must be Strings for this cast to hold.
			tvMessage.setText((String) objectList.get(position));
		}

	}

}
