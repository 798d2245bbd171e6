/*
 * Inherits everything from GetRecommendFeaturn, overriding only the method name that is sent.
 */
package com.melmevex.android.http;

public class GetActionFeaturn extends GetRecommendFeaturn {

	@Override
	public String getMethod() {
		return "get_action_featurn";
	}

}
