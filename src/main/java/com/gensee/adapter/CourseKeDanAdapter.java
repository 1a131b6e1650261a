/*
 * Lists CourseKeDan entries by name, adds a date line whose content depends on the type passed to
 * notifyData, and opens a course screen when a row is tapped. notifyData sets both the list and
 * the type before redrawing, and every bound row reads that one type, so all rows share the same
 * date format. getView recycles rows through the holder stored in the view tag and calls init to
 * bind each position.
 */
package com.gensee.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.CourseDetailActivity;
import com.gensee.app.courseList.CourseListActivity;
import com.gensee.entity.CourseKeDan;
import com.gensee.utils.Date4String;
import com.gensee.utils.HepStringUtil;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CourseKeDanAdapter extends AbstractAdapter {
	// 内容
	private ArrayList<CourseKeDan> courseKeDans = new ArrayList<CourseKeDan>();

	/**
	 * Selects which date the rows show: 1 creation time, 2 start-to-end range, 3 finish time; it
	 * stays 0 until the first notifyData call.
	 */
	private int type;

	/**
	 * Replaces the list by reference; the given type applies to every row.
	 */
	public void notifyData(ArrayList<CourseKeDan> courseKeDans, int type) {
		this.courseKeDans = courseKeDans;
		this.type = type;
		notifyDataSetChanged();
	}

	public CourseKeDanAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		return courseKeDans.get(position);
	}

	@Override
	public int getCount() {
		return courseKeDans.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次从getView()方法中，调用ViewHolder
		// 初始化ViewHolder

		AbstractViewHolder holder;

		if (convertView != null) {

			// A recycled row already carries its holder in its tag, so only the data is rebound.
			holder = (AbstractViewHolder) convertView.getTag();

		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_course_layout, null);

			// The new holder is stored in the tag so later reuse of this view skips the
			// findViewById lookups.
			holder = createViewHolder(convertView);

			convertView.setTag(holder);

		}

		holder.init(position);
		return convertView;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_coursekedan_layout, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CartViewHolder(convertView);
	}

	protected class CartViewHolder extends AbstractViewHolder {
		TextView course_item_top_tv;
		TextView course_item_center_tv;

		LinearLayout lyCourse;

		public CartViewHolder(View convertView) {
			course_item_top_tv = (TextView) convertView
					.findViewById(R.id.course_item_top_tv);
			course_item_center_tv = (TextView) convertView
					.findViewById(R.id.course_item_center_tv);
			lyCourse = (LinearLayout) convertView
					.findViewById(R.id.course_item_ly);
		}

		@Override
		public void init(int position) {
			final CourseKeDan courseKeDan = courseKeDans.get(position);

			course_item_top_tv.setText(courseKeDan.getName());
			// Types 1 to 3 show the date line set below; any other type hides it.
			course_item_center_tv.setVisibility(type >= 1 && type <= 3 ? View.VISIBLE : View.GONE);
			if (type == 1) {
				String date = courseKeDan.getCreateTime();
				
				// Each date string is converted by Date4String and cut with
				// HepStringUtil.subString from 0 to 10 before the label is prepended.
				String time = "时间:"
						+ HepStringUtil.subString(new Date4String()
								.date4Str(date), 0, 10);
				course_item_center_tv.setText(time);
			} else if (type == 2) {
				// Joins label, start date, the "to" string and end date into one line, in that
				// order.
				String time = context.getString(R.string.course_exday) + ":";
				String date = courseKeDan.getStartTime();
				time += HepStringUtil.subString(
						new Date4String().date4Str(date), 0, 10);
				time += context.getString(R.string.to);
				date = courseKeDan.getEndTime();
				time += HepStringUtil.subString(
						new Date4String().date4Str(date), 0, 10);

				course_item_center_tv.setText(time);
			} else if (type == 3) {
				String date = courseKeDan.getFinishTime();
				String time = "时间:"
						+ HepStringUtil.subString(new Date4String()
								.date4Str(date), 0, 10);
				course_item_center_tv.setText(time);
			}
			// A tap on the row layout carries the whole CourseKeDan as the course_kedan extra;
			// course type "1" opens the course list screen, "2" the course detail screen, and any
			// other value does nothing.
			lyCourse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (courseKeDan.getCourseType().equals("1")) {
						Intent intent = new Intent(context,
								CourseListActivity.class);
						intent.putExtra("course_kedan", courseKeDan);
						context.startActivity(intent);
					} else if (courseKeDan.getCourseType().equals("2")) {
						Intent intent = new Intent(context,
								CourseDetailActivity.class);
						intent.putExtra("course_kedan", courseKeDan);
						context.startActivity(intent);
					}

				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * List rows are not enabled, so taps reach only the row layout's own listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		
		return false;
	}
}
