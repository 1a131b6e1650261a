/*
 * Lists plain strings in the enroll row through an anonymous holder that writes the String at each
 * position as the row text.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

public class FamilyNameAdpter extends CourseEnrollAdapter {

	public FamilyNameAdpter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {

		return new CourseEnrollViewHolder(convertView) {
			@Override
			public void init(int position) {

				tvMessage.setText((String) objectList.get(position));
			}

		};
	}

}
