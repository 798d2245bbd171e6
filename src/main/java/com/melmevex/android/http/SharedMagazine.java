/*
 * Reuses SharedRecommend's bean and flow, sending "shared_magazine" as the method.
 */
package com.melmevex.android.http;

public class SharedMagazine extends SharedRecommend{

	@Override
	public String getMethod() {
		return "shared_magazine";
	}

}
