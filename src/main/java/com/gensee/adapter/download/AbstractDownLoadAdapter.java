/*
 * Shared base for the download lists. It holds the current VodDownLoadEntity list, a set of
 * download ids ticked for deletion, a delete-mode flag and a select-all flag. notifyDeleteData
 * switches the tick boxes on or off, and selectAll and the row tick boxes edit the id list.
 * deleteSelectData then removes each ticked entry through DownloadService and FileDownManager, so
 * setDownLoadService must be called before it. Subclasses extend the row holder to show the
 * playing or downloading controls.
 */
package com.gensee.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.amc.DownloadService;
import com.gensee.app.download.FileDownManager;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.entity.LocalDownFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDownLoadAdapter extends AbstractAdapter {
	/**
	 * True while rows show their tick boxes for deletion.
	 */
	boolean bDeleted = false;
	/**
	 * Tracks whether the ids of every row are ticked. It decides whether the next selectAll fills
	 * or clears the list.
	 */
	boolean bSelectAll = false;
	List<VodDownLoadEntity> fileList = new ArrayList<VodDownLoadEntity>();
	/**
	 * Download ids ticked for deletion. They are matched against getDownLoadId of the rows.
	 */
	List<String> deleteCourseList = new ArrayList<String>();
	DownloadService downloadService;

	public AbstractDownLoadAdapter(Context context) {
		super(context);
	}

	public void notifyDeleteData(boolean bDeleted) {
		this.bDeleted = bDeleted;
		notifyDataSetChanged();
	}

	/**
	 * Toggles between ticking every row and clearing all ticks. Example: 3 files with 1 ticked and
	 * bSelectAll false, so the 2 missing ids are added and bSelectAll becomes true; the next call
	 * empties the list.
	 */
	public void selectAll() {
		if (!bSelectAll) {
			Iterator<VodDownLoadEntity> iter = fileList.iterator();
			while (iter.hasNext()) {
				VodDownLoadEntity downFile = iter.next();
				if (!deleteCourseList.contains(downFile.getDownLoadId())) {
					deleteCourseList.add(downFile.getDownLoadId());
				}
			}
		} else {
			deleteCourseList.clear();
		}

		bSelectAll = !bSelectAll;
		notifyDataSetChanged();
	}

	/**
	 * Stops at the first row whose id is not ticked. An empty file list counts as all selected.
	 */
	protected boolean isAllSelected() {
		boolean isAllSelected = true;
		Iterator<VodDownLoadEntity> iter = fileList.iterator();
		while (iter.hasNext()) {
			VodDownLoadEntity downFile = iter.next();
			if (!deleteCourseList.contains(downFile.getDownLoadId())) {
				isAllSelected = false;
				break;
			}
		}

		return isAllSelected;
	}

	/**
	 * For each ticked id, asks the service to delete the first matching entry. It then drops the
	 * id's record from FileDownManager even if no entry matched. deleteCourseList and fileList are
	 * left as they are, and no refresh is triggered.
	 */
	public void deleteSelectData() {
		Iterator<String> iter = deleteCourseList.iterator();

		while (iter.hasNext()) {
			String courseId = iter.next();
			Iterator<VodDownLoadEntity> fileIter = fileList.iterator();
			while (fileIter.hasNext()) {
				VodDownLoadEntity downFile = fileIter.next();
				if (downFile.getDownLoadId().equals(courseId)) {
					downloadService.deleteVdData(downFile.getDownLoadId());
					break;
				}
			}

			FileDownManager.getIns().removeData(courseId, context);
		}
	}

	public void setDownLoadService(DownloadService downloadService) {
		this.downloadService = downloadService;
	}

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void notifyData(List<VodDownLoadEntity> datas) {
		this.fileList = datas;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(
				R.layout.local_down_item_layout, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class DownLoadViewHolder extends AbstractViewHolder {
		protected ImageView ivFileSelect;
		protected ImageView ivFileDownLoad;
		protected ProgressBar pbFileDownLoad;
		protected TextView tvTitle,tvTitleExtra;
		protected TextView tvDownLoadHave;
		protected TextView tvDownLoadTotal;
		protected ImageView ivPlay;

		public DownLoadViewHolder(View convertView) {
			super();
			ivFileSelect = (ImageView) convertView
					.findViewById(R.id.download_cb_fiel_iv);
			ivFileDownLoad = (ImageView) convertView
					.findViewById(R.id.download_loading_iv);
			pbFileDownLoad = (ProgressBar) convertView
					.findViewById(R.id.download_loading_pb);
			tvTitle = (TextView) convertView
					.findViewById(R.id.download_file_name);
			tvTitleExtra=(TextView) convertView.findViewById(R.id.download_file_name_extra);
			tvDownLoadHave = (TextView) convertView
					.findViewById(R.id.downlaod_have_size_tv);
			tvDownLoadTotal = (TextView) convertView
					.findViewById(R.id.downlaod_total_size_tv);
			ivPlay = (ImageView) convertView.findViewById(R.id.downlaod_play_iv);
		}

		@Override
		public void init(int position) {
			final VodDownLoadEntity downFile = fileList.get(position);
			LocalDownFile localDownFile = FileDownManager.getIns()
					.getLocalDownFileByCourseId(downFile.getDownLoadId());
			tvTitle.setText(downFile.getVodSubject());
			
			// An entry without a local record has no extra title.
			String titleExtra = localDownFile == null ? null : localDownFile.getReserved3();
			// The extra title shows only when it is non-null and non-empty. Otherwise its view is
			// hidden, so a recycled row never keeps an old value.
			if (!"".equals(titleExtra)&&titleExtra!=null) {
				tvTitleExtra.setText(titleExtra);
				tvTitleExtra.setVisibility(View.VISIBLE);
			}else {
				tvTitleExtra.setVisibility(View.GONE);
			}
			
			// 显示删除和全选
			if (bDeleted) {
				ivFileSelect.setVisibility(View.VISIBLE);
				if (deleteCourseList.contains(downFile.getDownLoadId())) {
					ivFileSelect.setSelected(true);
				} else {
					ivFileSelect.setSelected(false);
				}

			} else {
				ivFileSelect.setVisibility(View.GONE);
			}

			// Toggles the box directly on the view without refreshing the list. It then recomputes
			// bSelectAll so that the next selectAll fills or clears correctly.
			ivFileSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ivFileSelect.setSelected(!ivFileSelect.isSelected());
					if (ivFileSelect.isSelected()) {
						deleteCourseList.add(downFile.getDownLoadId());
					} else {
						deleteCourseList.remove(downFile.getDownLoadId());
					}

					bSelectAll = isAllSelected();
				}
			});

			// The size fields start hidden, and subclasses show them again when they have
			// something to display.
			tvDownLoadHave.setVisibility(View.GONE);
			tvDownLoadTotal.setVisibility(View.GONE);
		}

		protected boolean isOnlyShowTotal() {
			return false;
		}
	}
	
	/**
	 * Deletes a file, or deletes a directory tree with its children first, since
	 * java.io.File.delete fails on a non-empty directory. A null listing, which means an I/O
	 * error, is handled like an empty directory. A path that is neither a file nor a directory is
	 * left alone.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
   
}
