package com.melmevex.android.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class PatternUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/**
	 * A mainland Chinese mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNo(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}
}
