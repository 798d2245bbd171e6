/*
 * Login form. The submit button runs doLogin, which checks that user name and password are
 * non-empty. It then hands both, with a response listener, to the UserMng singleton. The two text
 * links open the forgot-password and register screens. A waiting dialog covers the request and is
 * hidden in every callback branch, and a non-null success closes the activity.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevex.R;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.UiUtil;

/**
 * 功能:登录
 * 
 */
public class LoginUI extends BackActivity implements View.OnClickListener {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private Button submitBtn;
	private TextView forgetPwdTextView;
	private TextView regUserTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("登录");
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_login, null);
	}

	/**
	 * 初始化界面显示
	 */
	public void initCenterView() {
		userNameEditText = (EditText) centerView.findViewById(R.id.login_user_edit);
		passwordEditText = (EditText) centerView.findViewById(R.id.login_pwd_edit);
		submitBtn = (Button) centerView.findViewById(R.id.login_sumit_btn);
		forgetPwdTextView = (TextView) centerView.findViewById(R.id.forget_pwd_text);
		regUserTextView = (TextView) centerView.findViewById(R.id.reg_user_text);

		submitBtn.setOnClickListener(this);
		forgetPwdTextView.setOnClickListener(this);
		regUserTextView.setOnClickListener(this);
	}

	void doLogin() {
		// The user name is checked before the password. With both empty, only the user-name toast
		// shows and focus goes to that field.
		if (userNameEditText.getText().toString().equals("")) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
		} else if (passwordEditText.getText().toString().equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else {
			showWaiting("登录中...");
			UserMng.getInstance().doLogin(new ProtocolSupport.ResponseListener<InUser.UserTakeHead>() {
				@Override
				public void onSuccess(InPacket<InUser.UserTakeHead> response) {
					// A success callback with a null packet is treated as a server error and keeps
					// the screen open for another try.
					if (response != null) {
						UiUtil.dtoast(LoginUI.this, R.string.login_success);
						if (UserMng.getInstance().isLogin()) {
							// The password is read from the field at callback time. It is written
							// onto UserMng's current user only when isLogin reports a signed-in
							// user.
							UserMng.getInstance().getUser().setPassword(passwordEditText.getText().toString());
						}
						finish();
					} else {
						UiUtil.dtoast(LoginUI.this, R.string.server_error);
					}
					hideWaiting();
				}

				@Override
				public void onFailure(String response) {
					UiUtil.dtoast(LoginUI.this, response);
					hideWaiting();
				}
			}, userNameEditText.getText().toString(), passwordEditText.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_sumit_btn:
			doLogin();
			break;
		case R.id.forget_pwd_text:
			goToUI(ForgetPasswordUI.class);
			break;
		case R.id.reg_user_text:
			goToUI(RegisterUI.class);
			break;
		}
	}
}
