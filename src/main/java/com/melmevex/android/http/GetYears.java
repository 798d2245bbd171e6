/*
 * Fetches the list of years. Like the other parameterless requests, it sends a fixed "{}"
 * parameter and parses a successful reply as an InPacket of InYears.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InYears;
import com.melmevex.android.utils.XLog;

public class GetYears extends ProtocolSupport {
	/**
	 * This field is package-visible, unlike the private packets of the other request classes.
	 */
	OutPacket<String> out ;
	public GetYears() {
		out = new OutPacket<String>();
	}
	@Override
	public String getMethod() {
		return "get_years";
	}

	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<InYears> result = gson.fromJson(jsonStr,   new TypeToken<InPacket<InYears>>() {}.getType());
			listener.onSuccess(result);
		}
	}

	@Override
	public String buildJsonStr() {
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		out.setParameter("{}");
		String str = gson.toJson(out);
		XLog.println(" get_years>"+str);
		return str;
	}
	@Override
	public void postPreExecute() {
		execute();
	}
}
