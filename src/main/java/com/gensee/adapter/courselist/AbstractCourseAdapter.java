/*
 * Backs a list of CourseKeDan rows and shows one centered message row in place of an empty list
 * when a message is set. setCourseList replaces the rows and refreshes the view. getCount and
 * getItem then report either the courses or that single message string. getView draws the message
 * as a plain TextView, or inflates the course row layout and binds it through a view holder that
 * the subclass makes in createViewHolder. Holders handle their own taps, and showDetail and
 * playCourse here open the next screen.
 */
package com.gensee.adapter.courselist;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.CourseDetailActivity;
import com.gensee.amc.PlayActivity;
import com.gensee.app.courseList.CourseListActivity;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Course;
import com.gensee.entity.CourseKeDan;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCourseAdapter extends BaseAdapter {
	protected Context context;
	protected String menuCode;
	protected List<CourseKeDan> courseList;
	private String noDataMsg;
	protected boolean isSearch = false ;
	
	public AbstractCourseAdapter(Context context) {
		this.context = context;

		courseList = new ArrayList<CourseKeDan>();
	}
	
	public void notifyData(){
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the given courses into the adapter's own list, so courseList keeps the same list
	 * object. This overload leaves isSearch at whatever value it had before.
	 */
	public void setCourseList(List<CourseKeDan> courses , String menuCode ,String noDataMsg) {
		this.menuCode = menuCode;
		
		courseList.clear();
		courseList.addAll(courses);
		this.noDataMsg = noDataMsg;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Same as the three-argument overload, but also records whether these rows come from a search.
	 */
	public void setCourseList(List<CourseKeDan> courses , String menuCode ,String noDataMsg , boolean isSearch) {
		this.menuCode = menuCode;
		
		courseList.clear();
		courseList.addAll(courses);
		this.noDataMsg = noDataMsg;
		this.isSearch = isSearch ;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Empty list with message "No data" gives 1 row, empty list with a null message gives 0,
		// and 5 courses give 5.
		int size = courseList.size();
		if (size == 0) {
			return noDataMsg == null ? 0 : 1;
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		int size = courseList.size();
		// While the list is empty, every position yields the message string. A position past the
		// end of a non-empty list yields null.
		return size == 0 ? noDataMsg : courseList.size() > position ? courseList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup adapterView) {
		Object item = getItem(position);
		// The message row gets a fresh TextView on each call and is never recycled.
		if (item instanceof String) {
			TextView noDataTv = new TextView(context);
			noDataTv.setText((String) item);
			noDataTv.setGravity(Gravity.CENTER);
			noDataTv.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return noDataTv;
		} else {
			AbstractViewHolder viewHolder = null;
			// A recycled TextView is an old message row with no holder in its tag, so it must be
			// replaced by a freshly inflated course row.
			if (convertView == null || convertView instanceof TextView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_coursekedan_layout, null);
				viewHolder  = createViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AbstractViewHolder) convertView.getTag();
			}

			// Passes null whenever the item at this position is not a CourseKeDan.
			viewHolder.init(getItem(position) instanceof CourseKeDan ? 
					(CourseKeDan)getItem(position) : null);

			return convertView;
		}
	}
	
	protected void startActivity(Intent intent) {
		this.context.startActivity(intent);
	}
	
	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(context, cls));
	}
	
	/**
	 * A null course is ignored. Otherwise the course is stored in the ConfigApp singleton and
	 * stamped with the current menu code before it is sent as the "course" extra.
	 */
	protected void playCourse(Course course) {
		if (course == null)
			return;

		ConfigApp.getIns().setCourse(course);

		course.setMenuCode(menuCode);
		Intent intent = new Intent(context, PlayActivity.class);
		intent.putExtra("course", course);
		startActivity(intent);
	}

	protected abstract AbstractViewHolder createViewHolder(View convertView) ;
	
	/**
	 * Course type "1" opens the course list screen and "2" opens the detail screen. Any other type
	 * does nothing.
	 */
	protected void showDetail(CourseKeDan coursekedan) {
		if (coursekedan.getCourseType().equals("1")) {
			Intent intent = new Intent(context,CourseListActivity.class);
			intent.putExtra("course_kedan", coursekedan);
			context.startActivity(intent);			
		}else if (coursekedan.getCourseType().equals("2")) {
			Intent intent = new Intent(context,CourseDetailActivity.class);
			intent.putExtra("course_kedan", coursekedan);
			context.startActivity(intent);			
		}
	}
	
	/**
	 * Looks up the row's views once per inflated row. getView then keeps the holder in the row's
	 * tag for reuse.
	 */
	protected abstract class AbstractViewHolder {
		protected TextView tvTop, tvCenter, tvBottom,ivRight;
		protected ImageView ivPic;
		protected LinearLayout lyCourse;
		protected ImageView ivPlaying;

		protected AbstractViewHolder(View convertView) {
			tvTop = (TextView) convertView.findViewById(R.id.course_item_top_tv);
			tvCenter = (TextView) convertView.findViewById(R.id.course_item_center_tv);
			tvBottom = (TextView) convertView.findViewById(R.id.course_item_bottom_tv);
			ivPic =  (ImageView) convertView.findViewById(R.id.course_img);
			ivRight = (TextView)convertView.findViewById(R.id.course_item_right_iv);
			lyCourse =  (LinearLayout) convertView.findViewById(R.id.course_item_ly);
			ivPlaying = (ImageView)convertView.findViewById(R.id.course_item_playing_iv);
		
		}

		/**
		 * The click listener is set again on every bind, so a recycled row always reports the
		 * course it currently shows. The center line is always hidden here.
		 */
		protected void init(final CourseKeDan course) {
			lyCourse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClick(course);
				}
			});


			tvTop.setText(course.getName());
			tvCenter.setVisibility(View.GONE);
		}

		protected abstract void initValue(CourseKeDan course);
		
		protected abstract void onItemClick(CourseKeDan course);
		
		protected abstract void rightClick(CourseKeDan course);
	}
}
