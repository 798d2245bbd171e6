/*
 * Builds the register_account request from an OutUser.UserTakeVerCode passed to setBean, wrapping
 * it in an OutPacket with the client type and method name before gson serialises it.
 * postPreExecute calls execute at once, and reply handling is inherited.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.utils.XLog;

public class AccountRegister extends ProtocolSupport {

	/**
	 * Prefixes the logged request body below.
	 */
	private static final String TAG = AccountRegister.class.getSimpleName();

	private OutPacket<OutUser.UserTakeVerCode> out;
	private OutUser.UserTakeVerCode bean;

	public AccountRegister(Context context) {
		this.context = context;
		out = new OutPacket<OutUser.UserTakeVerCode>();
	}

	public void setBean(OutUser.UserTakeVerCode bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

	@Override
	public String getMethod() {
		return "register_account";
	}

	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		// A missing payload yields null instead of JSON.
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		XLog.println(TAG + " register_account->" + jsonStr);
		return jsonStr;
	}

}
