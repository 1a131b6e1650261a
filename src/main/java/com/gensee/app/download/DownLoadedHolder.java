/*
 * Shows only downloads whose status is FINISH, read fresh from the download service each time
 * notifyData runs. It also implements downLoadFinish so that another list can make it reload when
 * a download completes.
 */
package com.gensee.app.download;

import android.view.View;

import com.gensee.adapter.download.DownLoadedAdapter;
import com.gensee.app.download.DownloadUpdateListener.InterfaceDownloadUpdateListener;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;

import java.util.List;

public class DownLoadedHolder extends AbstractDownLoadHodler implements InterfaceDownloadUpdateListener {

	public DownLoadedHolder(View rootView, Object bean) {
		super(rootView, bean);
	}

	@Override
	protected void initComp(Object bean) {
		super.initComp(bean);
		// The adapter is created after the base has found the views.
		adapter = new DownLoadedAdapter(getContext());
		lv.setAdapter(adapter);
	}
	
	@Override
	public void notifyData() {
		List<VodDownLoadEntity> list = downloadService.getVdList();
		// Clearing first keeps rows from piling up over repeated refreshes.
		fileList.clear();
		for (int i = 0; i < list.size(); i++) {
			VodDownLoadEntity vdLoadEntity = list.get(i);
			if(vdLoadEntity.getnStatus() == VodDownLoadStatus.FINISH.getStatus())
			{
				fileList.add(vdLoadEntity);
			}
		}
		
		super.notifyData();
		
	}
	
	@Override
	public void downLoadFinish() {
		notifyData();
	}
}
