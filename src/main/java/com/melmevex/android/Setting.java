/*
 * A lazily created singleton that keeps the reading font percent and the no-picture flag in the
 * private SharedPreferences file "setting". The constructor only opens the preferences. Stored
 * values are loaded when init() runs; until then the defaults hold (140 percent, pictures on).
 * Each setter writes through at once. setNoPic also pushes the mode to NoPicImageLoader and
 * broadcasts BROADCAST_PICMODE_CHANGED.
 */
package com.melmevex.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melmevex.android.common.NoPicImageLoader;

public class Setting {
	/**
	 * Font sizes are percentages: small 120, middle 140 (the default), large 160.
	 */
	public static final int FONT_PERCENT_SMALL = 120;	// 小
	public static final int FONT_PERCENT_MIDDLE = 140;	// 中	
	public static final int FONT_PERCENT_LARGE = 160;	// 大
	/**
	 * ArticleListAdapter compares an article's feature value, as a string, with these two codes.
	 */
	public static final String ItIsFeature = "12";
	public static final String NoFeature = "13";
	// 接口参数
	public static final int PAGE_SIZE = 20;
	
	public static final String BROADCAST_PICMODE_CHANGED = "picmode_changed";
	
	private static Setting instance;

	private Context mContext;
	private SharedPreferences sp;
	private static final String SP_NAME = "setting";
	private static final String SP_KEY_FONT = "fontpercent";
	private static final String SP_KEY_NOPIC = "nopic";
	
	private int fontPercent = FONT_PERCENT_MIDDLE;
	private boolean isNoPic = false;
	
	/** 单例模式，获得当前实例 */
	public static Setting sharedInstance() {
		// Created on the first call; every later call returns the same object.
		if (instance == null)
			instance = new Setting();
		return instance;
	}

	private Setting() {
		// Needs the application context from QKApplication to be available at first use.
		mContext = QKApplication.getAppContext();
		sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	public void init() {
		loadFontPercent();
		loadNopic();
	}
	
	public int getFontPercent() {
		return fontPercent;
	}	
	public void setFontPercent(int fontPercent) {
		this.fontPercent = fontPercent;
		saveFontPercent();
	}
	
	private void saveFontPercent() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_KEY_FONT, fontPercent);
		// commit writes to disk on the calling thread before it returns.
		editor.commit();
	}
	
	private void loadFontPercent() {
		fontPercent = sp.getInt(SP_KEY_FONT, FONT_PERCENT_MIDDLE);
	}
	
	protected void notifyPicModeChanged() {
		Intent intent = new Intent(BROADCAST_PICMODE_CHANGED);
		mContext.sendBroadcast(intent);
	}
	
	public boolean isNoPic() {
		return isNoPic;
	}
	
	/**
	 * The new value is saved and given to the image loader before the broadcast. Receivers that
	 * call isNoPic() therefore already see the new mode.
	 */
	public void setNoPic(boolean isNoPic) {
		this.isNoPic = isNoPic;
		sp.edit().putBoolean(SP_KEY_NOPIC, isNoPic).commit();
		NoPicImageLoader.getInstance().setNoPicMode(this.isNoPic);
		notifyPicModeChanged();
	}
	
	private void loadNopic() {
		isNoPic = sp.getBoolean(SP_KEY_NOPIC, false);
	}
}
