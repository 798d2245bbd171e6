/*
 * A reply model holding only the address of the head image after reset_head.
 */
package com.melmevex.android.data.in;

/**
 * Reply of reset_head: the address of the new head image.
 */
public class InUserHead {

	private String headUrl;

	public String getHeadUrl() {
		return headUrl;
	}
}
