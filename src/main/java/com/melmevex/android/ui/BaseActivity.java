package com.melmevex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melmevex.R;
import com.melmevex.android.QKApplication;
import com.melmevex.android.event.CommandListener;
import com.melmevex.android.utils.NetUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.netstate.NetWorkUtil;

/**
 * Root of every screen. It reports itself to QKApplication, which forwards network changes to the
 * latest one, and receives the title bar's clicks through things(View).
 */
public class BaseActivity extends FragmentActivity {

	/** Receives title bar commands that the screen hands on, such as the date button. */
	protected CommandListener commandlistener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((QKApplication) getApplication()).onActivityCreated(this);
	}

	public void initView() {
	}

	/** Click handler of the title bar's buttons (android:onClick in header_back). */
	public void things(View v) {
	}

	public void goToUI(Class<?> c) {
		startActivity(new Intent(this, c));
	}

	/** Tells the user when there is no network. */
	public void checkNetWork() {
		if (!NetUtil.isNetworkAvailable(this))
			UiUtil.dtoast(this, R.string.mini_net_error);
	}

	public void onConnect(NetWorkUtil.netType type) {
	}

	public void onDisConnect() {
	}
}
