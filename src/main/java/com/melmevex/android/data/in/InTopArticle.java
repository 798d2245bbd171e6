/*
 * Wraps a list of InArticleList.Article items; the list starts empty, not null, though setContents
 * can replace it with null.
 */
package com.melmevex.android.data.in;

import java.util.ArrayList;
import java.util.List;

public class InTopArticle {

	private List<InArticleList.Article> contents = new ArrayList<InArticleList.Article>();

	public List<InArticleList.Article> getContents() {
		return contents;
	}

	public void setContents(List<InArticleList.Article> contents) {
		this.contents = contents;
	}
}
