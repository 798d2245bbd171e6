/*
 * A reply model listing a feature's child articles, reusing the Article type of the article pages.
 */
package com.melmevex.android.data.in;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_*_featurn: the child articles of a feature.
 */
public class InSpecialList {

	/**
	 * Starts empty, so getContents is non-null unless the reply holds null.
	 */
	private List<InArticleList.Article> contents = new ArrayList<InArticleList.Article>();

	public List<InArticleList.Article> getContents() {
		return contents;
	}
}
