/*
 * Holds an in-memory snapshot of the app settings, loaded once from SettingMng.prefs by init and
 * returned by current(). Each update method writes one value through its definition and commits
 * it. It then reads the value back through the same definition, so the snapshot matches what is
 * stored. SettingMng.prefs must be set before init runs, and init must run before any update,
 * since the updates dereference current.
 */
package com.melmevex.android.common.setting;

import android.content.SharedPreferences;

public class AppSetting implements AppPreferences {
    public int fontSize;
    public boolean bookMode;
    public int screenLight = 0;
    public boolean isNoPicMode = false;
    public boolean bookReading = false;
    public boolean picMode;
    public boolean msgPushMode;
    public int lightSize;
    /**
     * Each read stores the definition's default into prefs when the key is absent, so constructing
     * a snapshot also fills in missing keys.
     */
    public AppSetting() {
        SharedPreferences prefs = SettingMng.prefs;
        fontSize = FONT_SIZE.getPreferenceValue(prefs);
        bookMode = BOOK_MODE.getPreferenceValue(prefs);
        picMode = PIC_MODE.getPreferenceValue(prefs);
        msgPushMode = MSGPUSH_MODE.getPreferenceValue(prefs);
        lightSize = SCREEN_LIGHT.getPreferenceValue(prefs);
        bookReading = BOOK_READING.getPreferenceValue(prefs);
    }

    private static AppSetting current;

    public static void init() {
        current = new AppSetting();
    }

    public static AppSetting current() {
        return current;
    }

    public static void updatePicMode(boolean picMode) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.PIC_MODE.setPreferenceValue(edit, picMode);
        // commit writes synchronously before the read-back below; its boolean result is not
        // checked.
        edit.commit();
        current.picMode = PIC_MODE.getPreferenceValue(SettingMng.prefs);
    }

    public static void updatePushMode(boolean pushMode) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.MSGPUSH_MODE.setPreferenceValue(edit, pushMode);
        edit.commit();
        current.msgPushMode = MSGPUSH_MODE.getPreferenceValue(SettingMng.prefs);
    }

    public static void updateBookMode(boolean bookMode) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.BOOK_MODE.setPreferenceValue(edit, bookMode);
        edit.commit();
        current.bookMode = BOOK_MODE.getPreferenceValue(SettingMng.prefs);
    }

    public static void updateFontSize(int size) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.FONT_SIZE.setPreferenceValue(edit, size);
        edit.commit();
        // Reading the value back instead of assigning size means the stored value passes through
        // the definition's MathUtil.adjust call with the font size minimum and maximum.
        current.fontSize = FONT_SIZE.getPreferenceValue(SettingMng.prefs);
    }

    public static void updateLightSize(int size) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.SCREEN_LIGHT.setPreferenceValue(edit, size);
        edit.commit();
        current.lightSize = SCREEN_LIGHT.getPreferenceValue(SettingMng.prefs);
    }

    public static void updateBookReading(boolean bookReading) {
        SharedPreferences.Editor edit = SettingMng.prefs.edit();
        AppPreferences.BOOK_READING.setPreferenceValue(edit, bookReading);
        edit.commit();
        current.bookReading = BOOK_READING.getPreferenceValue(SettingMng.prefs);
    }
}
