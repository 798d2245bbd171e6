/*
 * Base of every API request. A subclass supplies its method name and a JSON body through
 * buildJsonStr. execute wraps that body as a UTF-8 JSON entity and posts it through the
 * AsyncHttpClientMng singleton. It then checks the "code" field of the reply: zero goes to
 * callBackResponse for typed parsing, and anything else reaches the listener's onFailure as a
 * message. The Gson instance is static and shared by all requests, while the listener belongs to
 * each instance and must be set before execute for results to be delivered.
 */
package com.melmevex.android.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melmevex.android.common.AsyncHttpClientMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.utils.XLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public abstract class ProtocolSupport {
	/**
	 * Both fields are created once in the static block and shared by every request instance.
	 */
	protected static Gson gson;
	protected static AsyncHttpClient httpClient;
	protected ResponseListener listener = null;
	protected Context context = null;

	static {
		httpClient = new AsyncHttpClient();
		gson = new Gson();
	}

	protected ProtocolSupport() {
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public String getUrl() {
		return ProtocolConstant.PROTOCOL_SERVER_URL;
	}

	public String getClientType() {
		return ProtocolConstant.API_CLIENT;
	}

	public String getContentType() {
		return ProtocolConstant.CONTENT_TYPE;
	}

	@Deprecated
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("client_type", getClientType());
		params.put("method", getMethod());
		return params;
	}

	/**
	 * This is the default for subclasses that don't override it: it parses the body with a Void
	 * payload, so only the packet envelope is filled.
	 */
	public void callBackResponse(String jsonStr) {
		if (listener != null) {
			InPacket<Void> msg = gson.fromJson(jsonStr, new TypeToken<InPacket<Void>>() {}.getType());
			listener.onSuccess(msg);
		}
	}

	/**
	 * A null body or any exception, such as an encoding failure, gives a null entity, which
	 * execute treats as a build error.
	 */
	public StringEntity getRequestParams() {
		StringEntity entity = null;
		try {
			String jsonStr = buildJsonStr();
			if (jsonStr == null) {
				entity = null;
			} else {
				entity = new StringEntity(jsonStr, "utf-8");
				entity.setContentType(new BasicHeader("Content-Type", ProtocolConstant.CONTENT_TYPE));
			}
		} catch (Exception e) {
			entity = null;
		}
		return entity;
	}

	public void execute() {
		try {
			StringEntity entity = getRequestParams();
			if (entity != null) {
				// The context argument is passed as null; the response handler's callbacks capture
				// this instance and call its listener and callBackResponse.
				AsyncHttpClientMng.getInstance().post(null, getUrl(), entity, getContentType(), new TextHttpResponseHandler() {
									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
										XLog.println("onFailure->" + statusCode);
										if (listener != null) {
											listener.onFailure(responseString);
										}
									}
									@Override
									public void onSuccess(int statusCode, Header[] headers, String responseString) {
										XLog.println("onSuccess->" + responseString.trim());
										// Only a 200 status is examined; any other status in the
										// success callback reaches neither listener method.
										if (statusCode == HttpURLConnection.HTTP_OK) {
											try {
												if (listener != null) {
													// The status is read with org.json before Gson
													// parsing. For example, a reply of {"code":104}
													// reaches onFailure with the code-104 message, and
													// callBackResponse is never called.
													int code = new JSONObject(responseString).getInt(ProtocolConstant.RESULT_JSON_STATUS_KEY);
													if (code == ProtocolConstant.STATUS_OK) {
														callBackResponse(responseString);
													} else {
														listener.onFailure(ProtocolConstant.getErrorMsg(code));
													}
												}
											} catch (JsonSyntaxException e) {
												// A JsonSyntaxException can only come from Gson
												// inside callBackResponse, after the code was
												// already zero.
												listener.onFailure("解析json错误");
											}catch (Exception e) {
												// Other exceptions, such as a body that is not JSON
												// or has no "code" key, report the unknown-error
												// message.
												listener.onFailure(ProtocolConstant.getErrorMsg(-1));
											}
										}
									}
								});
			} else {
				if (listener != null) {
					listener.onFailure("构建数据错误");
				}
			}
		} catch (Exception e) {
		}
	}

	public abstract void postPreExecute();

	public abstract String getMethod();

	public abstract String buildJsonStr();

	/**
	 * T is the payload type inside InPacket; each subclass's callBackResponse decides which
	 * concrete type onSuccess receives.
	 */
	public interface ResponseListener<T> {
		void onSuccess(InPacket<T> msg);

		void onFailure(String msg);
	}
}
