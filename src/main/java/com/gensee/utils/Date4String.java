package com.gensee.utils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a server date into "yyyy-MM-dd HH:mm:ss" text.
 */
public class Date4String {
	// A .NET date after HEPMSProxy stripped "Date(" and ")": "/1400000000000/" or
	// "/1400000000000+0800/".
	private static final Pattern EPOCH = Pattern.compile("/?(-?\\d+)([+-]\\d{4})?/?");

	/**
	 * Epoch forms are formatted in local time; any other text is returned as is, null as "".
	 */
	public String date4Str(String date) {
		if (null == date) {
			return "";
		}
		// The pattern must match the whole trimmed text; partial matches fall through unchanged.
		Matcher m = EPOCH.matcher(date.trim());
		if (m.matches()) {
			// The offset group is ignored. The number is already epoch milliseconds, so
			// "/1400000000000+0800/" formats the same as "/1400000000000/".
			return HepDateUtil.dateToStrLong(new Date(Long.parseLong(m.group(1))));
		}
		return date;
	}
}
