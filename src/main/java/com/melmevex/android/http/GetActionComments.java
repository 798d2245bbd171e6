/*
 * Inherits all request and reply handling from GetRecommendComments, overriding only the method
 * name.
 */
package com.melmevex.android.http;

public class GetActionComments extends GetRecommendComments {

	@Override
	public String getMethod() {
		return "get_action_comments";
	}
}
