package com.gensee.utils;

/**
 * Helpers for the values entity getters hand out.
 */
public class ResourceUtil {

	/**
	 * Null becomes "", anything else is returned as is.
	 */
	public static String checkNull(String str) {
		// Lets callers show or concatenate the value without checking for null.
		return null == str ? "" : str;
	}
}
