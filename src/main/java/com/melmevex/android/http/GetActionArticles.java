package com.melmevex.android.http;

import android.content.Context;

/**
 * Sets contex, then inherits everything but the method name from GetRecommendArticles.
 */
public class GetActionArticles extends GetRecommendArticles {

	public GetActionArticles(Context c) {
		contex = c;
	}

	@Override
	public String getMethod() {
		return "get_action_articles";
	}

}
