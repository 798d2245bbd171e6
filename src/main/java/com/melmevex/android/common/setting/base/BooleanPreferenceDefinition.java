/*
 * Reads and writes a boolean preference, storing the default on the first read so the key exists
 * afterwards.
 */
package com.melmevex.android.common.setting.base;

import android.content.SharedPreferences;

import com.melmevex.android.QKApplication;

public class BooleanPreferenceDefinition extends BasePreferenceDefinition<Boolean> {
    private final Boolean defValue;

    public BooleanPreferenceDefinition(int keyId, int defId) {
        super(keyId);
        // parseBoolean yields true only for the text "true" in any letter case; any other resource
        // text gives false.
        this.defValue = Boolean.parseBoolean(QKApplication.getAppContext().getString(defId));
    }
    public BooleanPreferenceDefinition(int keyId) {
        super(keyId);
        this.defValue = false;
    }
    @Override
    public Boolean getPreferenceValue(SharedPreferences sp) {
        return getPreferenceValue(sp, defValue.booleanValue());
    }
    public boolean getPreferenceValue(SharedPreferences sp, boolean defValue) {
        if (!sp.contains(key)) {
            // This extra commit runs on the first read of a missing key and writes defValue before
            // the getBoolean below.
            sp.edit().putBoolean(key, defValue).commit();
        }
        return sp.getBoolean(key, defValue);
    }

    public void setPreferenceValue(SharedPreferences.Editor editor, boolean value) {
        editor.putBoolean(key, value);
    }
}
