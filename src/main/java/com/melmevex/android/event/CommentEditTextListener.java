/*
 * Single-method callback that is handed the submitted comment text.
 */
package com.melmevex.android.event;

public interface CommentEditTextListener {
	void onSubmitComment(String commentText);
}
