/*
 * Lists schedule entries as rows of time, content and author, and the rows are disabled for list
 * clicks. The adapter keeps the caller's list as given, and each holder fills its row from that
 * list in init.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表Adapter
 */
public class ScheduleListAdapter extends AbstractAdapter {
	private List<Schedule> scheduleList = new ArrayList<Schedule>();

	public ScheduleListAdapter(Context context) {
		super(context);
	}

	public void notifyData(List<Schedule> scheduleList) {
		// Stores the caller's list itself; null is allowed and counts as zero rows.
		this.scheduleList = scheduleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scheduleList == null ? 0 : scheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.schedule_item_layout, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		return new ScheduleViewHolder(view);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * 视图持有者
	 */
	protected class ScheduleViewHolder extends AbstractViewHolder {
		private TextView tvTime, tvContent, tvTeacher;

		public ScheduleViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_schedule_time);
			tvContent = (TextView) view.findViewById(R.id.tv_schedule_content);
			tvTeacher = (TextView) view.findViewById(R.id.tv_schedule_teacher);
		}

		@Override
		public void init(int position) {
			Schedule schedule = scheduleList.get(position);
			String startAndEnd = schedule.getScheduleTitle();
			// Example: "09:00 - 10:00" becomes "09:00 " + to_zhi + " 10:00"; a null title is shown
			// as empty text.
			startAndEnd = startAndEnd == null ? "" : startAndEnd.replace(" - ", " " + context.getString(R.string.to_zhi) + " ");

			tvTime.setText(startAndEnd);
			tvContent.setText(schedule.getContent());
			tvTeacher.setText(schedule.getAuthor());
		}
	}
}
