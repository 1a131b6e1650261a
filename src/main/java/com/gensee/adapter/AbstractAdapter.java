package com.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the row adapters: a row view comes from createView and is bound through the holder
 * kept in its tag.
 */
public abstract class AbstractAdapter extends BaseAdapter {
	protected Context context;

	public AbstractAdapter(Context context) {
		this.context = context;
	}

	protected abstract View createView();

	/**
	 * Called only for a freshly created row, with the view createView just returned.
	 */
	protected abstract AbstractViewHolder createViewHolder(View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractViewHolder holder;
		// A recycled view without a holder (e.g. a "no data" TextView) is made again.
		if (convertView == null
				|| !(convertView.getTag() instanceof AbstractViewHolder)) {
			convertView = createView();
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AbstractViewHolder) convertView.getTag();
		}
		// init runs for new and recycled rows alike, so it must set every widget it shows, or a
		// recycled row keeps the values of its earlier position.
		holder.init(position);
		return convertView;
	}

	/** 行视图的控件持有者 */
	protected abstract class AbstractViewHolder {
		public abstract void init(int position);
	}
}
