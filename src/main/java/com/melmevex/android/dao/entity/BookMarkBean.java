/*
 * Holds one bookmark's id, summary, page and creation time as plain strings, with an unchecked
 * getter and setter for each, so every field stays null until it is set.
 */
package com.melmevex.android.dao.entity;

public class BookMarkBean {

	private String id;
	private String markSummary;
	/**
	 * The page is kept as text, so numeric use needs parsing.
	 */
	private String markPage;
	private String createAt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarkSummary() {
		return markSummary;
	}

	public void setMarkSummary(String markSummary) {
		this.markSummary = markSummary;
	}

	public String getMarkPage() {
		return markPage;
	}

	public void setMarkPage(String markPage) {
		this.markPage = markPage;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

}
