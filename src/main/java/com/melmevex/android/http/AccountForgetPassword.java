/*
 * Builds the forget_password request: setBean supplies the payload, and buildJsonStr wraps it in
 * an OutPacket with the client type and method name, then serialises it with gson. postPreExecute
 * starts sending at once through execute, and reply handling is inherited.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.utils.XLog;

public class AccountForgetPassword extends ProtocolSupport {

	private OutPacket<InUser.UserForgetPwd> out;
	private InUser.UserForgetPwd bean;

	public AccountForgetPassword(Context context) {
		this.context = context;
		out = new OutPacket<InUser.UserForgetPwd>();
	}

	public void setBean(InUser.UserForgetPwd bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

	@Override
	public String getMethod() {
		return "forget_password";
	}

	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		// Without setBean the builder gives null instead of JSON.
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		XLog.println(" forget_password->" + jsonStr);
		return jsonStr;
	}

}
