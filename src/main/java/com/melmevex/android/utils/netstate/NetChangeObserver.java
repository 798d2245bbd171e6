/*
 * Network change callbacks; both do nothing unless a subclass overrides them.
 */
package com.melmevex.android.utils.netstate;

public class NetChangeObserver {
	/**
	 * 网络连接连接时调用
	 */
	public void onConnect(NetWorkUtil.netType type) {}

	/**
	 * 当前没有网络连接
	 */
	public void onDisConnect() {}
}
