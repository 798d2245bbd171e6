/*
 * Defines an integer preference kept as a decimal string, with its default, minimum and maximum
 * read from string resources. Reads pass the parsed value through MathUtil.adjust with those
 * bounds, and writes store the raw int as text.
 */
package com.melmevex.android.common.setting.base;

import android.content.SharedPreferences;

import com.melmevex.android.QKApplication;
import com.melmevex.android.utils.LengthUtil;
import com.melmevex.android.utils.MathUtil;

public class IntegerPreferenceDefinition extends BasePreferenceDefinition<Integer>{
    public final int defValue;
    public final int minValue;
    public final int maxValue;
    public IntegerPreferenceDefinition(int keyId, int defId) {
        super(keyId);
        // Long.decode accepts decimal, 0x or # hex and leading-zero octal. Masking to 32 bits and
        // casting turns unsigned hex such as 0xFFFFFFFF into -1, while "-1" decodes and masks to
        // the same -1.
        this.defValue = (int)(0xFFFFFFFFL & Long.decode(QKApplication.getAppContext().getString(defId)));
        this.minValue = Integer.MIN_VALUE;
        this.maxValue = Integer.MAX_VALUE;
    }
    public IntegerPreferenceDefinition(int keyId, int defId, int minId, int maxId) {
        super(keyId);
        this.defValue = (int)(0xFFFFFFFFL & Long.decode(QKApplication.getAppContext().getString(defId)));
        this.minValue = (int)(0xFFFFFFFFL & Long.decode(QKApplication.getAppContext().getString(minId)));
        this.maxValue = (int)(0xFFFFFFFFL & Long.decode(QKApplication.getAppContext().getString(maxId)));
    }

    @Override
    public Integer getPreferenceValue(SharedPreferences sp) {
        return getPreferenceValue(sp, defValue);
    }
    public int getPreferenceValue(SharedPreferences sp, int def) {
        if (!sp.contains(key)) {
            sp.edit().putString(key, Integer.toString(def)).commit();
        }
        int value = def;
        try {
            // If the key holds a non-string type, getString throws ClassCastException, which the
            // catch below swallows so def is used.
            String s = sp.getString(key, "");
            if (LengthUtil.isNotEmpty(s)) {
                value = Integer.parseInt(s);
            }
        } catch(Exception e) {
        }
        return MathUtil.adjust(value, minValue, maxValue) ;
    }

    public void setPreferenceValue(SharedPreferences.Editor editor, int value) {
        // No bounds are applied here; they apply only when the value is read.
        editor.putString(key, Integer.toString(value));
    }
}
