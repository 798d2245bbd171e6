// Stand-in for com.ehoo.app.BaseApplication (an outside library no registry serves), written from
// its callers in this project: QKApplication extends it, and getAppContext() is cast to it.
package com.ehoo.app;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
	private static BaseApplication instance;

	/** The running application itself, set in onCreate. */
	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
