/*
 * Password recovery by e-mail. It inherits BaseVerCode's SMS setup but leaves sendSuccess empty
 * and does not call sendSms here. Instead, initCenterView creates an AccountForgetPassword request
 * whose bean carries the typed address. doFindPwd sends it once the field is non-empty and passes
 * PatternUtil.checkEmail.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melmevex.R;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InSendSms;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.http.AccountForgetPassword;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.utils.PatternUtil;
import com.melmevex.android.utils.UiUtil;

/**
 * 功能:找回密码
 * 
 */
public class ForgetPasswordUI extends BaseVerCode implements View.OnClickListener {

	private EditText emailEditText;

	private AccountForgetPassword httpForgetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate also runs BaseVerCode's SMS initialisation before this screen's own views
		// are bound.
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("找回密码");
	}

	void initCenterView() {
		emailEditText = (EditText) centerView.findViewById(R.id.find_email_edittext);
		centerView.findViewById(R.id.find_sumit_btn).setOnClickListener(this);
		httpForgetPassword = new AccountForgetPassword(this);
		httpForgetPassword.setListener(new ProtocolSupport.ResponseListener<Void>() {
			@Override
			public void onSuccess(InPacket<Void> response) {
				hideWaiting();
				UiUtil.ltoast(ForgetPasswordUI.this, "发送成功,请检查您的邮箱");
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
				// The server's failure text is not shown; every failure gets the same fixed
				// message.
				UiUtil.dtoast(ForgetPasswordUI.this, "发送邮件失败");
			}
		});
	}

	void doFindPwd() {
		// Empty input is checked first, so it gets the missing-address hint. Only non-empty text
		// reaches the format check, and both failing cases refocus the field.
		if (emailEditText != null && emailEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_email);
			emailEditText.requestFocus();
		} else if (!PatternUtil.checkEmail(emailEditText.getText().toString())) {
			UiUtil.dtoast(this, R.string.login_error_email);
			emailEditText.requestFocus();
		} else {
			showWaiting("发送中...");
			InUser.UserForgetPwd user = new InUser.UserForgetPwd();
			user.setEmail(emailEditText.getText().toString());
			httpForgetPassword.setBean(user);
			httpForgetPassword.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_sumit_btn:
			doFindPwd();
			break;
		}
	}

	@Override
	public void sendSuccess(InSendSms in) {
		
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_forget_paaword, null);
	}
}
