/*
 * A reply model for check_update with getters only. All four values are strings, so the version
 * code must be parsed before it is compared as a number.
 */
package com.melmevex.android.data.in;

/**
 * Reply of check_update. versionCode is numeric text; isForced "1" means the update is forced.
 */
public class InCheckUpdate {

	private String versionCode;
	private String versionUrl;
	private String isForced;
	private String versionDes;

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public String getIsForced() {
		return isForced;
	}

	public String getVersionDes() {
		return versionDes;
	}
}
