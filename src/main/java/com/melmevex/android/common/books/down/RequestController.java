package com.melmevex.android.common.books.down;

public class RequestController implements IDownController {

	/**
	 * stop() only sets this flag. Whoever runs the transfer must poll isStoped() to halt.
	 */
	private boolean isStop = false;
	
	@Override
	public void stop() {
		isStop = true;
	}

	@Override
	public boolean isStoped() {
		return isStop;
	}

}
