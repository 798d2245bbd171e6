/*
 * Describes one file download for HttpDown: the address, where to write the file, extra headers,
 * and whether an existing file is resumed. HttpDown only reads these values, when the request
 * starts.
 */
package com.melmevex.android.common.books.down;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET of url saved to fileSaveFullPath. With breakpoint resume on, an existing partial file is
 * continued instead of being downloaded again.
 */
public class FileRequest implements IRequest {
	private final String url;
	private final String fileSaveFullPath;
	/**
	 * Each entry is sent as a request property; a Range entry here is replaced when a resume is
	 * made.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();
	/**
	 * When true and the file exists, HttpDown asks for bytes from the file's current length on and
	 * appends them.
	 */
	private boolean supportBreakpointResume;
	/**
	 * HttpDown does not read it; it only lets callers tell requests apart.
	 */
	private String id;

	public FileRequest(String url, String fileSaveFullPath) {
		this.url = url;
		this.fileSaveFullPath = fileSaveFullPath;
	}

	@Override
	public Type getRequestType() {
		return Type.GET;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void addSpecialHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSupportBreakpointResume() {
		return supportBreakpointResume;
	}

	public void setIsSupportBreakpointResume(boolean support) {
		this.supportBreakpointResume = support;
	}

	public String getFileSaveFullPath() {
		return fileSaveFullPath;
	}
}
