/*
 * Reads the running app's version code and version name from its own package info, falling back to
 * 0 or "1.0.00" when the package lookup throws. It also turns an integer version code into a
 * dotted version name.
 */
package com.melmevex.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

	/**
	 * 获取版本号
	 * 
	 * @param ctx
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context ctx) {
		// Stays 0 when the package lookup fails.
		int curVersion = 0;
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			curVersion = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return curVersion;
	}
	
	/**
	 * 根据版本号获取版本名称
	 * @param code
	 */
	public static String codeConvertName(int code){
		int thousands = code / 1000;
		int hundreds = code % 1000 / 100;
		int tens = code % 1000 % 100 / 10;
		int units = code % 1000 % 100 % 10;
		// Tens and units are joined with no dot between them, so code 1023 splits into 1, 0, 2, 3
		// and gives "1.0.23".
		return thousands + "." + hundreds + "." + tens + "" + units;
	}

	public static String getVersionName(Context ctx) {
		String curVersion = "1.0.00";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			curVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return curVersion;
	}
}
