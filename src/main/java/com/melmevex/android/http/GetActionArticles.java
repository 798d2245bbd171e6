package com.melmevex.android.http;

import android.content.Context;

/**
 * Sets context, then inherits everything but the method name from GetRecommendArticles.
 */
public class GetActionArticles extends GetRecommendArticles {

	public GetActionArticles(Context context) {
		this.context = context;
	}

	@Override
	public String getMethod() {
		return "get_action_articles";
	}

}
