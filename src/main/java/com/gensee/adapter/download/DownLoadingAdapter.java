/*
 * Shows unfinished downloads, each row with a start or pause button, a progress bar, a status line
 * and a percentage. Tapping start checks the network settings and the one-task-at-a-time rule. It
 * then either starts the download through DownloadService or, when the entry has no address,
 * resolves a new one with CourseTrans. The resolution shows a progress dialog and handles its
 * result on the UI thread, so the context must be a BaseActivity.
 */
package com.gensee.adapter.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.app.BaseActivity;
import com.gensee.app.GenseeToast;
import com.gensee.app.download.FileDownManager;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.Micro;
import com.gensee.parse.CourseTrans;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.SystemUtil;

public class DownLoadingAdapter extends AbstractDownLoadAdapter {

	public DownLoadingAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractAdapter.AbstractViewHolder createViewHolder(View convertView) {
		return new DownLoadingViewHolder(convertView);
	}

	protected class DownLoadingViewHolder extends DownLoadViewHolder {

		public DownLoadingViewHolder(View convertView) {
			super(convertView);
		}

		/**
		 * Resolves a fresh download address for a local record. If resolution cannot start, or
		 * ends with an empty HLS address, the record is marked 2 and an "address unavailable"
		 * toast is shown. On success the record is marked 1, its root URL becomes the record XML,
		 * the service gets the new URL and the download starts.
		 */
		private void getDownloadUrl(final LocalDownFile localDownFile) {
			CourseTrans.ICourseTransation transCallback = new CourseTrans.ICourseTransation() {

				@Override
				public void onTransEnd(final BaseCourse transCourse) {
					((BaseActivity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((BaseActivity) context).dismissProgressDialog();
							if (!HepStringUtil.isEmpty(transCourse.getHls())) {
								localDownFile.setnHaveTrans(1);
								localDownFile.setRootUrl(transCourse.getRecordXml());
								FileDownManager.getIns().updateTransData(
										localDownFile);

								downloadService.updateVdUrl(localDownFile.getCourseId(), transCourse.getRecordXml());
								downloadService.startVd(localDownFile.getCourseId());
								GenseeLog.i("getDownloadUrl onTransEnd");
							} else {
								localDownFile.setnHaveTrans(2);
								FileDownManager.getIns().updateTransData(
										localDownFile);

								GenseeToast.showCenter(context,
										R.string.vod_download_addr_unable, Toast.LENGTH_SHORT);
							}
						}
					});
				}
			};

			((BaseActivity) context).showProgressDialog(R.string.wait_latter,
					true);
			// Both video fields get the same local video URL before it is handed to the resolver.
			Micro micro = new Micro();
			micro.setVideoUrl(localDownFile.getVideoUrl());
			micro.setWeiKeVideoUrl(localDownFile.getVideoUrl());
			boolean bHaveTrans = CourseTrans.transResolution(
					micro.getVideoUrl(), micro, transCallback,false);
			if (!bHaveTrans) {
				localDownFile.setnHaveTrans(2);
				FileDownManager.getIns().updateTransData(localDownFile);

				((BaseActivity) context).dismissProgressDialog();
				GenseeToast.showCenter(context,
						R.string.vod_download_addr_unable, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void init(final int position) {
			super.init(position);
			ivFileDownLoad.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);

			final VodDownLoadEntity downFile = fileList.get(position);
			// The button and progress bar change only when the button's state disagrees with the
			// entry's downloading state.
			if (ivFileDownLoad.isSelected() != downFile.isDownloading()) {
				ivFileDownLoad.setSelected(downFile.isDownloading());
				if (ivFileDownLoad.isSelected()) {
					pbFileDownLoad.setVisibility(View.VISIBLE);
				} else {
					pbFileDownLoad.setVisibility(View.GONE);
				}
			}

			tvDownLoadHave.setVisibility(View.VISIBLE);

			// Each known status maps to its own text, and any other status hides the status line.
			int status = downFile.getnStatus();

			// A null or empty address overrides the status and always reads as address
			// unavailable.
			if (downFile.getDownLoadUrl() != null
					&& !"".equals(downFile.getDownLoadUrl())) {
				if (status == VodDownLoadStatus.BEGIN.getStatus()) {
					tvDownLoadHave.setText(R.string.download_prepare);
				} else if (status == VodDownLoadStatus.START.getStatus()) {
					tvDownLoadHave.setText(R.string.download_start);
				} else if (status == VodDownLoadStatus.STOP.getStatus()) {
					tvDownLoadHave.setText(R.string.download_stop);
				} else if (status == VodDownLoadStatus.FAILED.getStatus()) {
					tvDownLoadHave.setText(R.string.download_exception);
				} else if (status == VodDownLoadStatus.WAIT.getStatus()) {
					tvDownLoadHave.setText(R.string.download_wait);
				} else {
					tvDownLoadHave.setVisibility(View.GONE);
				}
			} else {
				tvDownLoadHave.setText(R.string.download_addr_unable);
			}

			// Example: 0 percent hides the field, and 37 shows "37%".
			if (downFile.getnPercent() > 0) {
				tvDownLoadTotal.setVisibility(View.VISIBLE);
				tvDownLoadTotal.setText(downFile.getnPercent() + "%");
			} else {
				tvDownLoadTotal.setVisibility(View.GONE);
			}

			ivFileDownLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Re-reads the entry at tap time, so the start or pause choice uses its
					// current downloading state.
					VodDownLoadEntity downFile = fileList.get(position);
					if (!downFile.isDownloading()) {
						// The "wifi.download.only" preference defaults to false. When set, Wi-Fi
						// is required; otherwise any network will do. On either failure the button
						// is reset and the tap ends.
						SharedPreferences sp = context.getSharedPreferences("hep.android", Context.MODE_PRIVATE);
						boolean allow = sp.getBoolean("wifi.download.only", false);
						if (allow) {
							if (!SystemUtil.isWifi(context)) {
								GenseeToast.showCenter(context, R.string.only_wifi_download, 3000);
								ivFileDownLoad.setSelected(false);
								return;
							}
						} else if (!SystemUtil.isNetEnable(context)) {
							GenseeToast.showCenter(context, R.string.err_net_disable, 3000);
							ivFileDownLoad.setSelected(false);
							return;
						}

						// Only one download may run at a time, so a start is refused while the
						// service reports an active task.
						if (downloadService.haveDownloadingTask()) {
							GenseeToast.showCenter(context, R.string.download_having, 3000);
							ivFileDownLoad.setSelected(false);
							return;
						}
						GenseeLog.i("DownLoadingViewHolder click play localDownFile courseid ="+ downFile.getDownLoadId());
						// A null or empty address fetches a new one, as the row shows it unavailable.
						if(downFile.getDownLoadUrl() != null && !"".equals(downFile.getDownLoadUrl())){
							downloadService.startVd(downFile.getDownLoadId());
						}else{
							LocalDownFile localDownFile = FileDownManager.getIns().getLocalDownFileByCourseId(downFile.getDownLoadId());
							getDownloadUrl(localDownFile);
						}
					} else {
						GenseeLog.i("DownLoadingViewHolder click pause localDownFile courseid ="+ downFile.getDownLoadId());
					    // Pausing stops the download, records stop status 1 for the id, then
					    // resets the button and hides the progress bar.
					    downloadService.stopVd(downFile.getDownLoadId());
					    downloadService.setStopStatus(downFile.getDownLoadId(), 1);
						ivFileDownLoad.setSelected(false);
						pbFileDownLoad.setVisibility(View.GONE);
					}
				}
			});

		}

	}
}
