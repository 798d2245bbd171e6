/*
 * Changes the account password. The user types the current password and the new one twice;
 * doUpdatePwd checks them and sends an OutUser.UserResetPassword through AccountResetPassword. On
 * success the new password is written to UserSetting and, if a user is logged in, to the in-memory
 * user, and then the screen closes. On failure the waiting dialog is hidden and the server message
 * is shown.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melmevex.R;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.http.AccountResetPassword;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.BackActivity;
import com.melmevex.android.utils.UiUtil;

/**
 * 修改密码类
 *
 */
public class ResetPasswordUI extends BackActivity implements View.OnClickListener {

	private EditText oldPasswordEditText;//原密码
	private EditText passwordEditText;//新密码
	private EditText rePasswordEditText;//重复新密码
	private Button submitBtn;//提交按钮
	private AccountResetPassword httpResetPassword;//修改密码实现类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("修改密码");
	}
	
	//初始化
	void initCenterView(){
		oldPasswordEditText = (EditText)centerView.findViewById(R.id.reset_old_pwd_edit);
		passwordEditText = (EditText)centerView.findViewById(R.id.reset_new_pwd_edit);
		rePasswordEditText = (EditText)centerView.findViewById(R.id.reset_new_repwd_edit);
		submitBtn = (Button)centerView.findViewById(R.id.reset_pwd_sumit_btn);
		submitBtn.setOnClickListener(this);
		httpResetPassword = new AccountResetPassword(this);
		httpResetPassword.setListener(new ProtocolSupport.ResponseListener<Void>(){
			@Override
			public void onSuccess(InPacket<Void> response) {
				UiUtil.dtoast(ResetPasswordUI.this, getString(R.string.edit_success));
				// Both copies are updated so the saved settings and later requests that read the
				// password from UserMng use the new value.
				UserSetting.updatePassword(passwordEditText.getText().toString());
			    if (UserMng.getInstance().isLogin()) {
					UserMng.getInstance().getUser().setPassword(
							passwordEditText.getText().toString());
				}
				finish();
			}

			@Override
			public void onFailure(String response) {
				hideWaiting();
				UiUtil.dtoast(ResetPasswordUI.this, response);
			}
		});
	}
	
	/**
	 * 校验输入并提交修改密码
	 */
	void doUpdatePwd() {
		if (oldPasswordEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_old_password);
			oldPasswordEditText.requestFocus();
		} else if (passwordEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_password);
			passwordEditText.requestFocus();
		} else if (passwordEditText.getText().toString().length() < 6 || 
				passwordEditText.getText().toString().length() > 16) {
			UiUtil.dtoast(this, R.string.updatepwd_newpwd_size);
			passwordEditText.requestFocus();
		} else if (!passwordEditText.getText().toString().equals(
				rePasswordEditText.getText().toString())) {
			UiUtil.dtoast(this, R.string.updatepwd_newpwd_confim_notmather);
			rePasswordEditText.requestFocus();
		} else {
			showWaiting("操作中...");
			OutUser.UserResetPassword user = new OutUser.UserResetPassword();
			// The old password goes in the password field and the new one in newPassword; the
			// account comes from UserMng's user, so this screen relies on a user being present
			// there.
			user.setAccount(UserMng.getInstance().getUser().getAccount());
			user.setPassword(oldPasswordEditText.getText().toString());
			user.setNewPassword(passwordEditText.getText().toString());
			httpResetPassword.setBean(user);
			httpResetPassword.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.reset_pwd_sumit_btn:
			doUpdatePwd();
			break;
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_reset_password, null);
	}

}
