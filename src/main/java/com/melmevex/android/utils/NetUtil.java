package com.melmevex.android.utils;

import android.content.Context;

import com.melmevex.android.utils.netstate.NetWorkUtil;

public class NetUtil {

	/**
	 * Same as NetWorkUtil.isNetworkConnected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetWorkUtil.isNetworkConnected(context);
	}
}
