/*
 * Reuses SharedRecommend's bean and request flow but sends the "shared_action" method.
 */
package com.melmevex.android.http;

public class SharedAction extends SharedRecommend {

	@Override
	public String getMethod() {
		return "shared_action";
	}

}
