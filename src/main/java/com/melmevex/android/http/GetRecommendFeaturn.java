/*
 * Requests recommended features under the method name "get_recommend_featurn". It sends the
 * caller's OutFeature bean and parses a successful reply as an InPacket of InSpecialList. The
 * request is built only when a bean has been set.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InSpecialList;
import com.melmevex.android.data.out.OutFeature;
import com.melmevex.android.utils.XLog;

public class GetRecommendFeaturn extends ProtocolSupport {
	private OutFeature bean;
	private OutPacket<OutFeature> out;
	
	public GetRecommendFeaturn() {
		out = new  OutPacket<OutFeature>();
	}
	
	public void setBean(OutFeature bean) {
		this.bean = bean;
	}

	@Override
	public String getMethod() {
		return "get_recommend_featurn";
	}

	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<InSpecialList> in = gson.fromJson(jsonStr, new TypeToken<InPacket<InSpecialList>>() {}.getType());
			listener.onSuccess(in);
		}
	}

	@Override
	public String buildJsonStr() {
		String str = null;
		// A null bean yields a null body, which execute turns into a build-error failure for the
		// listener.
		if (bean == null) {
			str = null;
		} else {
			out.setClientType(getClientType());
			out.setMethod(getMethod());
			out.setParameter(bean);		
			str = gson.toJson(out);
			XLog.println(" get_recommend_featurn->"+str);
		}
		return str;
	}
	
	@Override
	public void postPreExecute() {
		execute();
	}
}
