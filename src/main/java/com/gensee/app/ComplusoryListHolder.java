/*
 * Shows a list of Compulsory items for one course and lets the user play or download them.
 * initComp binds the select-all text and the download button to onClick, turns off pull refresh
 * and load, and attaches a CompulsoryAdapter that calls back into this holder through onPlay and
 * startDownLoad. The data object given at construction is kept in course. notifyData fills the
 * list, and onResume refreshes it and shows the bottom bar only when isOnlyTitle returns false.
 */
package com.gensee.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.CompulsoryAdapter;
import com.gensee.amc.PlayActivity;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Compulsory;
import com.gensee.entity.OnlineCourse;
import com.gensee.parse.CourseTrans;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.SystemUtil;

import java.util.List;

public class ComplusoryListHolder extends AbstractLvHolder implements
		CompulsoryAdapter.OnCompulsoryer {
	private final static String TAG = "ComplusoryListHolder";
	private TextView tvSelectAll;
	private Button btnDownload;
	/**
	 * The data object passed at construction. Only an OnlineCourse enables playback, download and
	 * the bottom bar.
	 */
	private Object course;
	private CompulsoryAdapter compulsoryAdapter;
	private RelativeLayout relBottom;

	public ComplusoryListHolder(View baseView, Object data) {
		super(baseView, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int resId = v.getId();
		switch (resId) {
		case R.id.download_select_all_tv:
			selectAll();
			break;
		case R.id.compulsory_download_btn:
			download();
			break;

		default:
			break;
		}
	}

	private void download() {
		// The adapter's boolean result picks which of the two toasts is shown; either one stays up
		// for 3000 ms.
		if (compulsoryAdapter.download()) {
			GenseeToast.showCenter(getContext(), R.string.download_task_add,
					3000);
		} else {
			GenseeToast.showCenter(getContext(), R.string.download_no_task_add,
					3000);
		}
	}

	private void selectAll() {
		compulsoryAdapter.selectAll();
	}

	@Override
	protected void initComp(Object data) {
		super.initComp(data);
		tvSelectAll = (TextView) this.findViewById(R.id.download_select_all_tv);
		tvSelectAll.setOnClickListener(this);
		btnDownload = (Button) findViewById(R.id.compulsory_download_btn);
		btnDownload.setOnClickListener(this);
		relBottom = (RelativeLayout) findViewById(R.id.compulsory_bottom_rel);
		course = data;
		// Pull refresh and load are off and no listener is set, because getRemoteData does nothing
		// here and the list is filled only through notifyData.
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(null);
		compulsoryAdapter = new CompulsoryAdapter(getContext(), this);
		lv.setAdapter(compulsoryAdapter);
		// Hidden from the start; onResume decides from isOnlyTitle whether to show it.
		relBottom.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Object data) {

	}

	@Override
	protected void getRemoteData() {

	}

	@Override
	protected void getRemoteData(String id) {

	}

	public void notifyData(List<Compulsory> data) {
		// data must not be null, since toString is called on it before it reaches the adapter.
		GenseeLog.d(TAG, data.toString());
		compulsoryAdapter.notifyData(data);
	}

	public void onResume() {
		if (compulsoryAdapter != null)
			compulsoryAdapter.notifyDataSetChanged();

		// relBottom is used without a null check, so onResume must not run before initComp.
		relBottom.setVisibility(isOnlyTitle() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPlay(Compulsory c, View v) {
		if (!SystemUtil.isNetEnable(getContext())) {
			GenseeToast.showCenter(getContext(), R.string.err_net_disable,
					Toast.LENGTH_SHORT);
			return;
		}
		// Only an OnlineCourse can be played; for any other course type the tap does nothing past
		// the network check.
		if (course instanceof OnlineCourse) {// 视频回放
			OnlineCourse oc = (OnlineCourse) course;
			// The chosen item is stored on the held course object itself, so the course later
			// handed to PlayActivity carries it.
			oc.setCompulsory(c);

			if (!HepStringUtil.isEmpty(c.getHls())) {
				playCourse(oc);
			} else {
				// 对HLS地址转码
				CourseTrans.ICourseTransation callBack = new CourseTrans.ICourseTransation() {

					@Override
					public void onTransEnd(final BaseCourse transCourse) {
						// The result is applied in a posted Runnable. The progress dialog shown
						// below is dismissed there whether or not an HLS address came back.
						post(new Runnable() {
							@Override
							public void run() {
								((BaseActivity) getContext())
										.dismissProgressDialog();
								if (!HepStringUtil.isEmpty(transCourse.getHls())) {
									playCourse(transCourse);
								} else {
									GenseeToast.showCenter(getContext(),
											R.string.vod_addr_unable, Toast.LENGTH_SHORT);
								}
							}

						});
					}
				};
				((BaseActivity) getContext())
						.showProgressDialog(R.string.wait_latter);
				// The dialog is shown before the request so that parseRecordXml or the callback
				// can dismiss it. getContext must be a BaseActivity or the cast throws.
				parseRecordXml(oc, c, callBack, true);
			}
		}
	}

	private void parseRecordXml(OnlineCourse oc, Compulsory c,
			CourseTrans.ICourseTransation callBack, boolean getHls) {
		// When transResolution returns false, the dialog is dismissed here and the unavailable
		// message is shown; on true, dismissal is left to the callback.
		if (!CourseTrans.transResolution(c.getVedioUrl(), oc, callBack, getHls)) {
			((BaseActivity) getContext()).dismissProgressDialog();
			GenseeToast.showCenter(getContext(), R.string.vod_addr_unable, Toast.LENGTH_SHORT);
		}
	}

	private void playCourse(BaseCourse bc) {
		// The course goes both into the intent extra and into the shared ConfigApp instance before
		// PlayActivity starts.
		Intent playIntent = newIntent(PlayActivity.class);
		playIntent.putExtra("course", bc);
		ConfigApp.getIns().setCourse(bc);
		startActivity(playIntent);
	}

	@Override
	public boolean isOnlyTitle() {
		if (course instanceof OnlineCourse) {
			// only state 7 shows the full view
			return ((OnlineCourse) course).getState() == 7 ? false : true;
		}
		return true;
	}

	@Override
	public void startDownLoad(Compulsory compulsory) {
		if (course instanceof OnlineCourse) {
			OnlineCourse onlineCourse = (OnlineCourse) course;
			// A new OnlineCourse carrying only the ID, title, chosen item and video URL is handed
			// on. The held course's own compulsory is therefore left unchanged, unlike in onPlay.
			OnlineCourse bc = new OnlineCourse();
			bc.setCourseID(onlineCourse.getCourseID());
			bc.setTitle(onlineCourse.getTitle());
			bc.setCompulsory(compulsory);
			bc.setVideoUrl(onlineCourse.getVideoUrl());
			((BaseActivity) getContext()).startDownLoading(bc, false);
		}
	}

}
