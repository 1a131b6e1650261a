package com.gensee.utils;

import android.os.Environment;

import java.io.File;

/**
 * DOWN_LOAD_PATH is computed once when the class loads, so a later change of storage is not seen.
 */
public class Constant {
	/**
	 * Root folder of the app's own HTTP downloads, ending in a separator.
	 */
	public static final String DOWN_LOAD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/hep/download" + File.separator;
}
