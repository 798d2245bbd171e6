/*
 * Defines the user name and password preference keys; passing 0 as the default id gives both an
 * empty-string default.
 */
package com.melmevex.android.common.setting;

import com.melmevex.R;
import com.melmevex.android.common.setting.base.StringPreferenceDefinition;

public interface UserPreferences{
    public static final StringPreferenceDefinition USER_NAME = new StringPreferenceDefinition(R.string.pref_user_name_id, 0);
    public static final StringPreferenceDefinition PASSWORD = new StringPreferenceDefinition(R.string.pref_user_pwd_id, 0);
}
