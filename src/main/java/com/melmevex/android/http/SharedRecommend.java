/*
 * Reports a share of a recommendation using an OutShared bean. Subclasses change only getMethod,
 * and buildJsonStr reads that through the override. It doesn't override callBackResponse, so a
 * successful reply reaches the listener as an InPacket of Void.
 */
package com.melmevex.android.http;

import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.out.OutShared;
import com.melmevex.android.utils.XLog;

public  class SharedRecommend extends ProtocolSupport{
	private OutPacket<OutShared> out ;
	private OutShared bean;
	public SharedRecommend() {
		out = new OutPacket<OutShared>();
	}
	@Override
	public String getMethod() {
		return "shared_recommend";
	}

	public void setBean(OutShared bean) {
		this.bean = bean;
	}
	@Override
	public String buildJsonStr() {
        String str = null;
		// Without a bean, the null body makes execute report a build error instead of posting.
		if(bean == null) {
			str = null;
		} else {
			out.setClientType(getClientType());
			out.setMethod(getMethod());
			out.setParameter(bean);
			str = gson.toJson(out);
			XLog.println(getMethod() +" ->"+str);
		}
		return str;
	}
	@Override
	public void postPreExecute() {
		execute();		
	}

}
