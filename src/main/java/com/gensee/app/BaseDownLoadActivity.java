/*
 * Shows two download tabs, finished first and in progress second, and binds DownloadService after
 * loading them. Once connected, it registers itself as the service's update listener, turns the
 * service's auto flag off and passes the service to whichever list holders already exist. Progress
 * and completion callbacks are posted to the UI thread and forwarded to the in-progress holder.
 * onPause turns the auto flag on and onResume turns it off. The right title button deletes files
 * through the holder of the selected tab.
 */
package com.gensee.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.DownloadService;
import com.gensee.app.download.AbstractDownLoadHodler;
import com.gensee.app.download.DownLoadingHolder;
import com.gensee.entity.Menu;
import com.gensee.view.TabPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownLoadActivity extends NavActivity implements
		TabPager.IPagerLoadListener, DownloadService.OnUpdateListener {

	private TabPager tabPager;
	/**
	 * Protected and null-checked in every use except onRightClicked, so they may still be null
	 * when the service connects or a callback arrives.
	 */
	protected AbstractDownLoadHodler downLoadingHolder;
	protected AbstractDownLoadHodler downLoadedHolder;
	
	/**
	 * Null until the pager reports a selection; onRightClicked does nothing while it is null.
	 */
	private Menu currentMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_course_download_layout);

		tabPager = (TabPager) findViewById(R.id.tabDetailPager);
		tabPager.setPagerLoadListener(this);
		bindData();
	}

	private void bindData() {

		Menu downLoading = new Menu();
		downLoading.setMenuMCode(DownLoadMenuCode.DOWNLOADING);
		downLoading.setMenuName(getString(R.string.downloading));
		Menu downLoaded = new Menu();
		downLoaded.setMenuMCode(DownLoadMenuCode.DOWNLOADED);
		downLoaded.setMenuName(getString(R.string.downloadfinish));

		List<Menu> menus = new ArrayList<Menu>();
		// Added before the in-progress menu, so the finished tab comes first.
		menus.add(downLoaded);
		menus.add(downLoading);

		tabPager.loadByMenus(menus);
		Intent intent = new Intent(BaseDownLoadActivity.this,
				DownloadService.class);
		// The tabs are loaded before binding, but a holder created after the connection does not
		// get the service from onServiceConnected.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			downloadService = ((DownloadService.DownLoadBinder) binder)
					.getService();
			downloadService.setOnUpdateListener(BaseDownLoadActivity.this);
			// The first onResume usually runs before the connection, while downloadService is
			// still null, so the flag is turned off here.
			downloadService.setBAuto(false);
			// Each holder that already exists gets the service and refreshes its data.
			if (downLoadingHolder != null) {
				downLoadingHolder.setDownLoadService(downloadService);
				downLoadingHolder.notifyData();
			}

			if (downLoadedHolder != null) {
				downLoadedHolder.setDownLoadService(downloadService);
				downLoadedHolder.notifyData();
			}
		}
	};

	@Override
	protected void onTitleInit(Button leftButton, ImageView ivLeft,
			TextView title, Button rightButton, ImageView ivRight,
			ImageView qrButton) {
		title.setText(R.string.down_course_title);
		ivLeft.setVisibility(View.VISIBLE);

		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(R.drawable.selector_img_file_delete);
	}

	@Override
	public View onLoadPageTab(Menu menu, int index) {
		return null;
	}

	@Override
	public void onSelected(Menu menu, int index) {
		currentMenu = menu;
	}

	@Override
	public View onLoadPageContent(Menu menu, int index) {
		View view = getPageView(menu, getLayoutInflater(), index);
		// When the subclass returns no view, a TextView showing the menu name is used, or an empty
		// string for a null menu.
		if (view == null) {
			view = new TextView(this);
			((TextView) view).setText(menu == null ? "" : menu.getMenuName());
		}

		return view;
	}

	protected abstract View getPageView(Menu menu,
			LayoutInflater layoutInflater, int index);

	@Override
	public void onUpdate(final String downLoadId) {
		// Service callbacks may arrive off the UI thread, also before the in-progress page exists.
		// downLoadingHolder must be a DownLoadingHolder, or the cast throws ClassCastException.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downLoadingHolder != null)
					((DownLoadingHolder) downLoadingHolder).onUpdate(downLoadId);
			}
		});

	}

	@Override
	public void onFinish(final String downLoadId) {
		// The same posting and null guard as onUpdate apply to completion callbacks.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downLoadingHolder != null)
					((DownLoadingHolder) downLoadingHolder).onFinish(downLoadId);
			}
		});
	}

	@Override
	protected void onPause() {
		if (downloadService != null) {
			// Turns the auto flag on while the activity is in the background, if the service is
			// connected.
			downloadService.setBAuto(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (downloadService != null) {
			downloadService.setBAuto(false);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The connection is unbound unconditionally, since bindData always binds it.
		unbindService(conn);
		super.onDestroy();
	}

	@Override
	protected void onRightClicked(View v) {
		if (currentMenu == null) {
			return;
		}
		// The codes were set in bindData, so a selected menu from these tabs always has one of the
		// two values.
		if (currentMenu.getMenuMCode().equals(DownLoadMenuCode.DOWNLOADED)) {
			downLoadedHolder.deleteFile();
		} else if (currentMenu.getMenuMCode().equals(DownLoadMenuCode.DOWNLOADING)) {
			downLoadingHolder.deleteFile();
		}
	}

	/**
	 * Menu codes identifying the two tabs; onRightClicked compares them with equals.
	 */
	protected static final class DownLoadMenuCode {
		public static final String DOWNLOADING = "DOWNLOADING";
		public static final String DOWNLOADED = "DOWNLOADED";
	}
}
