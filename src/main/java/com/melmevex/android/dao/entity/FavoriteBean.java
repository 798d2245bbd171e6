/*
 * A plain holder for one favorite row, with getters and setters only; nothing checks favType
 * against its two values.
 */
package com.melmevex.android.dao.entity;

/**
 * A row of the favorite table: an article's id, title and page address, and its type (0 for
 * recommended articles, 1 for actions).
 */
public class FavoriteBean {

	private String id;
	private String favName;
	private String favUrl;
	/**
	 * An unset favType reads 0, the value for recommended articles.
	 */
	private int favType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFavName() {
		return favName;
	}

	public void setFavName(String favName) {
		this.favName = favName;
	}

	public String getFavUrl() {
		return favUrl;
	}

	public void setFavUrl(String favUrl) {
		this.favUrl = favUrl;
	}

	public int getFavType() {
		return favType;
	}

	public void setFavType(int favType) {
		this.favType = favType;
	}

}
