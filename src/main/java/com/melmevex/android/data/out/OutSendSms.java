package com.melmevex.android.data.out;

/**
 * Parameter of send_sms.
 */
public class OutSendSms {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
