package com.gensee.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Centred toasts. Safe to call from any thread: the toast is shown on the main looper, and a new
 * toast replaces the one still showing.
 */
public class GenseeToast {
	private static Toast toast;

	public static void showCenter(Context ctx, int resId, int duration) {
		showCenter(ctx, ctx.getString(resId), duration);
	}

	/**
	 * duration is Toast.LENGTH_SHORT/LENGTH_LONG or milliseconds; more than 2000 ms shows long.
	 */
	public static void showCenter(Context ctx, final String msg, int duration) {
		// The application context is used so the static toast holds no activity.
		final Context appCtx = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
		// For example, 3000 ms or LENGTH_LONG shows long, while 1500 ms or LENGTH_SHORT shows
		// short.
		final int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Cancelling first keeps toasts from queueing behind each other.
				if (null != toast) {
					toast.cancel();
				}
				toast = Toast.makeText(appCtx, msg, length);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	public static void hideToast() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (null != toast) {
					toast.cancel();
					// Cleared so the next call has nothing stale to cancel.
					toast = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// On the main thread it runs at once, before the method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
