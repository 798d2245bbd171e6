/*
 * Carries the result and progress of one download from the worker thread to the observer. The
 * fields are volatile because they are written on the download thread and may be read on others.
 * The size setters are package-private, so only the download code sets progress.
 */
package com.melmevex.android.common.books.down;

/**
 * The state of one file request. The same object goes to every callback of that request, so the
 * isFinish/finished latch holds across callbacks.
 */
public class FileResponse implements IResponse {
	private volatile State state = State.UNKNOWN;
	private volatile int responseCode;
	private volatile String mimeType;
	private volatile long downloadedSize;
	private volatile long totalSize = -1;
	private volatile boolean finish;

	@Override
	public State getResponseState() {
		return state;
	}

	@Override
	public void setResponseState(State state) {
		this.state = state;
	}

	@Override
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public void setResponseCode(int code) {
		this.responseCode = code;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public void setMimeType(String mime) {
		this.mimeType = mime;
	}

	public long getDownLoadedSize() {
		return downloadedSize;
	}

	void setDownLoadedSize(long size) {
		this.downloadedSize = size;
	}

	/** The file's full size, or -1 while it is unknown. */
	public long getTotalSize() {
		return totalSize;
	}

	void setTotalSize(long size) {
		this.totalSize = size;
	}

	/** 0 to 100; 0 while the total is unknown. */
	public int getDownloadPercent() {
		// total is read once, so the check and the division use the same value; for example, 150
		// of 600 bytes gives 25.
		long total = totalSize;
		return total > 0 ? (int) (downloadedSize * 100 / total) : 0;
	}

	public boolean isFinish() {
		return finish;
	}

	public void finished() {
		finish = true;
	}
}
