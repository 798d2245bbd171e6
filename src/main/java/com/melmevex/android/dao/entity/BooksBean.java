/*
 * Carries one book record as nine string fields with plain accessors. Nothing is validated or
 * derived here, so each value, page and creation time included, is whatever a caller stored, and
 * null until set. The getters are ordered differently from the fields, but each one returns only
 * its own field.
 */
package com.melmevex.android.dao.entity;

public class BooksBean {
	private String id;
	private String bookName;
	private String bookBgUrl;
	private String bookUrl;
	private String frontUrl;
	private String path;
	/**
	 * Held as text, so page arithmetic needs parsing by the caller.
	 */
	private String docPage;
	private String createAt;
	/**
	 * Stored apart from bookName; setting one never changes the other.
	 */
	private String bookTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFrontUrl() {
		return frontUrl;
	}

	public void setFrontUrl(String frontUrl) {
		this.frontUrl = frontUrl;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public String getBookBgUrl() {
		return bookBgUrl;
	}

	public void setBookBgUrl(String bookBgUrl) {
		this.bookBgUrl = bookBgUrl;
	}

	public String getDocPage() {
		return docPage;
	}

	public void setDocPage(String docPage) {
		this.docPage = docPage;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

}
