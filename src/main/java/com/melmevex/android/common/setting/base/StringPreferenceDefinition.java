/*
 * Reads and writes a string preference, storing its default under the key on the first read of a
 * missing key.
 */
package com.melmevex.android.common.setting.base;

import android.content.SharedPreferences;

import com.melmevex.android.QKApplication;

public class StringPreferenceDefinition extends BasePreferenceDefinition<String>{
    private final String defValue;

    public StringPreferenceDefinition(int keyId, int defId) {
        super(keyId);
        String s = "";
        // A defId of 0 skips the resource lookup, leaving the default as the empty string.
        if (defId != 0) {
            s = QKApplication.getAppContext().getString(defId);
        }
        this.defValue = s;
    }
    @Override
    public String getPreferenceValue(SharedPreferences sp) {
        return getPreferenceValue(sp, defValue);
    }
    public String getPreferenceValue(SharedPreferences sp, String defValue) {
        if (!sp.contains(key)) {
            sp.edit().putString(key, defValue).commit();
        }
        // After the store above the key exists, so the defValue here matters only if that commit
        // did not take effect.
        return sp.getString(key, defValue);
    }

    public void setPreferenceValue(SharedPreferences.Editor editor, String value) {
        editor.putString(key, value);
    }
}
