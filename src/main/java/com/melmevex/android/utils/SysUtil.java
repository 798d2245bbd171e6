package com.melmevex.android.utils;

import android.app.Activity;
import android.provider.Settings;

import com.melmevex.android.util.entity.DisplayInfo;

/**
 * Screen facts of the running device.
 */
public class SysUtil {

	public static DisplayInfo getDisplayInfo(Activity activity) {
		return new DisplayInfo(activity.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * The system screen brightness, 0 to 255; 0 when the system has none stored.
	 */
	public static int getLightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}
}
