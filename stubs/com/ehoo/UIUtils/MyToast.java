// Stand-in for com.ehoo.UIUtils.MyToast (an outside library no registry serves), written from its
// caller CommonActivity: a short toast.
package com.ehoo.UIUtils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	private final Context context;

	public MyToast(Context context) {
		this.context = context;
	}

	public void toastS(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
