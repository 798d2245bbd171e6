package com.melmevex.android.utils;

import java.util.Locale;

/**
 * Size and month texts.
 */
public class StringUtil {

	private static final String[] EN_MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/**
	 * A byte count in megabytes with one decimal, for example "1.2M".
	 */
	public static String bytes2M(long size) {
		return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
	}

	/**
	 * The English name of month 1 to 12, for example 5 gives "May".
	 */
	public static String toEnMonth(int month) {
		return EN_MONTHS[month - 1];
	}
}
