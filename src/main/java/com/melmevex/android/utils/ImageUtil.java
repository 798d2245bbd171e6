package com.melmevex.android.utils;

import android.content.Context;

/**
 * Size of the top banner of the article lists: the screen's width and half of it as height.
 */
public class ImageUtil {

	public static int getTopImageWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getTopImageHeight(Context context) {
		return getTopImageWidth(context) / 2;
	}
}
