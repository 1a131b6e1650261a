/*
 * Shows PcdMgr.Pcd entries in the enroll row; the anonymous holder reads each item through getItem
 * and writes its name field as the text.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

import com.gensee.config.PcdMgr;

public class PcdAdpter extends CourseEnrollAdapter {

	public PcdAdpter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CourseEnrollViewHolder(convertView) {
			@Override
			public void init(int position) {
				tvMessage.setText(((PcdMgr.Pcd) getItem(position)).name);
			}
		};
	}
}
