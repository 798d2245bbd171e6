/*
 * A reply model holding only the id the server gave the new comment.
 */
package com.melmevex.android.data.in;

/**
 * Reply of create_*_comment: the id of the new comment.
 */
public class InComment {

	private String id;

	public String getId() {
		return id;
	}
}
