/*
 * Builds the collect_feed request from an OutCollectFeed passed to setBean, wrapped in an
 * OutPacket with the client type and method name and serialised with gson. postPreExecute calls
 * execute immediately, and reply handling is inherited.
 */
package com.melmevex.android.http;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutCollectFeed;
import com.melmevex.android.utils.XLog;

public class CollectFeed extends ProtocolSupport {
	private OutPacket<OutCollectFeed> out = new OutPacket<OutCollectFeed>();
	private OutCollectFeed bean;

	public void setBean(OutCollectFeed bean) {
		this.bean = bean;

	}

	@Override
	public String getMethod() {
		return "collect_feed";
	}


	@Override
	public String buildJsonStr() {
		String jsonStr = null;
		// A missing payload gives null.
		if (bean == null)
			return null;
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);
		jsonStr = gson.toJson(out);
		XLog.println(" collect_feed->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void postPreExecute() {
		execute();
	}

}
