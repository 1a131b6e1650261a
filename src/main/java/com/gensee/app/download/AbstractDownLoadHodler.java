/*
 * Shared base for the download list screens. It holds the entries to show in fileList, an adapter
 * that subclasses create in initComp, and a bottom bar with select-all and delete controls.
 * Subclasses refill fileList in notifyData and then call this class's notifyData to push the list
 * to the adapter. Deleting runs the adapter's delete of the selected rows on a background thread,
 * and message 408 then refreshes the list and closes the progress dialog.
 */
package com.gensee.app.download;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.download.AbstractDownLoadAdapter;
import com.gensee.amc.DownloadService;
import com.gensee.app.AbstractLvHolder;
import com.gensee.app.BaseActivity;
import com.gensee.download.VodDownLoadEntity;

import java.util.ArrayList;
import java.util.List;

public class AbstractDownLoadHodler extends AbstractLvHolder implements View.OnClickListener {
	protected AbstractDownLoadAdapter adapter;
	protected DownloadService downloadService;
	/**
	 * Edit mode flag: true while the bottom delete bar is shown.
	 */
	protected boolean bDeleted = false;
	protected List<VodDownLoadEntity> fileList = new ArrayList<VodDownLoadEntity>();
	protected TextView tvSelectAll;
	protected Button btnDelete;
	protected RelativeLayout relBottomBar;
	public AbstractDownLoadHodler(View rootView, Object bean) {
		super(rootView, bean);
	}

	@Override
	protected void initData(Object bean) {
		
	}

	@Override
	protected void initComp(Object bean) {
		super.initComp(bean);
		// All pull actions are switched off, so the list changes only through notifyData.
		lv.setXListViewListener(null);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		tvSelectAll = (TextView) findViewById(R.id.download_select_all_tv);
		btnDelete = (Button) findViewById(R.id.download_delete_btn);
		relBottomBar = (RelativeLayout) findViewById(R.id.downlaod_bottom_rel);
		
		tvSelectAll.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}
	
	@Override
	public void onMessage(int what, Object msg) {
		super.onMessage(what, msg);

		if (what == 408) {
			notifyData();
			// Once nothing is left, edit mode is toggled and the adapter is told the new state, so
			// the bar does not stay over an empty list.
			if(fileList.size() <= 0)
			{
				updateBottomStatus();
				adapter.notifyDeleteData(bDeleted);
			}
			((BaseActivity)getContext()).dismissProgressDialog();
		}
	}
	
	public void notifyData() {
		adapter.notifyData(fileList);
	}
	
	public int getCount() {
		return fileList.size();
	}
	/**
	 * The adapter must already exist, so call this only after initComp has run.
	 */
	public void setDownLoadService(DownloadService downloadService) {
		this.downloadService = downloadService;
		adapter.setDownLoadService(downloadService);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_select_all_tv:
			selectAll();
			break;
		case R.id.download_delete_btn:
			delete();
			break;
		}
		
	}
	
	private void delete(){
		((BaseActivity)getContext()).showProgressDialog(R.string.download_deleting);
		// The delete runs off the UI thread, and 408 is posted when it finishes so onMessage can
		// refresh the rows.
		new Thread(new Runnable() {

			@Override
			public void run() {
				adapter.deleteSelectData();
				sendEmptyMessage(408);
			}
		}).start();
	}

	/**
	 * Toggles edit mode, but does nothing when the list is empty, so the bar cannot open with
	 * nothing to delete.
	 */
	public void deleteFile() {
		
		if(fileList.size() <= 0)
		{
			return;
		}
		updateBottomStatus();
		adapter.notifyDeleteData(bDeleted);
		
	}
	
	private void updateBottomStatus(){
		bDeleted = !bDeleted;
		if(bDeleted){
			relBottomBar.setVisibility(View.VISIBLE);
		}else{
			relBottomBar.setVisibility(View.GONE);
		}
	}
	
	private void selectAll() {
		adapter.selectAll();
	}

	@Override
	protected void getRemoteData() {
		
	}
	@Override
	protected void getRemoteData(String keyword) {
		
	}
}
