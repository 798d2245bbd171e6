/*
 * Reuses CreateRecommendComment whole, changing only the method name that is sent.
 */
package com.melmevex.android.http;

public class CreateActionComment extends CreateRecommendComment {
	@Override
	public String getMethod() {
		return "create_action_comment";
	}
}
