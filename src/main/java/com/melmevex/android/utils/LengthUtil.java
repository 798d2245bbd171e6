package com.melmevex.android.utils;

public class LengthUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
