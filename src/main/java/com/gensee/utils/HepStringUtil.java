package com.gensee.utils;

import android.text.InputFilter;
import android.util.Patterns;

/**
 * String checks and the input filters of the account forms.
 */
public class HepStringUtil {

	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	/**
	 * Like String.substring, but never throws: null gives "" and the bounds are clipped to the
	 * string, e.g. subString("2015-01", 0, 10) gives "2015-01".
	 */
	public static String subString(String str, int begin, int end) {
		if (null == str) {
			return "";
		}
		// E.g. subString("abc", -2, 2) gives "ab", and subString("abc", 2, 1) gives "".
		end = Math.min(end, str.length());
		begin = Math.max(0, Math.min(begin, end));
		return str.substring(begin, end);
	}

	public static boolean isValidEmail(String email) {
		return null != email && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isValidCellphone(String phone) {
		// The whole string must match, e.g. "12345678901" passes while "+8612345678901" and spaced
		// digits fail.
		return null != phone && phone.matches("1\\d{10}");
	}

	public static InputFilter[] getLoginNameFilters() {
		// LengthFilter cuts typed or pasted text at the limit, e.g. 60 pasted characters keep 50.
		return lengthFilters(50);
	}

	public static InputFilter[] getPwdFilters() {
		return lengthFilters(20);
	}

	public static InputFilter[] getNickNameFilters() {
		return lengthFilters(30);
	}

	public static InputFilter[] getRealNameFilters() {
		return lengthFilters(20);
	}

	public static InputFilter[] getCellPhoneFilters() {
		return lengthFilters(11);
	}

	private static InputFilter[] lengthFilters(int max) {
		return new InputFilter[] { new InputFilter.LengthFilter(max) };
	}
}
