package com.gensee.utils;

import android.os.Environment;

import java.io.File;

/**
 * The folder of compressed copies of picked pictures that the homework upload sends.
 */
public class FileUtils {
	/** Ends with a separator; the copies are named &lt;picture name&gt;.JPEG. */
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/hep/photo/";

	/**
	 * Deletes the files in SDPATH.
	 */
	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (null == files) {
			return;
		}
		for (File file : files) {
			// Subfolders are left in place, and failed deletes are ignored.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
