/*
 * Supplies image views for an array of image URLs, one per position, with adapter-style count,
 * item, id and view methods but without extending an Android adapter class. getView inflates a
 * gallery item only for a new view, keeps its ImageView in a tag-held holder, and hands each URL
 * to Universal Image Loader for asynchronous display.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 横向滚动条的适配器
 */
public class HorizontalScrollViewAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The array is kept by reference, and positions index it directly.
	 */
	private String[] mDatas;

	public HorizontalScrollViewAdapter(Context context, String[] mDatas)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	public int getCount()
	{
		return mDatas.length;
	}

	public Object getItem(int position)
	{
		return mDatas[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_index_gallery_item, parent, false);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String url = mDatas[position];
		// Display options come from HEPApp.getRectOptions with the launcher icon resource, so the
		// image view's application context must be a HEPApp.
		ImageLoader.getInstance().displayImage(url, viewHolder.mImg,
				((HEPApp) viewHolder.mImg.getContext().getApplicationContext()).getRectOptions(R.drawable.ic_launcher));

		return convertView;
	}

	private class ViewHolder
	{
		ImageView mImg;
	}

}
