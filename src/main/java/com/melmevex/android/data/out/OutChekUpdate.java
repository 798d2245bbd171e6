package com.melmevex.android.data.out;

/**
 * Parameter of check_update.
 */
public class OutChekUpdate {

	private String deviceType;
	private String versionCode;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
