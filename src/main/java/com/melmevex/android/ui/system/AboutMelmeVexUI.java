/*
 * About screen for the ABOUT_QK variant, built the same way as the library one. initCenterView
 * writes the version label and registers this activity as the click listener on two buttons.
 * onClick sends the qk button to AboutContentUI with ABOUT_QK and the privacy button to
 * RegisterPolicyUI.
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
 * 功能:关于我们
 * 
 */
public class AboutMelmeVexUI extends BackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("青稞杂志");
	}

	/**
	 * 初始化界面显示
	 */
	void initCenterView() {
		TextView versionText1 = (TextView) centerView.findViewById(R.id.about_version_1);
		versionText1.setText("版本 V" + AppUtil.getVersionName(this));
		centerView.findViewById(R.id.about_qk_btn).setOnClickListener(this);
		centerView.findViewById(R.id.about_privacy_btn).setOnClickListener(this);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_about, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关于青客
		case R.id.about_qk_btn:
			Intent intent = new Intent();
			intent.setClass(this, AboutContentUI.class);
			// ABOUT_QK makes AboutContentUI show the 青稞 title and the about_content_qk string
			// resource.
			intent.putExtra(AboutContentUI.ABOUT_KEY, AboutContentUI.ABOUT_QK);
			startActivity(intent);
			break;
		case R.id.about_privacy_btn:
			goToUI(RegisterPolicyUI.class);
			break;
		}
	}
}
