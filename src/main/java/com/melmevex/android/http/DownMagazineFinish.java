/*
 * Builds the down_magazine_finish request from an OutDownMagazineFinish passed to setBean, filling
 * an OutPacket with the client type, method and payload and serialising it with gson.
 * postPreExecute calls execute at once, and reply handling is inherited.
 */
package com.melmevex.android.http;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutDownMagazineFinish;
import com.melmevex.android.utils.XLog;

public class DownMagazineFinish extends ProtocolSupport {

	private OutPacket<OutDownMagazineFinish> out = new OutPacket<OutDownMagazineFinish>();
	private OutDownMagazineFinish bean;

	public void setBean(OutDownMagazineFinish bean) {
		this.bean = bean;

	}

	@Override
	public String getMethod() {
		return "down_magazine_finish";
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
		// The log label comes from getMethod, so it always matches the packet.
		XLog.println(getMethod() + " ->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

}
