package com.melmevex.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. dtoast is short, ltoast long; a null text shows an empty toast.
 */
public class UiUtil {

	public static void dtoast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void dtoast(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}

	public static void ltoast(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_LONG).show();
	}
}
