/*
 * Sends a check_update request built from an OutChekUpdate and parses the reply into an InPacket
 * of InCheckUpdate for the listener. buildJsonStr gives null until setBean is called; otherwise it
 * fills the OutPacket with the client type, method and payload and serialises it with gson.
 * postPreExecute calls execute directly.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InCheckUpdate;
import com.melmevex.android.data.out.OutChekUpdate;
import com.melmevex.android.utils.XLog;

/**
 * No constructor sets context here, unlike the account requests.
 */
public class ChekUpdate extends ProtocolSupport {

	/**
	 * One packet is reused for every build, so each build overwrites its fields.
	 */
	private OutPacket<OutChekUpdate> out = new OutPacket<OutChekUpdate>();
	private OutChekUpdate bean;

	public void setBean(OutChekUpdate bean) {
		this.bean = bean;

	}

	@Override
	public String getMethod() {
		return "check_update";
	}

	@Override
	public void callBackResponse(String value) {
		// No listener means the reply is dropped unparsed.
		if (listener == null)
			return;
		final InPacket<InCheckUpdate> data = gson.fromJson(value,
				new TypeToken<InPacket<InCheckUpdate>>() {
				}.getType());
		listener.onSuccess(data);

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
		XLog.println(getMethod() + " ->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

}
