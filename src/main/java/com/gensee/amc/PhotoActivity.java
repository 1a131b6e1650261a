/*
 * Full-screen pager over the shared picked bitmaps, with a delete button added to the top bar.
 * Deleting removes the shown picture from Bimp.bmp and Bimp.drr at the same index and lowers
 * Bimp.max. It then rebuilds the pages, or closes the screen when none remain. Every page is built
 * straight from Bimp.bmp.
 */
package com.gensee.amc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.utils.Bimp;

/**
 * Pager over the locally picked pictures (Bimp), opened at the "ID" extra; the bar on top
 * deletes the shown picture from the shared Bimp lists.
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	private RelativeLayout photo_relativeLayout;
	private ViewPager pager;
	private MyPageAdapter adapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_photo);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		photo_relativeLayout.setVisibility(View.VISIBLE);
		// 删除按钮
		TextView delete = new TextView(this);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		delete.setPadding(pad, pad, pad, pad);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		photo_relativeLayout.addView(delete, params);
		delete.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new MyPageAdapter();
		pager.setAdapter(adapter);
		// Starts at the picture the caller chose, or at the first one when the extra is absent.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@Override
	public void onClick(View v) {
		int index = pager.getCurrentItem();
		// Guards against an index past the list, e.g. an empty pager where getCurrentItem gives 0.
		if (index < Bimp.bmp.size()) {
			// TaskCommitFragment.onResume refreshes its grid from these lists
			Bimp.bmp.remove(index);
			Bimp.drr.remove(index);
			// Keeps Bimp.max equal to the number of taken paths, so GridAdapter.update still
			// starts at the first new path.
			Bimp.max--;
		}
		if (Bimp.bmp.isEmpty()) {
			// Closes the pager when the last picture is gone instead of showing zero pages.
			finish();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		/**
		 * Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
		 * all pages, so pages after a deleted index show the shifted bitmaps.
		 */
		@Override
		public int getItemPosition(Object object) {
			// pages are rebuilt after a delete
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imgView = new ImageView(PhotoActivity.this);
			imgView.setBackgroundColor(Color.BLACK);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imgView.setImageBitmap(Bimp.bmp.get(position));
			((ViewGroup) container).addView(imgView);
			return imgView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
