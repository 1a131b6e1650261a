package com.gensee.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state.
 */
public class SDCardUtil {

	public static boolean isExistSDCard() {
		return HepFileUtil.haveSdcard();
	}

	/**
	 * Free bytes on external storage.
	 */
	public static long getSDFreeSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Counts only the bytes an app may use; blocks reserved by the system are left out.
		return stat.getAvailableBytes();
	}
}
