/*
 * Opens the two private preference files once and then builds the AppSetting and UserSetting
 * snapshots from them.
 */
package com.melmevex.android.common.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingMng {
    private static final String USER_INFO = "user_info";
    public static final int PAGE_SIZE = 50;
	private static final String SP_NAME = "setting";
	static SharedPreferences prefs;
    static SharedPreferences userInfoPrefs;
	static Context ctx;

	public static void init(Context context) {
		// Once ctx is set, later calls do nothing. The preference fields must be assigned before
		// the snapshots are built, because their constructors read them.
		if (ctx == null) {
			ctx = context;
			prefs = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
            userInfoPrefs = context.getSharedPreferences(USER_INFO,
                    Context.MODE_PRIVATE);
			AppSetting.init();
            UserSetting.init();
		}
	}
}
