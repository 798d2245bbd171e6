/*
 * Describes a download request: HTTP method, URL, headers and an identifying id.
 */
package com.melmevex.android.common.books.down;

import java.util.Map;

public interface IRequest {
	public enum Type{GET, POST};
	public Type getRequestType();
	public String getUrl();
	public Map<String, String> getHeaders();
	public String getId();
}
