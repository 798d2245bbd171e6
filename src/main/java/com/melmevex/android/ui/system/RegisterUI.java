/*
 * Collects a phone number, email and password for a new account and checks them locally. It posts
 * them through AccountRegister and, when that succeeds, logs in at once with the same phone and
 * password. initCenterView must run before any click, because it wires the buttons and creates
 * httpReg with its listener; doRegister then fills the bean and starts the request. The
 * registration listener chains into UserMng.doLogin with a second callback, which saves the
 * password, closes this screen and returns to the main screen. A waiting indicator is shown before
 * the request and hidden in each final callback.
 */
package com.melmevex.android.ui.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InSendSms;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.http.AccountRegister;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.MelmeVexMainUI;
import com.melmevex.android.utils.PatternUtil;
import com.melmevex.android.utils.UiUtil;

/**
 * 注册界面类
 *
 */
public class RegisterUI extends BaseVerCode implements View.OnClickListener {

	private EditText phoneEditText;//电话号码
	private Button cmdSubmit;//提交按钮
	private EditText emailEditText;//邮箱
	private EditText password;//密码
    /**
     * Must be checked before doRegister submits; tapping regPolicyTextView opens RegisterPolicyUI
     * so the policy can be read.
     */
    private CheckBox regAgreePolicy;//是否阅读隐私协议
    private TextView regPolicyTextView;//点击查看隐私协议
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		initCenterView();
		setTitle("注册");
	}

	/**
	 * Created once in initCenterView; each submit replaces its bean and sends the request again.
	 */
	AccountRegister httpReg;
    //初始化控件
	void initCenterView(){
		phoneEditText = (EditText)centerView.findViewById(R.id.reg_phone_edittext);
		emailEditText = (EditText)centerView.findViewById(R.id.reg_email_edittext);
		password = (EditText)centerView.findViewById(R.id.reg_pwd_edittext);
		cmdSubmit = (Button)centerView.findViewById(R.id.action_reg_sumit_button);
		regPolicyTextView = (TextView)centerView.findViewById(R.id.reg_policy_textview);
		regAgreePolicy = (CheckBox)centerView.findViewById(R.id.reg_agree_policy);
		cmdSubmit.setOnClickListener(this);
		httpReg = new AccountRegister(this);
		regPolicyTextView.setOnClickListener(this);
		//注册成功后自动登录时用的回调
		ProtocolSupport.ResponseListener<InUser.UserTakeHead> callBack = new ProtocolSupport.ResponseListener<InUser.UserTakeHead>() {

			@Override
			public void onSuccess(InPacket<InUser.UserTakeHead> response) {
				if (response != null) {
					if (UserMng.getInstance().isLogin()) {
						UserMng.getInstance().getUser().setPassword(password.getText().toString());
					}
					UserSetting.updatePassword(password.getText().toString());
					finish();
					// CLEAR_TOP with SINGLE_TOP reuses an existing main-screen instance and drops
					// the activities above it instead of stacking a new copy.
					startActivity(new Intent(RegisterUI.this, MelmeVexMainUI.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				} else {
					UiUtil.dtoast(RegisterUI.this, R.string.server_error);
				}
				hideWaiting();
			}

			@Override
			public void onFailure(String response) {
				// Registration has already succeeded when this login fails, so the toast reports
				// success and the screen still closes.
				UiUtil.dtoast(RegisterUI.this, R.string.reg_success);
				hideWaiting();
				finish();
			}
		};
		httpReg.setListener(new ProtocolSupport.ResponseListener<Void>(){
			@Override
			public void onSuccess(InPacket<Void> response) {
				new InUser.UserTakeHead();
				// The waiting dialog opened in doRegister stays up; only its text changes while
				// the login runs.
				setWaitingText("登陆中...");
				UserMng.getInstance().doLogin(callBack, phoneEditText.getText().toString(), password.getText().toString());
			}
			@Override
			public void onFailure(String response) {
				hideWaiting();
				UiUtil.dtoast(RegisterUI.this, response);
			}
		});
	}
	
	/**
	 * 执行注册操作，数据校验通过则提交
	 */
	void doRegister(){
		if (phoneEditText != null &&
				phoneEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_phone);
			phoneEditText.requestFocus();
		}else if (!PatternUtil.isMobileNo(phoneEditText.getText().toString())) {
			UiUtil.dtoast(this, R.string.login_error_phone);
			phoneEditText.requestFocus();
		}else if (emailEditText != null &&
				emailEditText.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_email);
			emailEditText.requestFocus();
		}else if (!PatternUtil.checkEmail(emailEditText.getText().toString())) {
			UiUtil.dtoast(this, R.string.login_error_email);
			emailEditText.requestFocus();
		}else if (password != null &&
				password.getText().toString().equals("")) {
			UiUtil.dtoast(this, R.string.login_hit_password);
			password.requestFocus();
		}else if (password.getText().toString().length() < 6 ||
				password.getText().toString().length() > 16) {
			UiUtil.dtoast(this, R.string.updatepwd_newpwd_size);
			password.requestFocus();
		}else{
			if(!regAgreePolicy.isChecked()){//是否阅读了隐私协议
				UiUtil.dtoast(this, "请阅读隐私协议");
				return;
			}
			showWaiting("注册中...");
			OutUser.UserTakeVerCode bean = new OutUser.UserTakeVerCode();
			bean.setAccount(phoneEditText.getText().toString());
			bean.setPassword(password.getText().toString());
			bean.setEmail(emailEditText.getText().toString());
			// The phone number goes in as the account; postPreExecute sends the bean, and the
			// listener set in initCenterView gets the result.
			httpReg.setBean(bean);
			httpReg.postPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.reg_policy_textview:// 查看隐私协议
			goToUI(RegisterPolicyUI.class);
		    break;
		case R.id.action_reg_sumit_button:
			doRegister();
			break;
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.system_register_account, null);
	}

	/**
	 * Required by BaseVerCode; nothing on this screen requests an SMS code, so the result is
	 * ignored.
	 */
	@Override
	public void sendSuccess(InSendSms in) {
		
	}

}
