// Stand-in for com.ehoo.debug.log.LogUtils (an outside library no registry serves), written from
// its caller ShareHelperMng.
package com.ehoo.debug.log;

import android.util.Log;

public class LogUtils {
	public static void loge(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
