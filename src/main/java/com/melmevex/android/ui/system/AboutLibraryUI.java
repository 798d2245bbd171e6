/*
 * About screen for the ABOUT_LIB variant, showing the app version and two buttons. initCenterView
 * makes this activity the listener for both buttons. onClick then either opens AboutContentUI with
 * ABOUT_LIB or opens RegisterPolicyUI.
 */
package com.melmevex.android.ui.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.AppUtil;

/**
 * 功能:关于我们-数字科技馆
 * 
 */
public class AboutLibraryUI extends BackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		// Runs after super.onCreate because it looks its widgets up in centerView.
		initCenterView();
		setTitle("中国数字科技馆");
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_lib_about, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关于数字科技馆
		case R.id.lib_qk_btn:
			Intent intent = new Intent();
			intent.setClass(this, AboutContentUI.class);
			intent.putExtra(AboutContentUI.ABOUT_KEY, AboutContentUI.ABOUT_LIB);
			startActivity(intent);
			break;
		case R.id.lib_privacy_btn:
			goToUI(RegisterPolicyUI.class);
			break;
		}
	}

	/**
	 * 初始化界面显示
	 */
	public void initCenterView() {
		// The label joins a fixed prefix with AppUtil's version name, so a version name of 2.1
		// shows as 版本 V2.1.
		TextView versionText2 = (TextView) centerView.findViewById(R.id.about_version_2);
		versionText2.setText("版本 V" + AppUtil.getVersionName(this));
		centerView.findViewById(R.id.lib_qk_btn).setOnClickListener(this);
		centerView.findViewById(R.id.lib_privacy_btn).setOnClickListener(this);
	}
}
