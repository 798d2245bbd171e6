/*
 * Inherits everything from GetRecommendTop, overriding only the method name that is sent.
 */
package com.melmevex.android.http;

public class GetActionTop extends GetRecommendTop {

	@Override
	public String getMethod() {
		return "get_action_top";
	}

}
