/*
 * Avatar-change screen whose getCenterView returns null, so it supplies no content of its own.
 */
package com.melmevex.android.ui.system;

import android.view.View;

import com.melmevex.android.ui.BackActivity;

/**
 * 修改头像
 *
 */
public class ResetHeadUI extends BackActivity {

	@Override
	protected View getCenterView() {
		return null;
	}

}
