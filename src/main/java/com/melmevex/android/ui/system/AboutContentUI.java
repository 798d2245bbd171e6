/*
 * Shows one of two fixed about texts, chosen by the integer extra under ABOUT_KEY that
 * AboutLibraryUI and AboutMelmeVexUI put into the starting intent. onCreate reads that extra into
 * type and sets the window title. initCenterView then fills the title and body views from the same
 * value.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.ui.BackActivity;

/**
 * 功能:关于页面内容
 * 
 */
public class AboutContentUI extends BackActivity {
	public static final String ABOUT_KEY = "about_key";
	public static final int ABOUT_LIB = 1;// 数字科技馆
	public static final int ABOUT_QK = 2;// 青客杂志
	private TextView titleTextView, contentTextView;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);

		// A missing extra defaults to ABOUT_QK. Any value other than ABOUT_LIB, such as 0 or 5,
		// takes the same second branch.
		type = getIntent().getIntExtra(ABOUT_KEY, ABOUT_QK);
		if (type == ABOUT_LIB) {
			setTitle("中国数字科技馆");
		} else {
			setTitle("青稞杂志");
		}
		initCenterView();
	}

	void initCenterView() {
		titleTextView = (TextView) findViewById(R.id.about_title_textview);
		contentTextView = (TextView) findViewById(R.id.about_content_textview);
		if (type == ABOUT_LIB) {
			titleTextView.setText("中国数字科技馆");
			contentTextView.setText(getResources().getString(R.string.about_content_lib));
		} else {
			titleTextView.setText("青稞");
			contentTextView.setText(getResources().getString(R.string.about_content_qk));
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_about_content, null);
	}
}
