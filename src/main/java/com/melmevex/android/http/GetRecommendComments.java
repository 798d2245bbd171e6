/*
 * Requests recommended comments. A caller-set OutRecommendComment becomes the packet's parameter,
 * and on a zero result code the reply is parsed as an InPacket of InArticleCommentList for the
 * listener.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InArticleCommentList;
import com.melmevex.android.data.out.OutRecommendComment;
import com.melmevex.android.utils.XLog;

public class GetRecommendComments extends ProtocolSupport{
	private OutPacket<OutRecommendComment> out;
	private OutRecommendComment bean;
	public GetRecommendComments() {
		out = new OutPacket<OutRecommendComment>();
	}
	public void setBean(OutRecommendComment bean) {
		this.bean = bean;
	}	
	@Override
	public String getMethod() {
		return "get_recommend_comments";
	}

	@Override
	public String buildJsonStr() {
		// The one OutPacket is reused on every build, so each call overwrites the client type,
		// method and parameter.
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter(bean);		
		String str = gson.toJson(out);
		XLog.println(" get_recommend_comments->"+str);
		return str;
	}

	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<InArticleCommentList> in = gson.fromJson(jsonStr, new TypeToken<InPacket<InArticleCommentList>>() {}.getType());
			listener.onSuccess(in);
		}
	}
	@Override
	public void postPreExecute() {
		execute();
	}
}
