/*
 * Lays out micro courses three to a row, where each inner list of the data becomes one list row
 * and fills up to three slots of image and title. When there are no rows and a message was given,
 * a single centred TextView carrying the message replaces the grid. Image sides come from a third
 * of the screen width minus padding, so three squares fit across. Clicking a filled slot passes
 * its Micro to the click interface given at construction.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.gensee.entity.Micro;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课分类adapter
 */
public class MicroAdapter extends AbstractAdapter {
	protected String menuCode;
	/**
	 * The outer list is owned by the adapter and refilled by setMicroList; the inner lists are the
	 * caller's own objects.
	 */
	private List<List<Micro>> microList = new ArrayList<List<Micro>>();
	private MicroItemClickInterface microItemClickInterface;
	private String noDataMsg;
	public MicroAdapter(Context context, MicroItemClickInterface microItemClickInterface) {
		super(context);
		this.microItemClickInterface = microItemClickInterface;
	}

	/**
	 * Clearing and refilling the adapter's own list keeps later changes to the caller's outer list
	 * out of view. A null noDataMsg means an empty list shows no rows at all.
	 */
	public void setMicroList(List<List<Micro>> microList, String menuCode, String noDataMsg) {
		this.menuCode = menuCode;
		this.microList.clear();
		this.microList.addAll(microList);
		this.noDataMsg = noDataMsg;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int c = microList.size();
		if (0 == c){
			// Example: zero rows with a message gives a count of 1, which is the message row.
			return noDataMsg == null ? 0 : 1;
		}
		return c;
	}

	@Override
	public Object getItem(int position) {
		int c = microList.size();
		if (0 == c) {
			return noDataMsg;
		}
		// Returns the message String for the message row and null for a position past the end;
		// getView tells the two cases apart by type.
		return c > position ? microList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new MicroViewHolder(convertView);
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.micro_item_layout, null);
	}
	
	
	/**
	 * The message row is built anew on each call and ignores convertView, so it never reaches a
	 * holder whose init expects a List. AbsListView.LayoutParams is used because the parent is a
	 * list view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Object o = getItem(position);
		if (o instanceof String) {
			TextView tv = new TextView(context);
			tv.setText((String) o);
			tv.setGravity(Gravity.CENTER);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			return tv;
		}
		return super.getView(position, convertView, parent);
	}

	/**
	 * Holds three slots (item, image, title) for one row; slots beyond the row's item count stay
	 * in place but are hidden.
	 */
	protected class MicroViewHolder extends AbstractViewHolder {
		/** 1 **/
		private ImageView ivPic;
		private TextView tvName;
		private LinearLayout lyItem;
		/** 2 **/
		private ImageView ivPic1;
		private TextView tvName1;
		private LinearLayout lyItem1;
		/** 3 **/
		private ImageView ivPic2;
		private TextView tvName2;
		private LinearLayout lyItem2;

		public MicroViewHolder(View convertView) {
			super();
			tvName = (TextView) convertView.findViewById(R.id.micro_name_tv);
			ivPic = (ImageView) convertView.findViewById(R.id.micro_bg_iv);
			lyItem = (LinearLayout) convertView.findViewById(R.id.micro_item_ly);
			tvName1 = (TextView) convertView.findViewById(R.id.micro_name1_tv);
			ivPic1 = (ImageView) convertView.findViewById(R.id.micro_bg1_iv);
			lyItem1 = (LinearLayout) convertView.findViewById(R.id.micro_item1_ly);
			tvName2 = (TextView) convertView.findViewById(R.id.micro_name2_tv);
			ivPic2 = (ImageView) convertView.findViewById(R.id.micro_bg2_iv);
			lyItem2 = (LinearLayout) convertView.findViewById(R.id.micro_item2_ly);

		}

		@Override
		public void init(final int position) {
			// Example: a 1080-pixel-wide screen gives columns of 360 pixels, and with 10 pixels of
			// micro_padding each image becomes 340 by 340.
			int columnWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
			int imgWid = columnWidth - context.getResources().getDimensionPixelSize(R.dimen.micro_padding) * 2;
			ivPic.getLayoutParams().height = imgWid;
			ivPic.getLayoutParams().width = imgWid;
			ivPic.setLayoutParams(ivPic.getLayoutParams());
			ivPic1.getLayoutParams().height = imgWid;
			ivPic1.getLayoutParams().width = imgWid;
			ivPic1.setLayoutParams(ivPic.getLayoutParams());
			ivPic2.getLayoutParams().height = imgWid;
			ivPic2.getLayoutParams().width = imgWid;
			ivPic2.setLayoutParams(ivPic.getLayoutParams());
			List<Micro> itemList = microList.get(position);
			int listSize = itemList.size();
			// INVISIBLE rather than GONE keeps the space of empty slots, so a short last row still
			// aligns with the three columns above it.
			lyItem.setVisibility(listSize > 0 ? View.VISIBLE : View.INVISIBLE);
			lyItem1.setVisibility(listSize > 1 ? View.VISIBLE : View.INVISIBLE);
			lyItem2.setVisibility(listSize > 2 ? View.VISIBLE : View.INVISIBLE);
			// Nested checks fill only as many slots as the row has items; hidden slots of a
			// recycled view keep their old text and listener but cannot be seen.
			if (listSize > 0) {
				final Micro micro = itemList.get(0);
				tvName.setText(micro.getWeiKeTitle());
				ImageLoader.getInstance().displayImage(micro.getWeiKeImageUrl(), ivPic, getDisplayOptions(R.drawable.dfimag));
				lyItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (microItemClickInterface != null) {
							microItemClickInterface.microItemClick(micro);
						}
					}

				});
				if (listSize > 1) {
					final Micro micro1 = itemList.get(1);
					tvName1.setText(micro1.getWeiKeTitle());
					ImageLoader.getInstance().displayImage(micro1.getWeiKeImageUrl(), ivPic1, getDisplayOptions(R.drawable.dfimag));
					lyItem1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (microItemClickInterface != null) {
								microItemClickInterface.microItemClick(micro1);
							}
						}

					});
					if (listSize > 2) {
						final Micro micro2 = itemList.get(2);
						tvName2.setText(micro2.getWeiKeTitle());
						ImageLoader.getInstance().displayImage(micro2.getWeiKeImageUrl(), ivPic2,
								getDisplayOptions(R.drawable.dfimag));
						lyItem2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (microItemClickInterface != null) {
									microItemClickInterface.microItemClick(micro2);
								}
							}

						});
					}
				}
			}

		}

		protected DisplayImageOptions getDisplayOptions(int def) {
			// Requires the application object to be HEPApp, since the cast would fail for any
			// other Application class.
			return ((HEPApp) context.getApplicationContext()).getRectOptions(def);
		}
	}

	/**
	 * 微课点击监听
	 */
	public interface MicroItemClickInterface {

		public abstract void microItemClick(Micro micro);
	}
}
