/*
 * Shows Sex entries in the shared enroll row, writing each entry's name as that row's text.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

import com.gensee.entity.Sex;

public class SexAdapter extends CourseEnrollAdapter {

	public SexAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new SexViewHolder(convertView);
	}

	protected class SexViewHolder extends CourseEnrollViewHolder {

		public SexViewHolder(View view) {
			super(view);
		}

		@Override
		public void init(int position) {
			// Items handed to notifyObjectList must be Sex objects, or this cast fails.
			Sex sex = (Sex) objectList.get(position);
			tvMessage.setText(sex.getName());
		}
	}

}
