/*
 * Builds the reset_alias request from an OutUser.UserTakeAlias passed to setBean, placing it in an
 * OutPacket with the client type and method name and serialising it with gson. postPreExecute
 * calls execute immediately, and reply handling is inherited.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.utils.XLog;

public class AccountResetAlias extends ProtocolSupport {

	private OutPacket<OutUser.UserTakeAlias> out;
	private OutUser.UserTakeAlias bean;

	public AccountResetAlias(Context context) {
		this.context = context;
		out = new OutPacket<OutUser.UserTakeAlias>();
	}

	public void setBean(OutUser.UserTakeAlias bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

	@Override
	public String getMethod() {
		return "reset_alias";
	}

	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		// Gives null until setBean has been called.
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		XLog.println(" reset_alias->" + jsonStr);
		return jsonStr;
	}

}
