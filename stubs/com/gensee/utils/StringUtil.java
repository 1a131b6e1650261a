// Stand-in for the video SDK's com.gensee.utils.StringUtil, which no registry serves:
// only isEmpty, the member the app calls.
package com.gensee.utils;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
