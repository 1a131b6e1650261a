/*
 * Shows downloads whose status is not FINISH and keeps single rows current as the service reports
 * progress. onUpdate replaces the matching row with fresh data from the service. onFinish drops
 * the row and then calls the registered listener, such as the finished list, so that list can
 * reload.
 */
package com.gensee.app.download;

import android.view.View;

import com.gensee.adapter.download.DownLoadingAdapter;
import com.gensee.app.download.DownloadUpdateListener.InterfaceDownloadUpdateListener;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;

import java.util.List;

public class DownLoadingHolder extends AbstractDownLoadHodler {

	InterfaceDownloadUpdateListener downloadUpdateListener;

	public DownLoadingHolder(View rootView, Object bean) {
		super(rootView, bean);
	}
	
	@Override
	public void notifyData() {
		List<VodDownLoadEntity> list = downloadService.getVdList();
		fileList.clear();
		for (int i = 0; i < list.size(); i++) {
			VodDownLoadEntity vdLoadEntity = list.get(i);
			if(vdLoadEntity.getnStatus() != VodDownLoadStatus.FINISH.getStatus())
			{
				fileList.add(vdLoadEntity);
			}
		}
		super.notifyData();
	}

	@Override
	protected void initComp(Object bean) {
		super.initComp(bean);
		adapter = new DownLoadingAdapter(getContext());
		lv.setAdapter(adapter);
	}

	/**
	 * Matches rows by download id; an id not in the list, or a null from the service, leaves the
	 * rows unchanged.
	 */
	public void onUpdate(String downLoadingId) {
		for (int i = 0; i < fileList.size(); i++) {
			VodDownLoadEntity vodDownLoadEntity = fileList.get(i);
			if(vodDownLoadEntity.getDownLoadId().equals(downLoadingId))
			{
				vodDownLoadEntity = downloadService.getVdData(downLoadingId);
				if(vodDownLoadEntity != null)
				{
					fileList.set(i,  vodDownLoadEntity);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void setDownloadUpdateListener(InterfaceDownloadUpdateListener downloadUpdateListener) {
		this.downloadUpdateListener = downloadUpdateListener;
	}

	/**
	 * The listener is called even when no row matched the id, and is skipped when none is set.
	 */
	public void onFinish(String downLoadingId) {
		for (int i = 0; i < fileList.size(); i++) {
			VodDownLoadEntity vodDownLoadEntity = fileList.get(i);
			if(vodDownLoadEntity.getDownLoadId().equals(downLoadingId))
			{
				// The break right after the removal means no index is read after the list shifts.
				fileList.remove(vodDownLoadEntity);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		if(downloadUpdateListener != null)
		{
			downloadUpdateListener.downLoadFinish();
		}
	}
}
