/*
 * Keeps a snapshot of the stored user name and password read from SettingMng.userInfoPrefs,
 * created by init and returned by current(). Each update commits the new string and reads it back
 * into the snapshot, so init must have run first.
 */
package com.melmevex.android.common.setting;

import android.content.SharedPreferences;

public class UserSetting implements UserPreferences{
    public String userName;
    public String password;
    public UserSetting() {
        SharedPreferences prefs = SettingMng.userInfoPrefs;
        userName = USER_NAME.getPreferenceValue(prefs);
        password = PASSWORD.getPreferenceValue(prefs);
    }
    private static UserSetting current;
    public static void init() {
        current = new UserSetting();
    }

    public static UserSetting current() {
        return current;
    }

    public static void updateUserName(String userName) {
        SharedPreferences.Editor edit = SettingMng.userInfoPrefs.edit();
        UserPreferences.USER_NAME.setPreferenceValue(edit, userName);
        edit.commit();
        // If userName is null, putString removes the key, so this read-back stores and returns the
        // empty default.
        current.userName = USER_NAME.getPreferenceValue(SettingMng.userInfoPrefs);
    }
    public static void updatePassword(String pwd) {
        SharedPreferences.Editor edit = SettingMng.userInfoPrefs.edit();
        UserPreferences.PASSWORD.setPreferenceValue(edit, pwd);
        edit.commit();
        current.password = PASSWORD.getPreferenceValue(SettingMng.userInfoPrefs);
    }
}
