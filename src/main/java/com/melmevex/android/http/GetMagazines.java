/*
 * Requests the magazine list: setBean supplies an OutMagazinesList, which buildJsonStr wraps in an
 * OutPacket with the client type and method and serialises with gson. callBackResponse parses the
 * reply as an InPacket of InMagazinesList for the listener, and postPreExecute calls execute
 * directly.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.data.out.OutMagazinesList;
import com.melmevex.android.utils.XLog;

public class GetMagazines extends ProtocolSupport {
	private OutPacket<OutMagazinesList> out = new OutPacket<OutMagazinesList>();
	private OutMagazinesList bean;

	public void setBean(OutMagazinesList bean) {
		this.bean = bean;

	}

	@Override
	public String getMethod() {
		return "get_magazines";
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
		XLog.println(" get_magazines->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void callBackResponse(String value) {
		// With no listener the reply is not parsed.
		if (listener == null)
			return;
		final InPacket<InMagazinesList> data = gson.fromJson(value,
				new TypeToken<InPacket<InMagazinesList>>() {
				}.getType());
		listener.onSuccess(data);

	}

	@Override
	public void postPreExecute() {
		execute();
	}

}
