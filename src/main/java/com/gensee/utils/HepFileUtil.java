package com.gensee.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * External storage and plain HTTP GET helpers.
 */
public class HepFileUtil {
	/**
	 * The app's image folder on external storage, without a trailing separator.
	 */
	public static final String HEP_IMG = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/hep/img";

	/**
	 * Used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	public interface IStreamResponse {
		/**
		 * Called on a worker thread; in is null when the request failed.
		 */
		void onResponse(InputStream in);
	}

	public static boolean haveSdcard() {
		// Only a writable mount counts; a read-only card counts as none.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the drawable as PNG to HEP_IMG/fileName; nothing happens without external storage.
	 */
	public static void moveToSdcard(Context context, Drawable drawable, String fileName) {
		if (!haveSdcard() || null == drawable) {
			return;
		}
		File dir = new File(HEP_IMG);
		// The mkdirs result is ignored; a failure shows up as an IOException on open.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// The quality argument has no effect on PNG, which is lossless.
			toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		// Reuses the drawable's own bitmap when it has one.
		if (drawable instanceof BitmapDrawable && null != ((BitmapDrawable) drawable).getBitmap()) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size report -1; clamping to 1 keeps createBitmap from throwing.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Blocking HTTP GET on the calling thread. Returns the body stream, which the caller closes,
	 * or null when the request fails or the status is not 200.
	 */
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request and blocks until the status arrives.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// The connection stays open until the caller closes the stream.
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET on a new thread; the response gets the body stream (or null) on that thread, and the
	 * stream is closed after it returns.
	 */
	public static void getInputStream(final String url, final IStreamResponse response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = getInputStream(url);
				try {
					// Called even when in is null. The stream is closed right after, so all
					// reading must finish inside onResponse. It is also closed if the callback
					// throws.
					response.onResponse(in);
				} finally {
					close(in);
				}
			}
		}).start();
	}

	private static void close(java.io.Closeable c) {
		if (null != c) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
