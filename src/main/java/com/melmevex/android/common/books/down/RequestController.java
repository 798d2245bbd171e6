package com.melmevex.android.common.books.down;

public class RequestController implements IDownController {

	/**
	 * stop() only sets this flag. Whoever runs the transfer must poll isStoped() to halt; volatile,
	 * so the transfer's thread sees a stop from the UI thread.
	 */
	private volatile boolean isStop = false;
	
	@Override
	public void stop() {
		isStop = true;
	}

	@Override
	public boolean isStoped() {
		return isStop;
	}

}
