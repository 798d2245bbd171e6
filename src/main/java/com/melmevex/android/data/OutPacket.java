/*
 * A generic request wrapper whose parameter type T is the call's bean, or String for calls that
 * take none.
 */
package com.melmevex.android.data;

import com.google.gson.annotations.SerializedName;

/**
 * Request envelope of every API call: {client_type, method, parameter}. The parameter is a bean,
 * or the string "{}" for calls that take none.
 */
public class OutPacket<T> {

	/**
	 * Gson reads and writes this field under the name "client_type"; method and parameter keep
	 * their field names.
	 */
	@SerializedName("client_type")
	private String clientType;
	private String method;
	private T parameter;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public T getParameter() {
		return parameter;
	}

	public void setParameter(T parameter) {
		this.parameter = parameter;
	}
}
