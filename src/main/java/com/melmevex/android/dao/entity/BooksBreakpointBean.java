/*
 * Records the download state of one item as strings: its id, how much is downloaded, the total and
 * the path, each with a plain getter and setter.
 */
package com.melmevex.android.dao.entity;

public class BooksBreakpointBean {

	private String id;
	/**
	 * Both counters are text, so a fraction such as 50 of 200 needs parsing first.
	 */
	private String bookDownloaded;
	private String bookTotal;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookDownloaded() {
		return bookDownloaded;
	}

	public void setBookDownloaded(String bookDownloaded) {
		this.bookDownloaded = bookDownloaded;
	}

	public String getBookTotal() {
		return bookTotal;
	}

	public void setBookTotal(String bookTotal) {
		this.bookTotal = bookTotal;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
