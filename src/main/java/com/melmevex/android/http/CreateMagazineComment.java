/*
 * Reuses CreateRecommendComment whole, changing only the method name that is sent.
 */
package com.melmevex.android.http;

public class CreateMagazineComment extends CreateRecommendComment {

	@Override
	public String getMethod() {
		return "create_magazine_comment";
	}
}
