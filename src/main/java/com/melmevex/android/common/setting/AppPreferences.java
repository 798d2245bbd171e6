/*
 * Declares the settings the app reads and writes as shared constants, each binding a key string
 * resource to a default and, for integers, a minimum and maximum that are also read from string
 * resources. AppSetting implements this interface so it can use the constants unqualified.
 */
package com.melmevex.android.common.setting;

import com.melmevex.R;
import com.melmevex.android.common.setting.base.BooleanPreferenceDefinition;
import com.melmevex.android.common.setting.base.IntegerPreferenceDefinition;

public interface AppPreferences {
    public static final IntegerPreferenceDefinition FONT_SIZE = new IntegerPreferenceDefinition(R.string.pref_font_size_id, R.string.pref_font_size_defaultvalue, R.string.pref_font_size_minvalue, R.string.pref_font_size_maxvalue);
    public static final IntegerPreferenceDefinition SCREEN_LIGHT = new IntegerPreferenceDefinition(R.string.pref_screen_light_id, R.string.screen_light_size_defaultvalue, R.string.screen_light_size_defaultvalue, R.string.screen_light_size_maxvalue);
    public static final BooleanPreferenceDefinition BOOK_MODE = new BooleanPreferenceDefinition(R.string.pref_book_down_id, R.string.def_mode_true);
    public static final BooleanPreferenceDefinition PIC_MODE = new BooleanPreferenceDefinition(R.string.pref_pic_down_id, R.string.def_mode_true);
    /**
     * No default resource is given here, so push mode and the first-reading flag default to false.
     */
    public static final BooleanPreferenceDefinition MSGPUSH_MODE = new BooleanPreferenceDefinition(R.string.pref_push_down_id);
    public static final BooleanPreferenceDefinition BOOK_READING = new BooleanPreferenceDefinition(R.string.pref_is_first_reading_id);
}
