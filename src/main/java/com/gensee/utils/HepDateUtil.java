package com.gensee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the service and the screens use them: "yyyy-MM-dd HH:mm:ss".
 */
public class HepDateUtil {
	private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getStringDate() {
		return dateToStrLong(new Date());
	}

	public static String dateToStrLong(Date date) {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US
		// keeps ASCII digits; the device time zone applies.
		return new SimpleDateFormat(FORMAT_LONG, Locale.US).format(date);
	}

	/**
	 * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" text; 0 when it is missing or unreadable.
	 */
	public static long yymmddhhmmssToLong(String str) {
		if (null == str) {
			return 0;
		}
		try {
			// Read in the device time zone, the same as dateToStrLong.
			return new SimpleDateFormat(FORMAT_LONG, Locale.US).parse(str.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
