package com.melmevex.android.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection.
 */
public class NetWorkUtil {

	public enum netType {
		wifi, mobile, noneNet
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		return getAPNType(context) != netType.noneNet;
	}

	public static boolean isWifiConnected(Context context) {
		return getAPNType(context) == netType.wifi;
	}

	/**
	 * wifi over Wi-Fi, mobile over any other connection, noneNet with none.
	 */
	public static netType getAPNType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return netType.noneNet;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
	}
}
