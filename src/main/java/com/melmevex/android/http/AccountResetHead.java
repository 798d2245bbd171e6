/*
 * Sends a reset_head request built from an OutUser.UserResetHead passed to setBean, and hands the
 * reply, parsed as an InPacket of InUserHead, to the listener. buildJsonStr gives null without a
 * payload; otherwise it fills the OutPacket with the client type, method and bean and serialises
 * it with gson. postPreExecute calls execute directly.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InUserHead;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.utils.XLog;

public class AccountResetHead extends ProtocolSupport {

	private OutPacket<OutUser.UserResetHead> out;
	private OutUser.UserResetHead bean;

	public AccountResetHead(Context context) {
		this.context = context;
		out = new OutPacket<OutUser.UserResetHead>();
	}

	public void setBean(OutUser.UserResetHead bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

	@Override
	public String getMethod() {
		return "reset_head";
	}

	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		XLog.println(" reset_head->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void callBackResponse(String value) {
		// With no listener the reply is dropped without being parsed.
		if (listener == null)
			return;
		final InPacket<InUserHead> data = gson.fromJson(value,
				new TypeToken<InPacket<InUserHead>>() {
				}.getType());
		listener.onSuccess(data);
	}

}
