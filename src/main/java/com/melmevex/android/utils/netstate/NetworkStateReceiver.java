package com.melmevex.android.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE, keeps whether a network is up and tells every
 * registered observer.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	private static boolean networkAvailable = false;
	private static ArrayList<NetChangeObserver> netChangeObservers = new ArrayList<NetChangeObserver>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ANDROID_NET_CHANGE_ACTION.equals(intent.getAction())) {
			return;
		}
		NetWorkUtil.netType type = NetWorkUtil.getAPNType(context);
		networkAvailable = type != NetWorkUtil.netType.noneNet;
		for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(netChangeObservers)) {
			if (networkAvailable) {
				observer.onConnect(type);
			} else {
				observer.onDisConnect();
			}
		}
	}

	public static void registerObserver(NetChangeObserver observer) {
		netChangeObservers.add(observer);
	}

	/**
	 * Sets the state before the first broadcast arrives.
	 */
	public static void initNetworkAvailable(boolean available) {
		networkAvailable = available;
	}

	public static boolean isNetworkAvailable() {
		return networkAvailable;
	}
}
