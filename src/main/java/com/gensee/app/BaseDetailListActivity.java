/*
 * Shows one course's detail page: it reads the course package and course from the launching
 * intent's extras and binds DownloadService. It also builds two tab menus, an introduction and the
 * required content. bindData then calls HEPMSProxy.StudyMyCourse for the learner's record of the
 * course, and only on a successful, non-null reply fills the header holder and hands the menus to
 * the tab pager. Page bodies come from the subclass's getPageView, which the pager reaches through
 * onLoadPageContent.
 */
package com.gensee.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.DownloadService;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CourseKeDan;
import com.gensee.entity.CourseList;
import com.gensee.entity.Menu;
import com.gensee.entity.StudyMyCourse;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqStudyMyCourse;
import com.gensee.view.TabPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailListActivity extends NavActivity implements TabPager.IPagerLoadListener, CourseDetailHeadHolder.OnDetailOptioner{

	private static final String TAG = "BaseDetailActivity";
	private static final int TASKINDEX = 5;
	
	private TabPager tabPager;
	/**
	 * Both come from intent extras in initData and supply the course, course-type and package ids
	 * for the study request.
	 */
	protected CourseKeDan courseKeDan;
	protected CourseList courseList;
	/**
	 * Filled only by the StudyMyCourse reply; while it is null, bindData sends the request.
	 */
	protected StudyMyCourse course;
	/**
	 * Holds exactly the two menus added in onCreate, in introduction-then-required order; the
	 * pager gets them only after the request succeeds.
	 */
	private List<Menu> menus = new ArrayList<Menu>();
	private CourseDetailListHeadHolder holder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras must be read before bindData at the end of onCreate, which returns early without
		// a course package.
		initData(savedInstanceState);
		setContentView(R.layout.base_course_detail_layout);
		
		tabPager = (TabPager) findViewById(R.id.tabDetailPager);
		tabPager.setPagerLoadListener(this);
		
		holder = new CourseDetailListHeadHolder(findViewById(R.id.relDetailHeader), this);
		
		// Binds DownloadService; the connection stores the binder's service in downloadService,
		// and onDestroy unbinds it.
		Intent intent = new Intent(BaseDetailListActivity.this, DownloadService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
		Menu note = new Menu();
		note.setMenuName("课程介绍");
		Menu task = new Menu();
		task.setMenuName("必修内容");
		menus.add(note);
		menus.add(task);
		
		bindData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the key "course"; initData reads only intent extras.
		outState.putSerializable("course", course);
	}
	
	private void bindData(){
		// Without a course package no request is sent, so the header is never updated and the
		// pager gets no menus.
		if (courseKeDan == null) {
			return;
		}
		
		if (null == course) {
			showProgressDialog(getString(R.string.wait_latter));
			ReqStudyMyCourse req = new ReqStudyMyCourse(ConfigAccount.getIns().getUserInfo());
			req.setCourseid(courseList.getID());
			// courseList must be non-null and its course type a decimal integer string; otherwise
			// parseInt throws NumberFormatException.
			req.setCourseType(Integer.parseInt(courseList.getCourseType()));
			req.setEnrchoid(courseKeDan.getID());
			
			HEPMSProxy.StudyMyCourse(req, new IHEPMSProxy.OnResp() {
				
				@Override
				public void onResp(RespBase respBase) {
					dismissProgressDialog();
				// A true result from handErrMessage drops the response, leaving course null and
				// the tabs unloaded.
				if (MessageHandler
							.handErrMessage(getApplicationContext(),
									respBase)) {
						return;
					}
					
					course = (StudyMyCourse) respBase.getData();
					// A reply with null data is ignored the same way as an error.
					if (course != null) {
						
						// The header update and tab load are posted to the UI thread; loadMenus
						// posts again, and that inner post runs at once because runOnUiThread
						// executes immediately when already on the UI thread.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								holder.updateCourse(course);
								loadMenus(menus);
							}
						});
					}
					
				}
			});
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void loadMenus(final List<Menu> menus){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tabPager.loadByMenus(menus);
			}
		});
		
	}

	protected ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "onServiceDisconnected: ");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The binder is cast to DownloadService.DownLoadBinder, so it must come from
			// DownloadService.
			downloadService = ((DownloadService.DownLoadBinder) binder).getService();
			Log.e(TAG, "onServiceConnected: "+(downloadService == null? "1":"2"));
		}
	};
	
	private void initData(Bundle savedInstanceState){
		courseKeDan = (CourseKeDan) getIntent().getSerializableExtra("CoursekeDan");
		courseList = (CourseList) getIntent().getSerializableExtra("course_kedan");
	}

	@Override
	public View onLoadPageTab(Menu menu, int index) {
		return null;
	}

	@Override
	public void onSelected(Menu curMenu, int index) {
		
	}

	@Override
	public View onLoadPageContent(Menu menu, int index) {
		// The menu and index given by the pager are passed on unchanged to the subclass.
		return getPageView(menu, getLayoutInflater(), index);
	}
	
	@Override
	protected void onTitleInit(Button leftButton, ImageView ivLeft,
			TextView title, Button rightButton, ImageView ivRight,
			ImageView qrButton) {
		ivLeft.setVisibility(View.VISIBLE);
		
		qrButton.setImageResource(R.drawable.qr);
		qrButton.setVisibility(View.VISIBLE);
		
		title.setText(R.string.course_detail);
	}
	
	protected abstract View getPageView(Menu menu, LayoutInflater layoutInflater, int index);
	
	@Override
	protected void onDestroy() {
		// onCreate always binds, so the connection is unbound even if the service never connected.
		unbindService(conn);
		// Clears the reference so the unbound service is not used after destruction.
		downloadService = null;
		
		super.onDestroy();
	}
}
