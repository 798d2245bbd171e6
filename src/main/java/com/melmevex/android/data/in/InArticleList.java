/*
 * A reply model for one page of articles, whose Article entries are Serializable. Only id, title
 * and webUrl have setters; the other fields have getters only.
 */
package com.melmevex.android.data.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_*_articles: one page of articles; an empty page means no more.
 */
public class InArticleList {

	/**
	 * Starts empty, so getContents is non-null unless the reply holds null.
	 */
	private List<Article> contents = new ArrayList<Article>();

	public List<Article> getContents() {
		return contents;
	}

	/**
	 * An article or a feature. feature "12" is a feature with child articles, "13" a plain article.
	 */
	public static class Article implements Serializable {

		/**
		 * Fixed so the serialized form stays readable while the fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String summary;
		private String commentCount;
		/**
		 * Compare it as text, against "12" or "13".
		 */
		private String feature;
		private String frontUrl;
		private String webUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSummary() {
			return summary;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public String getFeature() {
			return feature;
		}

		public String getFrontUrl() {
			return frontUrl;
		}

		public String getWebUrl() {
			return webUrl;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}
	}
}
