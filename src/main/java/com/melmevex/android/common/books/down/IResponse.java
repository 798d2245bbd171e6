/*
 * Outcome of a download request, holding a result state, HTTP response code and MIME type, each
 * readable and settable.
 */
package com.melmevex.android.common.books.down;

public interface IResponse {
	public enum State{ OK, BAD_URL, TIME_OUT, REQUEST_FAILED, IO_ERROR, RANGE_OVER, UNKNOWN };
	
	public State getResponseState();
	public int getResponseCode();
	public String getMimeType();
	
	public void setResponseState(State state);
	public void setResponseCode(int code);
	public void setMimeType(String mime);
}
