/*
 * Shows a course's detail pages and handles its play, enroll and share actions. getPageView builds
 * one page per Menu, picking a layout and a holder from the suffix of the menu code. Holders that
 * need refreshing are kept in fields so onResume can refresh them when the user returns.
 * Micro-course playback either starts at once from an existing HLS address or first resolves one
 * through CourseTrans, then hands the course to PlayActivity.
 */
package com.gensee.amc;

import android.content.Intent;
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
import com.gensee.app.BaseDetailActivity;
import com.gensee.app.CommentHolder;
import com.gensee.app.ComplusoryListHolder;
import com.gensee.app.GenseeToast;
import com.gensee.app.HEPApp;
import com.gensee.app.InteractionListHolder;
import com.gensee.app.ScheduleListHolder;
import com.gensee.app.TaskHolder;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Menu;
import com.gensee.parse.CourseTrans;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

import java.util.List;

public class CourseDetailActivity extends BaseDetailActivity {
	private static final String TAG = "CourseDetailActivity";
	/**
	 * Each holder is set only when its page is built in getPageView and stays null until then,
	 * hence the null checks in onResume.
	 */
	private ComplusoryListHolder mComplusoryListHolder;
	private CommentHolder commentHolder;
	private InteractionListHolder interactionListHolder;
	private TaskHolder taskHolder;
	@Override
	protected void onResume() {
		super.onResume();
		if (mComplusoryListHolder != null) {
			mComplusoryListHolder.onResume();
		}
		if (commentHolder!= null){
			commentHolder.onResume();
		}
		// The task page reloads only when the shared config holds a task course and its update
		// flag is set; otherwise resuming leaves it as it was.
		if (taskHolder!=null
				&& ConfigApp.getIns().getTaskCourse()!=null 
				&& ConfigApp.getIns().isUpdate()) {
	        taskHolder.updateViewAndData();
	    }
	}

	@Override
	protected View getPageView(Menu menu, LayoutInflater inflater, int pos) {
		// A null menu yields no page; so do the interaction and task pages when no user info is
		// present, and any code that matches no branch.
		if(menu == null){
			return null;
		}
		String menuCode = menu.getMenuCode();
		GenseeLog.d(TAG, "menuCode = " + menuCode);
		// Branches are tested in order and the first match wins; the two text-only pages share one
		// WebView layout.
		if(menuCode.endsWith("|1")){
			// 简介
			return onlyPageView(menu, inflater);
		}else if(menuCode.endsWith("|2")){
			//【教学要求】
			return onlyPageView(menu,inflater);
		}else if(menuCode.endsWith("|3")){
			//【课程安排】
			View view  = inflater.inflate(R.layout.lv_list_layout, null);
			ScheduleListHolder holder = new ScheduleListHolder(view, null);
			// pos is used as an index into the course's own menu list, so the pages must be in the
			// same order as that list.
			List<Menu> menuList = course.getCourseMenuList();
			holder.notifyData(menuList.get(pos).getScheduleList());
			return holder.getView();
		}else if(menuCode.endsWith("|4")){
			//【评论】
			View view = inflater.inflate(R.layout.comment_layout,null);
			// The comment holder gets the config's menu for the course's menu code, not the page's
			// menu, and loads its first data at once through onRefresh.
			Menu commentMenu = ConfigApp.getIns().getMenu(course.getMenuCode(), this);
			commentHolder = new CommentHolder(view,commentMenu,course);
			commentHolder.setCourseId(course.getId());
			commentHolder.onRefresh();
			return commentHolder.getView();
		}else if(menuCode.endsWith("|5")){
			//【Interaction】
			if(ConfigAccount.getIns().getUserInfo() == null){
				return null;
			}
			View view  = inflater.inflate(R.layout.interaction_listview_layout, null);
			interactionListHolder = new InteractionListHolder(view,null,course);
			List<Menu> menuList = course.getCourseMenuList();
			interactionListHolder.notifyData(menuList.get(pos).getEventList());
			return interactionListHolder.getView();
		}else if(menuCode.endsWith("|6")){
			//【Task】
			if(ConfigAccount.getIns().getUserInfo() == null){
				return null;
			}
			View view = inflater.inflate(R.layout.goto_task_layout, null);
			// Kept in a field so onResume can call updateViewAndData on it later.
			taskHolder = new TaskHolder(view,this, course);
			taskHolder.initListener();
			return taskHolder.getView();
		}else if(menuCode.contains("|8")){
			//【下载资料】
			View view = inflater.inflate(R.layout.compulsory_layout,null);
			// This branch tests contains rather than a suffix, so any remaining code that holds
			// that text anywhere lands here; the holder is kept for onResume.
			mComplusoryListHolder = new ComplusoryListHolder(view,course);
			List<Menu> menuList = course.getCourseMenuList();
			mComplusoryListHolder.notifyData(menuList.get(pos).getDownFileList());
			return mComplusoryListHolder.getView();
		}
		return null;
	}

	private View onlyPageView(Menu menu, LayoutInflater inflater) {
		// Renders the menu's HTML content in a WebView with single-column layout and JavaScript
		// enabled; with a null base URL, relative links in the content have no base to resolve
		// against.
		View view  = inflater.inflate(R.layout.base_onlytext_layout, null);
		WebView webView = (WebView) view.findViewById(R.id.txtContent);
		String content = menu.getMenuContent();

		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		// 加载需要显示的网页
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null); 	
		return view;
	}

	@Override
	/**
	 * 中央录播播放
	 */
	public void onCentralizePlay(BaseCourse course, View v) {
		// The stream address comes straight from the course's video URL, with no resolution step
		// as in micro-course playback.
		Intent intent = new Intent(this, CentralizeActivity.class);
		intent.putExtra("centralize.url", course.getVideoUrl());
		startActivity(intent);
	}

	@Override
	/**
	 * 微课播放
	 */
	public void onMicroCoursePlay(BaseCourse course, View v) {
		// An HLS address already on the course skips resolution; a course whose getHls() is
		// non-empty goes straight to playCourse.
		if (!HepStringUtil.isEmpty(course.getHls())) {
			playCourse(course);
			return;
		}

		CourseTrans.ICourseTransation ict = new CourseTrans.ICourseTransation() {

			@Override
			public void onTransEnd(final BaseCourse transCourse) {
				// The dialog and toast are touched only inside runOnUiThread, so the callback
				// works from whatever thread CourseTrans calls it on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						
						if (!HepStringUtil.isEmpty(transCourse.getHls())) {
							playCourse(transCourse);
						} else {
							GenseeToast.showCenter(getApplicationContext(), R.string.vod_addr_unable, Toast.LENGTH_SHORT);
						}
					}
				});

			}
		};

		// The wait dialog opens before resolution starts; if transResolution returns false, the
		// dialog is closed and the error is shown here at once.
		showProgressDialog(R.string.wait_latter, true);
		if (!CourseTrans.transResolution(course.getVideoUrl(), course, ict, true)) {
			dismissProgressDialog();
			GenseeToast.showCenter(getApplicationContext(), R.string.vod_addr_unable, Toast.LENGTH_SHORT);
		}
	}
	
	private void playCourse(BaseCourse course) {
		// The course is stored in the shared config before the activity starts, in addition to
		// being sent as the intent extra.
		ConfigApp.getIns().setCourse(course);
		Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
		intent.putExtra("course", course);
		startActivity(intent);
	}

	@Override
	/**
	 * 集中报名
	 */
	public void onCentralizeEnroll(BaseCourse course, View v) {
		new CentrailizeCourseEnroll(this).courseEnroll(course,null);
	}

	@Override
	/**
	 * 在线报名注册
	 */
	public void onOnlineEnroll(BaseCourse course, View v) {
		new OnlineCourseEnroll(this).courseEnroll(course,null);
	}

	@Override
	public void onOnlineActive(BaseCourse course, View v) {
		// Activation passes the current user info from ConfigAccount together with the course.
		new OnlineCourseEnroll(this).activeCourse(ConfigAccount.getIns().getUserInfo(),course);
	}

    @Override
    protected void onTitleInit(Button backTv, ImageView backImage, TextView title, Button rightTv, ImageView shareImage,
    		ImageView qrImage) {
		// 整个标题栏部分在父容器完成
		super.onTitleInit(backTv, backImage, title, rightTv,shareImage,qrImage);
		// This runs after the parent has set up the title bar, so these GONE settings override
		// whatever it chose for the share and QR images.
		shareImage.setVisibility(View.GONE);
		shareImage.setImageResource(R.drawable.selector_btn_share);
		qrImage.setVisibility(View.GONE);
		title_qr_right.setVisibility(View.GONE);
		title_qr_right.setImageResource(R.drawable.qr);
    }
    @Override
    protected void onRightClicked(View view) {
        // After the parent's click handling, the course is shared through the application object.
        super.onRightClicked(view);
        ((HEPApp)getApplication()).share(course);
    }
}
