/*
 * ListView that asks for enough height to show every row at once, for use inside another scrolling
 * container.
 */
package com.gensee.amc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapContentListView extends ListView {

	public WrapContentListView(Context context) {
		super(context);
	}

	public WrapContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is discarded, so layout height limits have no effect; the shift
		// keeps the size within the 30 bits a MeasureSpec leaves after its 2 mode bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		/**
		    * 用足够大的 AT_MOST 高度测量，使ListView在ScrollView中能显示全部数据，
		    * 而不是只显示一行。
		 */

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
