/*
 * Base list adapter for the enroll pickers. It keeps its own list of items and inflates one row
 * layout for every subclass. Each subclass supplies createViewHolder, and that holder writes into
 * the shared message text from the item at a given position.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseEnrollAdapter extends AbstractAdapter {
	protected List<Object> objectList = new ArrayList<Object>();

	/**
	 * Replaces the contents with a copy of the given items and refreshes the list, so later
	 * changes to the caller's list show only after another call; a null argument throws from
	 * addAll.
	 */
	public void notifyObjectList(List<?> objectList) {
		this.objectList.clear();
		this.objectList.addAll(objectList);
		this.notifyDataSetChanged();
	}

	public CourseEnrollAdapter(Context context) {
		super(context);
	}
	
	
	@Override
	public int getCount() {
		return objectList.size();
	}

	protected abstract class CourseEnrollViewHolder extends AbstractViewHolder {
		protected TextView tvMessage;

		public CourseEnrollViewHolder(View view) {
			tvMessage = (TextView) view.findViewById(R.id.message_tv);
		}
	}

	@Override
	public Object getItem(int position) {
		return objectList.get(position);
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.centralize_course_enroll_item_lv_layout, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
