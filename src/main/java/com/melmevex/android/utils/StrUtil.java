package com.melmevex.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class StrUtil {

	private static final int MINUTE = 60;
	private static final int HOUR = 60 * MINUTE;
	private static final int DAY = 24 * HOUR;

	/**
	 * A time as "yyyy-MM-dd HH:mm", for example "2014-05-12 09:30".
	 */
	public static String format2Date2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	/**
	 * An age in seconds as a relative time: "刚刚" (just now) under a minute, then minutes, hours
	 * and days ago. "-1" for a negative age or one of 30 days or more, which the caller shows as
	 * the creation time instead.
	 */
	public static String formatDate2(int distance) {
		if (distance < 0 || distance >= 30 * DAY) {
			return "-1";
		} else if (distance < MINUTE) {
			return "刚刚";
		} else if (distance < HOUR) {
			return distance / MINUTE + "分钟前";
		} else if (distance < DAY) {
			return distance / HOUR + "小时前";
		}
		return distance / DAY + "天前";
	}

	/**
	 * The month of a date such as "2014-05-12", here 5; 0 when the text has no month.
	 */
	public static int getMonth(String date) {
		return datePart(date, 1);
	}

	/**
	 * The day of a date such as "2014-05-12", here 12; 0 when the text has no day.
	 */
	public static int getDay(String date) {
		return datePart(date, 2);
	}

	private static int datePart(String date, int index) {
		String[] parts = date.trim().split("[^0-9]+");
		if (parts.length <= index) {
			return 0;
		}
		return Integer.parseInt(parts[index]);
	}
}
