/*
 * Single-method callback that is handed the View a command runs on.
 */
package com.melmevex.android.event;

import android.view.View;

public interface CommandListener {
	public void execute(View view);
}
