/*
 * Shows an array of image paths as a grid of thumbnails. notifyData swaps in a new array and
 * refreshes the grid. createView and createViewHolder are the hooks through which AbstractAdapter
 * gets each cell, and the holder's init loads the image for its position. Tapping a thumbnail
 * opens TaskShowPhotoActivity with the whole array and the tapped index.
 */
package com.gensee.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaltarex.hep.R;
import com.gensee.amc.TaskShowPhotoActivity;
import com.gensee.app.HEPApp;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 作业内容图片网格适配器
 */
public class TaskContentGridAdapter extends AbstractAdapter {
	/**
	 * Null until notifyData runs; getCount and init index into it, so it must be set before the
	 * grid asks for its count.
	 */
	private String[]  splitPaths;
	public TaskContentGridAdapter(Context context) {
		super(context);
	}

	public void notifyData(String[] splitPaths) {
		this.splitPaths = splitPaths;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return splitPaths.length;
	}

	@Override
	public Object getItem(int position) {
		return splitPaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.item_taskcontent_grida,
				null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CommentViewHolder(convertView);
	}

	protected class CommentViewHolder extends AbstractViewHolder {
		private ImageView item_taskgrida_image;

		public CommentViewHolder(View convertView) {
			item_taskgrida_image = (ImageView) convertView
					.findViewById(R.id.item_taskgrida_image);
		}

		@Override
		public void init(final int position) {
			final String data = splitPaths[position];
			item_taskgrida_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TaskShowPhotoActivity.class);
					// The whole array is passed, not just this image, so the viewer can page
					// through all images from position onward.
					intent.putExtra("data", splitPaths);
					// Index of the tapped image in the array, for example 2 for the third
					// thumbnail.
					intent.putExtra("ID", position);
					context.startActivity(intent);
					System.out.println("item");
				}
			});
			ImageLoader.getInstance().displayImage(data, item_taskgrida_image,
					((HEPApp) item_taskgrida_image.getContext().getApplicationContext())
							.getRectOptions(R.drawable.ic_launcher));
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report as disabled, so a tap is handled only by the listener that init sets on the
		// image.
		return false;
	}
}
