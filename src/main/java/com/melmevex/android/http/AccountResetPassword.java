/*
 * Builds the reset_password request from an OutUser.UserResetPassword passed to setBean, wrapping
 * it in an OutPacket with the client type and method name and serialising it with gson.
 * postPreExecute calls execute at once, and reply handling is inherited.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.utils.XLog;

public class AccountResetPassword extends ProtocolSupport {

	private OutPacket<OutUser.UserResetPassword> out;
	private OutUser.UserResetPassword bean;

	public AccountResetPassword(Context context) {
		this.context = context;
		out = new OutPacket<OutUser.UserResetPassword>();
	}

	public void setBean(OutUser.UserResetPassword bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

	@Override
	public String getMethod() {
		return "reset_password";
	}

	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		// Gives null instead of JSON until setBean has run.
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		// the request carries passwords, so its body is not logged
		XLog.println(" reset_password");
		return jsonStr;
	}

}
