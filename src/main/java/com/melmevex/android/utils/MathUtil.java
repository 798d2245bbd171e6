package com.melmevex.android.utils;

public class MathUtil {

	/**
	 * Clamps v to the range min..max.
	 */
	public static int adjust(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}
}
