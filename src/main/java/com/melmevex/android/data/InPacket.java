/*
 * A generic reply wrapper whose type T is the reply class of the call, such as InArticleList for
 * an article page. data stays null when the reply carries none.
 */
package com.melmevex.android.data;

/**
 * Reply envelope of every API call: {code, message, data}. Only code 0 reaches the listeners.
 */
public class InPacket<T> {

	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
