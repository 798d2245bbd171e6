/*
 * A centred dialog as wide as the display, for any content view the caller inflates. Only its
 * close icon is handled here, by dismissing and cancelling; the caller wires every other view
 * inside the layout. A tap outside does not close it, but the back key does.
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

public class HeadSelectDialog extends Dialog implements View.OnClickListener{
	private Activity context;

	public HeadSelectDialog(Activity context, View v) {
		super(context, R.style.MenuDialogStyle);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is written to the window's own layout params object, so it applies once the
		// dialog is shown.
		int screenW = SysUtil.getDisplayInfo(context).getDisplayWidth();
		lp.width = screenW;
		window.setGravity(Gravity.CENTER);
		v.findViewById(R.id.close_take_camera_imageview).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close_take_camera_imageview:
			dismiss();
			cancel();
			break;
		}
	}


}
