/*
 * Asks the server to send an SMS. The caller's OutSendSms bean is wrapped as the parameter of a
 * "send_sms" packet, and a successful reply is parsed as an InPacket of InSendSms for the
 * listener.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InSendSms;
import com.melmevex.android.data.out.OutSendSms;
import com.melmevex.android.utils.XLog;

public class SendSms extends ProtocolSupport {
	private OutSendSms bean;
	private OutPacket<OutSendSms> out;
	
	public SendSms() {
		out = new OutPacket<OutSendSms>();
	}	
	public void setBean(OutSendSms bean) {
		this.bean = bean;
	}

	@Override
	public void postPreExecute() {
		execute();
	}
	@Override
	public String getMethod() {
		return "send_sms";
	}
	@Override
	public String buildJsonStr() {
		out.setClientType(getClientType());
		out.setMethod(getMethod());
		// The bean is not checked for null here, so the packet is built and posted even when
		// setBean was never called.
		out.setParameter(bean);		
		String str = gson.toJson(out);
		XLog.println(getMethod()+"->"+str);
		return str;
	}
	@Override
	public void callBackResponse(String jsonStr) {
		if (listener != null){
			InPacket<InSendSms> result = gson.fromJson(jsonStr, new TypeToken<InPacket<InSendSms>>() {}.getType());
			listener.onSuccess(result);
		}
	}

}
