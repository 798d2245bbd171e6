/*
 * Requests the top recommended article. It needs no bean, so it can be executed right after
 * construction, and a successful reply is parsed as an InPacket of InTopArticle.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InTopArticle;
import com.melmevex.android.utils.XLog;

public class GetRecommendTop extends ProtocolSupport {
	private  OutPacket<String> out;
	public GetRecommendTop() {
		out = new OutPacket<String>();
	}	
	@Override
	public String getMethod() {
		return "get_recommend_top";
	}

	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<InTopArticle> result = gson.fromJson(jsonStr, new TypeToken<InPacket<InTopArticle>>() {}.getType());
			listener.onSuccess(result);
		}
	}

	@Override
	public String buildJsonStr() {
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		// The parameter is always the fixed two-character string "{}", not a bean, so every
		// request body is the same.
		out.setParameter("{}");
		String str = gson.toJson(out);
		XLog.println(" get_recommend_top->"+str);
		return str;
	}
	@Override
	public void postPreExecute() {
		execute();
	}
}
