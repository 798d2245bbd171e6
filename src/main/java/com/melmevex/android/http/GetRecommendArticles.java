/*
 * Requests recommended articles. The caller sets an OutArticles bean, and postPreExecute starts
 * the shared execute flow. execute calls buildJsonStr to wrap the bean in an OutPacket and posts
 * it. When the result code is zero, callBackResponse parses the body as an InPacket of
 * InArticleList and passes it to the listener.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.data.out.OutArticles;
import com.melmevex.android.utils.XLog;

public class GetRecommendArticles extends ProtocolSupport {
	private OutArticles bean;
	private OutPacket<OutArticles> out;
	public GetRecommendArticles() {
		out = new OutPacket<OutArticles>();
	}
	public void setBean(OutArticles bean) {
		this.bean = bean;
	}	
	@Override
	public String getMethod() {
		return "get_recommend_articles";
	}

	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<InArticleList> in = gson.fromJson(jsonStr, new TypeToken<InPacket<InArticleList>>() {}.getType());
			listener.onSuccess(in);
		}
	}

	@Override
	public String buildJsonStr() {
		String str = null;
		// With no bean set, buildJsonStr returns null, so execute reports a build error to the
		// listener and sends nothing.
		if (bean == null) {
			str = null;
		} else {
			out.setClientType(getClientType());
			out.setMethod(getMethod());
			out.setParameter(bean);		
			str = gson.toJson(out);
			XLog.println(" get_recommend_articles->"+str);
		}
		return str;
	}
	@Override
	public void postPreExecute() {
		execute();
	}
	
}
