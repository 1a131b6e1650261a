/*
 * Shows the detail pages of a course: title index 0 renders the course description as HTML in a
 * WebView, and index 1 lists its chapters through ChapterListHolder. Play and enroll callbacks are
 * handled here as well. Centralized courses open CentralizeActivity with the video URL, while
 * micro courses play at once when an HLS address is present or otherwise wait for CourseTrans to
 * resolve one. Enrollment and activation go to the enrollment helper classes. The course,
 * courseKeDan and courseList fields are inherited from BaseDetailListActivity.
 */
package com.gensee.amc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.enroll.CentrailizeCourseEnroll;
import com.gensee.amc.enroll.OnlineCourseEnroll;
import com.gensee.app.BaseDetailListActivity;
import com.gensee.app.GenseeToast;
import com.gensee.app.courseList.ChapterListHolder;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Menu;
import com.gensee.entity.StudyMyCourse;
import com.gensee.entity.Viewenrolldetail;
import com.gensee.parse.CourseTrans;
import com.gensee.utils.HepStringUtil;

import java.util.ArrayList;

public class CourseListDetailActivity extends BaseDetailListActivity {
	private final static String TAG = "CourseDetailActivity";
	/**
	 * Set only when page 1 is built; onResume forwards to it once it exists.
	 */
	ChapterListHolder chapterListHolder;

	@Override
	protected void onResume() {
		super.onResume();
		if (chapterListHolder != null) {
			chapterListHolder.onResume();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getPageView(Menu menu, LayoutInflater inflater,
			int titleIndex) {
		if (menu == null) {
			return null;
		}

		// Any index other than 0 or 1 yields no page.
		if (titleIndex == 0) {
			return onlyPageView(menu, inflater);
		}
		if (titleIndex == 1) {
			StudyMyCourse courseOne = course;

			// 章节列表
			View view = inflater.inflate(R.layout.compulsory_layout, null);
			// The holder gets the kedan ID and course type before the course's enroll details are
			// handed to it.
			chapterListHolder = new ChapterListHolder(view, courseOne);
			chapterListHolder.setKedanID(courseKeDan.getID());
			chapterListHolder.setCourseType(courseList.getCourseType());
			ArrayList<Viewenrolldetail> viewenrolldetails = courseOne
					.getViewenrolldetails();
			chapterListHolder.notifyData(viewenrolldetails);
			return chapterListHolder.getView();
		}

		return null;
	}

	private View onlyPageView(Menu menu, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.base_onlytext_layout, null);
		WebView webView = (WebView) view.findViewById(R.id.txtContent);

		String content = course.getDescription();

		WebSettings webSettings = webView.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);

		// The description is loaded as UTF-8 HTML with no base URL.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		return view;
	}

	@Override
	public void onCentralizePlay(BaseCourse course, View v) {
		Intent intent = new Intent(this, CentralizeActivity.class);
		intent.putExtra("centralize.url",
				course.getVideoUrl());
		startActivity(intent);
	}

	@Override
	public void onMicroCoursePlay(final BaseCourse course, View v) {
		// A course that already has an HLS address skips resolution and plays at once.
		if (!HepStringUtil.isEmpty(course.getHls())) {
			playCourse(course);
			return;
		}

		CourseTrans.ICourseTransation listener = new CourseTrans.ICourseTransation() {

			@Override
			public void onTransEnd(final BaseCourse transCourse) {
				// The result is moved onto the UI thread before the dialog and toast are touched;
				// a resolved course without HLS gets the unavailable toast.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						if (!HepStringUtil.isEmpty(transCourse.getHls())) {
							playCourse(transCourse);
							return;
						}

						GenseeToast.showCenter(getApplicationContext(),
								R.string.vod_addr_unable,
								Toast.LENGTH_SHORT);
					}
				});
			}

		};

		showProgressDialog(R.string.wait_latter, true);
		// A false return means resolution could not start, so the dialog is closed and the toast
		// shown here; otherwise the dialog stays open until onTransEnd.
		if (!CourseTrans.transResolution(course.getVideoUrl(), course, listener,
				true)) {
			dismissProgressDialog();
			GenseeToast
					.showCenter(getApplicationContext(), R.string.vod_addr_unable,
							Toast.LENGTH_SHORT);
		}
	}

	private void playCourse(BaseCourse course) {
		// Stored as the app's current course and also passed to PlayActivity as the "course"
		// extra.
		ConfigApp.getIns().setCourse(course);

		Intent intent = new Intent(getApplicationContext(),
				PlayActivity.class);
		intent.putExtra("course", course);

		startActivity(intent);
	}

	@Override
	public void onCentralizeEnroll(BaseCourse course, View v) {
		new CentrailizeCourseEnroll(this).courseEnroll(course, null);
	}

	@Override
	public void onOnlineEnroll(BaseCourse course, View v) {
		new OnlineCourseEnroll(this).courseEnroll(course, null);
	}

	@Override
	public void onOnlineActive(BaseCourse course, View v) {
		// Activation uses the user info currently stored in ConfigAccount.
		new OnlineCourseEnroll(this).activeCourse(
				ConfigAccount.getIns().getUserInfo(), course);
	}

	@Override
	protected void onTitleInit(Button title_left_btn,
			ImageView title_left_back, TextView title_left_title,
			Button title_right_btn, ImageView title_right_portrait,
			ImageView title_qr_right) {
		super.onTitleInit(title_left_btn, title_left_back, title_left_title,
				title_right_btn, title_right_portrait, title_qr_right);
		// Both the portrait and the QR buttons are hidden on this screen, the QR one through the
		// parameter and the field alike.
		title_right_portrait.setVisibility(View.GONE);
		title_right_portrait
				.setImageResource(R.drawable.selector_btn_share);
		title_qr_right.setVisibility(View.GONE);
		this.title_qr_right.setVisibility(View.GONE);
		this.title_qr_right.setImageResource(R.drawable.qr);
	}

	@Override
	protected void onRightClicked(View v) {
		super.onRightClicked(v);
	}

}
