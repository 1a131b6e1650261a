/*
 * Lists the courses of one CourseKeDan by name and, on tap, either opens a course detail screen
 * or, for course type 13, asks the server about the live session. For that path the adapter's
 * context is cast to CourseListActivity to show and hide a progress dialog and to run the result
 * handling on the UI thread. State 1 first sends a learning record through studyPlay and then
 * opens the centralize screen with the first video URL from the response; other states produce a
 * short centered toast. The CourseKeDan given at construction supplies the enrollment id to both
 * requests.
 */
package com.gensee.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.CentralizeActivity;
import com.gensee.amc.CourseListDetailActivity;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.courseList.CourseListActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CourseKeDan;
import com.gensee.entity.CourseList;
import com.gensee.entity.StudyMyCourse;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqLearnRecord;
import com.gensee.service.req.ReqStudyMyCourse;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CourseListAdapter extends BaseAdapter {
	// context
	private Context context;
	// 内容
	private ArrayList<CourseList> courseLists;

	/**
	 * Parent entry passed along to detail screens and used as the enrollment id in both server
	 * requests.
	 */
	private CourseKeDan courseKeDan;

	public CourseListAdapter(Context context, CourseKeDan courseKeDan) {
		this.context = context;
		this.courseLists = new ArrayList<CourseList>();
		this.courseKeDan = courseKeDan;
	}

	public void notifyData(ArrayList<CourseList> courseLists) {
		this.courseLists = courseLists;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return courseLists.get(position);
	}

	@Override
	public int getCount() {
		return courseLists.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are not enabled; taps are handled only by the row layout's listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次从getView()方法中，调用ViewHolder
		// 初始化ViewHolder

		CartViewHolder holder;

		Object item = getItem(position);

		// A String item is drawn as a centered full-width TextView built fresh each time and never
		// recycled.
		if (item instanceof String) {
			TextView tv = new TextView(context);
			tv.setText((String) item);
			// 设置居中
			tv.setGravity(Gravity.CENTER);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(param);
			return tv;
		}

		// A recycled TextView from the String branch has no holder, so a new row is inflated
		// instead of reading its tag.
		if (convertView != null && !(convertView instanceof TextView)) {

			holder = (CartViewHolder) convertView.getTag();

		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_coursekedan_layout, null);

			holder = new CartViewHolder(convertView);

			convertView.setTag(holder);

		}

		holder.init(position);
		return convertView;
	}

	protected class CartViewHolder {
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

		public void init(int position) {
			final CourseList courseList = courseLists.get(position);

			course_item_top_tv.setText(courseList.getCourseName());

			// Course rows never show the second text line.
			course_item_center_tv.setVisibility(View.GONE);

			lyCourse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Any type other than 13 opens the detail screen with both the course and its
					// parent entry as extras.
					if (!courseList.getCourseType().equals("13")) {// 13在线直播
						Intent intent = new Intent(context,
								CourseListDetailActivity.class);
						intent.putExtra("course_kedan", courseList);
						intent.putExtra("CoursekeDan", courseKeDan);
						context.startActivity(intent);

					} else {

						// This path requires the adapter's context to be a CourseListActivity,
						// since it is cast to show and dismiss the dialog and to reach the UI
						// thread. The request holds the current user, the course id, the type
						// parsed to an int (13 here) and the parent entry's id.
						ReqStudyMyCourse reqStudyMyCourse = new ReqStudyMyCourse(
								ConfigAccount.getIns().getUserInfo());
						reqStudyMyCourse.setCourseid(courseList.getID());
						reqStudyMyCourse.setCourseType(Integer
								.parseInt(courseList.getCourseType()));
						reqStudyMyCourse.setEnrchoid(courseKeDan.getID());

						((CourseListActivity) context)
								.showProgressDialog("加载中");

						// The dialog is shown before the request and dismissed in the callback
						// before anything else runs.
						HEPMSProxy.StudyMyCourse(reqStudyMyCourse,
								new IHEPMSProxy.OnResp() {

									@Override
									public void onResp(final RespBase response) {
										((CourseListActivity) context)
												.dismissProgressDialog();

										((CourseListActivity) context)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// When handErrMessage returns true, nothing more is
														// done with the response.
														if (MessageHandler
																.handErrMessage(
																		context,
																		response)) {
															return;
														}

														StudyMyCourse studyMyCourse = (StudyMyCourse) response
																.getData();

														// On state 1 the learning record is sent first, then
														// the first entry of getViewenrolldetails supplies
														// the URL passed as centralize.url.
														if (studyMyCourse
																.getState() == 1) {
															studyPlay(studyMyCourse);

															Intent intent = new Intent(
																	context,
																	CentralizeActivity.class);
															intent.putExtra(
																	"centralize.url",
																	studyMyCourse
																			.getViewenrolldetails()
																			.get(0)
																			.getVediourl());
															context.startActivity(intent);

														} else {
															// States -1, -2 and -3 map to ended, not started and
															// no live video messages; any other state leaves the
															// text empty and still shows the toast.
															String string = "";
															if (studyMyCourse
																	.getState() == -1) {
																string = string
																		+ "直播已结束";
															} else if (studyMyCourse
																	.getState() == -2) {
																string = string
																		+ "直播未开始";
															} else if (studyMyCourse
																	.getState() == -3) {
																string = string
																		+ "没有直播视频";
															}

															GenseeToast
																	.showCenter(
																			context,
																			string,
																			Toast.LENGTH_SHORT);
														}
													}
												});
									}
								});
					}

				}
			});
		}

	}

	protected View createView() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_coursekedan_layout, null);
	}

	/**
	 * Sends a learning record for the first courseware entry with every progress counter at zero,
	 * marked elective, unfinished and with course type 3; the course id is parsed from the
	 * response's string id, and the reply is not used.
	 */
	private void studyPlay(StudyMyCourse studyMyCourse) {
		ReqLearnRecord reqLearnRecord = new ReqLearnRecord(ConfigAccount
				.getIns().getUserInfo());
		reqLearnRecord.setCourseId(Integer.parseInt(studyMyCourse.getId()));
		reqLearnRecord.setCourseWareId(studyMyCourse.getViewenrolldetails()
				.get(0).getId());
		reqLearnRecord.setElective(true);
		reqLearnRecord.setEnd(0);
		reqLearnRecord.setStart(0);
		reqLearnRecord.setPlaySec(0);
		reqLearnRecord.setTotalSec(0);
		reqLearnRecord.setIsFinished("0");
		reqLearnRecord.setEnrollid(courseKeDan.getID());
		reqLearnRecord.setCoursetype("3");

		HEPMSProxy.LearnRecord(reqLearnRecord, new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase response) {

			}
		});
	}
}
