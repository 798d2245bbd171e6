/*
 * Wraps android.util.Log and System.out so that each call prints only while the shared static flag
 * mNeedLog is true. Setting that flag to false silences all of these methods at once. The
 * Throwable overload logs under the static TAG instead of a caller-given tag.
 */
package com.melmevex.android.utils;

import android.util.Log;

/**
 * 
 * 系统Log信息输出类
 * 
 */
public class XLog {

	public static boolean mNeedLog = true;// 是否控制Log信息输出
	public static String TAG = "XLog";

	// 打印v,d,i,w,e五个级别的Log
	public static void v(String tag, String msg) {
		if (mNeedLog) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (mNeedLog) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (mNeedLog) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mNeedLog) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (mNeedLog) {
			Log.e(tag, msg);
		}
	}

	// write like C using System.out
	public static void format(String format, Object... args) {
		if (mNeedLog) {
			System.out.format(format, args);
		}
	}

	public static void println(String msg) {
		if (mNeedLog) {
			System.out.println(msg);
		}
	}

	public static void e(Throwable e) {
		if (mNeedLog && e.getMessage() != null) {
			// Logs at most the first 100 characters of the message; a 40-character message prints
			// whole because Math.min picks 40. A null message logs nothing.
			Log.e(TAG, e.getMessage().substring(0, Math.min(100, e.getMessage().length())));
		}
	}

}
