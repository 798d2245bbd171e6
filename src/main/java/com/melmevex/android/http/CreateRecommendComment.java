/*
 * Sends a comment request built from an OutComment and gives the listener the reply, parsed as an
 * InPacket of InComment. getMethod supplies the method name placed in the packet, so subclasses
 * that override only getMethod reuse the whole flow. postPreExecute calls execute at once.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InComment;
import com.melmevex.android.data.out.OutComment;
import com.melmevex.android.utils.XLog;

public class CreateRecommendComment extends ProtocolSupport {

	public void setBean(OutComment bean) {
		this.bean = bean;
	}

	private OutComment bean;

	private OutPacket<OutComment> out = new OutPacket<OutComment>();

	@Override
	public String getMethod() {
		return "create_recommend_comment";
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
		// The log label is fixed text, so subclasses still log as create_recommend_comment while
		// their packet carries their own method name.
		XLog.println(" create_recommend_comment->" + jsonStr);
		return jsonStr;
	}

	@Override
	public void callBackResponse(String value) {
		if (listener == null)
			return;
		// With no listener set, parsing is skipped entirely.
		final InPacket<InComment> data = gson.fromJson(value,
				new TypeToken<InPacket<InComment>>() {
				}.getType());
		listener.onSuccess(data);
	}

	@Override
	public void postPreExecute() {
		execute();
	}

}
