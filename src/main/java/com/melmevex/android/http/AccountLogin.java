/*
 * Sends a login request: setPhone and setPassword fill an OutUser that buildJsonStr wraps in an
 * OutPacket with client type and method, then serialises with gson. callBackResponse parses the
 * reply as an InPacket of InUser.UserTakeHead for the listener, and postPreExecute calls execute
 * at once.
 */
package com.melmevex.android.http;

import com.google.gson.reflect.TypeToken;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.OutPacket;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.data.out.OutUser;
import com.melmevex.android.utils.XLog;

public class AccountLogin extends ProtocolSupport {

	private OutPacket<OutUser> out = new OutPacket<OutUser>();
	/**
	 * Made together with the request and never replaced, so both setters write into the same
	 * payload.
	 */
	private OutUser bean = new OutUser();

	public String getPhone() {
		// The phone number is kept in the payload's account field.
		return bean.getAccount();
	}

	public void setPhone(String phone) {
		bean.setAccount(phone);
	}

	public String getPassword() {
		return bean.getPassword();
	}

	public void setPassword(String password) {
		bean.setPassword(password);
	}

	@Override
	public String getMethod() {
		return "login";
	}

	@Override
	public void postPreExecute() {
		execute();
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
		// the request carries the password, so its body is not logged
		XLog.println(" login");
		return jsonStr;
	}

	@Override
	public void callBackResponse(String value) {
		if (listener == null)
			return;
		// The TypeToken keeps the generic type for gson; a malformed reply makes fromJson throw
		// before onSuccess runs.
		final InPacket<InUser.UserTakeHead> data = gson.fromJson(value,
				new TypeToken<InPacket<InUser.UserTakeHead>>() {
				}.getType());
		listener.onSuccess(data);
	}

}
