/*
 * A dialog that shows a caller-supplied view pinned to the bottom of the screen, as wide as the
 * display, with the MenuDialogAnimation window animation. Outside taps do not close it; the back
 * key does.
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

public class ShareDialog extends Dialog{
	private Activity context;

	public ShareDialog(Activity context, View v) {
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
		// Bottom gravity, not the centre used by the other dialogs here, so the panel sits along
		// the screen's lower edge.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
	}


}
