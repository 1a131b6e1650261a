/*
 * Shows finished downloads. Each row gets a play button in place of the download controls. Tapping
 * play asks DownloadService for the local play path and opens LocalPlayBackActivity with that path
 * and the matching local record.
 */
package com.gensee.adapter.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.amc.LocalPlayBackActivity;
import com.gensee.app.download.FileDownManager;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.entity.LocalDownFile;

public class DownLoadedAdapter extends AbstractDownLoadAdapter {

	public DownLoadedAdapter(Context context) {
		super(context);
	}

	@Override
	protected AbstractAdapter.AbstractViewHolder createViewHolder(View convertView) {
		return new DownLoadedViewHolder(convertView);
	}

	protected class DownLoadedViewHolder extends DownLoadViewHolder {
		protected static final String TAG = "DownLoadedViewHolder";

		public DownLoadedViewHolder(View convertView) {
			super(convertView);
		}

		/**
		 * Runs the shared binding first, then swaps the download button and progress bar for the
		 * play button.
		 */
		public void init(final int position) {
			super.init(position);

			ivPlay.setVisibility(View.VISIBLE);

			ivFileDownLoad.setVisibility(View.GONE);
			pbFileDownLoad.setVisibility(View.GONE);

			ivPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Nothing happens until a DownloadService has been set on the adapter.
					if(downloadService != null){
						// The entry is fetched by position at tap time, not at bind time.
						final VodDownLoadEntity downFile = (VodDownLoadEntity) getItem(position);
						LocalDownFile localDownFile = FileDownManager.getIns().getLocalDownFileByCourseId(downFile.getDownLoadId());
						
						String filePath = downloadService.getPlayUrl(downFile.getDownLoadId());
Log.d("download_filePath", "" + filePath);
						// Without a play path the tap is ignored.
						if(filePath == null || "".equals(filePath)){
							return;
						}
						
						Intent intent = new Intent(context, LocalPlayBackActivity.class);
						// The "local" extra is null when FileDownManager has no record for this
						// id.
						intent.putExtra("local", localDownFile);
						intent.putExtra("localplay", filePath);
						context.startActivity(intent);
					}
				}
			});
		}

		protected boolean isOnlyShowTotal() {
			return true;
		}
	}
}
