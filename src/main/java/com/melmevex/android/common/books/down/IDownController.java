/*
 * Handle to stop a running download and check whether it stopped.
 */
package com.melmevex.android.common.books.down;

public interface IDownController {
	public void stop();
	public boolean isStoped();
}
