package com.melmevex.android.util.entity;

/**
 * Screen size in pixels, as SysUtil.getDisplayInfo reads it.
 */
public class DisplayInfo {

	private int displayWidth;

	public DisplayInfo(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}
}
