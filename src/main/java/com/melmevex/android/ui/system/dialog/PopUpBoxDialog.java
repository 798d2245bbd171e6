/*
 * A dialog that shows a caller-supplied view centred and as wide as the display. A tap outside
 * leaves it open; the back key closes it. It adds no click handling, so the caller wires every
 * control in the view.
 */
package com.melmevex.android.ui.system.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmevex.R;
import com.melmevex.android.utils.SysUtil;

public class PopUpBoxDialog extends Dialog{
	private Activity context;

	public PopUpBoxDialog(Activity context, View v) {
		super(context, R.style.MenuDialogStyle);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = SysUtil.getDisplayInfo(context).getDisplayWidth();
		lp.width = screenW;
		window.setGravity(Gravity.CENTER);
	}


}
