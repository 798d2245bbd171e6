/*
 * Base activity for screens that send an SMS verification code. onCreate builds the SendSms
 * request and its listener, then one OutSendSms bean that every later send reuses. Subclasses call
 * sendSms with a phone number and a button; it starts a countdown tied to that button and posts
 * the request. A successful reply reaches the subclass through sendSuccess.
 */
package com.melmevex.android.ui.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melmevex.android.common.CountDownTimerMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InSendSms;
import com.melmevex.android.data.out.OutSendSms;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.http.SendSms;
import com.melmevex.android.ui.BackActivity;

/**
 * 功能:基类-发送短信验证码
 * 
 */
public abstract class BaseVerCode extends BackActivity {

	private SendSms httpSendSms;

	private CountDownTimerMng countDownTimer;

	private OutSendSms bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSendSms();
		bean = new OutSendSms();
	}

	void checkAccount() {

	}

	/**
	 * 发送短信
	 * 
	 * @param view
	 */
	public void sendSms(String phone, Button view) {
		bean.setPhone(phone);
		httpSendSms.setBean(bean);
		// 90 * 1000 and 1000 give a 90,000 ms countdown stepped every 1,000 ms, which is 90 steps.
		// The failure listener cancels it.
		countDownTimer = new CountDownTimerMng(90 * 1000, 1000, view);
		countDownTimer.start();
		httpSendSms.postPreExecute();
	}

	/**
	 * 初始化发送短信api
	 */
	public void initSendSms() {
		httpSendSms = new SendSms();
		httpSendSms.setListener(new ProtocolSupport.ResponseListener<InSendSms>() {
			@Override
			public void onSuccess(InPacket<InSendSms> response) {
				sendSuccess(response.getData());
			}

			@Override
			public void onFailure(String response) {
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
			}
		});
	}

	public abstract void sendSuccess(InSendSms inSendSms);

	@Override
	protected View getCenterView() {
		return null;
	}
}
