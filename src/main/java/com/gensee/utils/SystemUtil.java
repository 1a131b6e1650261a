package com.gensee.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gensee.app.BaseActivity;

/**
 * Keyboard and network state helpers.
 */
public class SystemUtil {

	/**
	 * The context must be an Activity; see BaseActivity.hideSoftInputmethod.
	 */
	public static void hideSoftInputmethod(Context context) {
		BaseActivity.hideSoftInputmethod(context);
	}

	/**
	 * Hides the keyboard shown for view; a null context falls back to the view's own.
	 */
	public static void hideSoftInputmethod(View view, Context context) {
		// Any context can reach the input method service; the view's window token is what picks
		// the window.
		Context ctx = null == context ? view.getContext() : context;
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * True when some network is connected.
	 */
	public static boolean isNetEnable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// With no active network the info is null, which counts as not connected.
		return null != info && info.isConnected();
	}

	/**
	 * True when the connected network is Wi-Fi.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the active network is checked, so an idle Wi-Fi link beside another default network
		// gives false.
		return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The result is null when no network is active, so callers must check for null.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
