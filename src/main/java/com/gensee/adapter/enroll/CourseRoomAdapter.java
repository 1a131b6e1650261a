/*
 * Shows course rooms in the shared enroll row, writing each CourseRoom's name as that row's text.
 */
package com.gensee.adapter.enroll;

import android.content.Context;
import android.view.View;

import com.gensee.entity.CourseRoom;

public class CourseRoomAdapter extends CourseEnrollAdapter{

	public CourseRoomAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CourseRoomViewHolder(convertView);
	}
	protected class CourseRoomViewHolder extends CourseEnrollViewHolder{

		public CourseRoomViewHolder(View view) {
			super(view);
		}

		@Override
		public void init(int position) {
			// Every item must be a CourseRoom; any other type fails this cast with
			// ClassCastException.
			CourseRoom room = (CourseRoom) objectList.get(position);
			tvMessage.setText(room.getName());
		}
		
	}

}
