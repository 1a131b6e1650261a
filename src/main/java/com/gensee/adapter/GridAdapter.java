/*
 * Shows the shared picked pictures as a grid and turns newly picked paths into bitmaps. update()
 * copies the paths added to Bimp.drr since the last call and decodes and saves them on a worker
 * thread. Then, on the main thread, it appends the bitmaps to Bimp.bmp, drops unreadable paths,
 * refreshes the grid and calls the listener. Bimp.max counts how many drr entries have been taken:
 * update() advances it at once, and loaded() lowers it when a path is dropped. getCount and
 * getView read Bimp.bmp, with one extra cell for the add icon.
 */
package com.gensee.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.utils.Bimp;
import com.gensee.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业图片网格: one cell per picked picture (Bimp.bmp) and a last "add" cell.
 */
public class GridAdapter extends BaseAdapter {
	// 图片长边的最大像素
	private static final int MAX_SIDE = 800;

	private Context context;
	/**
	 * The adapter that loaded() refreshes; it defaults to this one, and setGridAdapter can point
	 * it at another adapter showing the same Bimp lists.
	 */
	private GridAdapter gridAdapter;
	private HavaImgListener havaImgListener;
	/**
	 * Bound to the main looper so loaded() always runs on the UI thread, where Bimp.bmp and the
	 * grid are touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public GridAdapter(Context context) {
		this.context = context;
		this.gridAdapter = this;
	}

	public void setGridAdapter(GridAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}

	public void setHavaImgListener(HavaImgListener havaImgListener) {
		this.havaImgListener = havaImgListener;
	}

	@Override
	public int getCount() {
		// One extra cell for the add icon, so an empty Bimp.bmp still gives one cell.
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// Cell height of 80 dp in pixels, e.g. 160 px at density 2.0.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, size));
		}
		if (position < Bimp.bmp.size()) {
			image.setImageBitmap(Bimp.bmp.get(position));
		} else {
			image.setImageResource(android.R.drawable.ic_input_add);
		}
		return image;
	}

	/**
	 * Loads the paths of Bimp.drr from Bimp.max on: each is decoded down-sampled in the
	 * background and saved as FileUtils.SDPATH + name + ".JPEG" (the file the commit uploads);
	 * the bitmaps join Bimp.bmp on the UI thread.
	 */
	public void update() {
		// Math.min keeps subList in range when Bimp.max exceeds the list size; the copy detaches
		// the paths from drr, which loaded() may shrink.
		final List<String> paths = new ArrayList<String>(Bimp.drr.subList(
				Math.min(Bimp.max, Bimp.drr.size()), Bimp.drr.size()));
		// Advanced now, before decoding, so a second update() while this one runs does not take
		// the same paths again.
		Bimp.max = Bimp.drr.size();
		if (paths.isEmpty()) {
			// Posted even with nothing new, so the grid is still refreshed and the listener called
			// on the UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					loaded(paths, new ArrayList<Bitmap>());
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for (String path : paths) {
					bitmaps.add(loadAndSave(path));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						loaded(paths, bitmaps);
					}
				});
			}
		}.start();
	}

	private void loaded(List<String> paths, List<Bitmap> bitmaps) {
		for (int i = 0; i < paths.size(); i++) {
			// Looked up by value because drr may have changed while decoding ran.
			int index = Bimp.drr.indexOf(paths.get(i));
			if (index < 0) {
				continue; // cleared meanwhile
			}
			if (bitmaps.get(i) == null) {
				// unreadable picture: drop it so drr and bmp stay in step
				Bimp.drr.remove(index);
				Bimp.max--;
			} else {
				Bimp.bmp.add(bitmaps.get(i));
			}
		}
		gridAdapter.notifyDataSetChanged();
		if (havaImgListener != null && Bimp.bmp.size() > 0) {
			havaImgListener.onHavaImg();
		}
	}

	private Bitmap loadAndSave(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the long side fits, e.g. for 3000x2000: 3000 > 800, 1500 > 800,
		// 750 fits, so sample 4. If the bounds pass cannot read the file, the sizes are -1, sample
		// stays 1 and the decode below returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf("/") + 1);
		// '/x/a.b.jpg' gives 'a.b'; a name whose only dot is its first character, such as '.pic',
		// is kept whole because the index must be above 0.
		if (name.lastIndexOf(".") > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		File file = new File(FileUtils.SDPATH + name + ".JPEG");
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			// A picture that cannot be saved counts as unreadable, so loaded() drops it.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public interface HavaImgListener {
		void onHavaImg();
	}
}
