/*
 * A reply model for a page of magazines. Each MagazinesList entry carries its text fields, cover
 * and file addresses and a list of Catalog entries; both nested types are Serializable, so an
 * entry and its catalogs serialize together.
 */
package com.melmevex.android.data.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_magazines: one page of magazines with their catalogs.
 */
public class InMagazinesList {

	/**
	 * Starts empty, so getContents is non-null unless the reply holds null.
	 */
	private List<MagazinesList> contents = new ArrayList<MagazinesList>();

	public List<MagazinesList> getContents() {
		return contents;
	}

	/**
	 * A magazine. magazineUrl is the PDF; sort is shown as the day and publishYear as the month.
	 */
	public static class MagazinesList implements Serializable {

		/**
		 * Fixed so serialized magazines stay readable while the fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String summary;
		private String sort;
		private String publishYear;
		private String frontUrl;
		private String magazineUrl;
		private String magazineBgUrl;
		private String commentCount;
		/**
		 * Starts empty, so getCatalogs is non-null unless the reply holds null.
		 */
		private List<Catalog> catalogs = new ArrayList<Catalog>();

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSummary() {
			return summary;
		}

		public String getSort() {
			return sort;
		}

		public String getPublishYear() {
			return publishYear;
		}

		public String getFrontUrl() {
			return frontUrl;
		}

		public String getMagazineUrl() {
			return magazineUrl;
		}

		public String getMagazineBgUrl() {
			return magazineBgUrl;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public List<Catalog> getCatalogs() {
			return catalogs;
		}
	}

	/**
	 * A catalog entry: a title and its page number, as text.
	 */
	public static class Catalog implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		/**
		 * Must be parsed before it is used as a number; it reads null when the reply leaves it
		 * out.
		 */
		private String page;

		public String getTitle() {
			return title;
		}

		public String getPage() {
			return page;
		}
	}
}
