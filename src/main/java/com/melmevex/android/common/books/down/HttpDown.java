/*
 * Runs file downloads on a shared cached thread pool. requestFile checks and queues a request; the
 * worker takes a lock for the save path and calls download, which opens the connection, chooses a
 * resume point, streams the body to disk and reports through the observer. init must come before
 * requestFile, and uninit stops every running controller and drops the pool. running and the
 * executor are guarded by the instance's monitor, and fileLocks by its own.
 */
package com.melmevex.android.common.books.down;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on worker threads. Each request reports to its FileObserver with one
 * FileResponse: progress while the body arrives, and last a call with downloaded == total, or one
 * call with a failed state. A stopped request ends without a further call. Two requests for the same
 * file run one after the other, so a resume starts from what the earlier one wrote.
 */
public class HttpDown {
	public interface FileObserver {
		void done(FileRequest req, FileResponse resp);
	}

	private static final String TAG = "HttpDown";
	private static final HttpDown instance = new HttpDown();
	/**
	 * 300 ms in nanoseconds: once this long has passed since the last progress call, another is
	 * made even if the percentage has not moved.
	 */
	private static final long REPORT_INTERVAL_NS = 300000000L;
	private ExecutorService executor;
	/**
	 * Controllers of queued and running requests, kept so uninit can stop them; each worker
	 * removes its own when it ends.
	 */
	private final Set<RequestController> running = new HashSet<RequestController>();
	/**
	 * One lock object per save path, made on first use and kept.
	 */
	private final Map<String, Object> fileLocks = new HashMap<String, Object>();

	public static HttpDown getInstance() {
		return instance;
	}

	public synchronized void init() {
		// A second call keeps the existing pool.
		if (executor == null)
			executor = Executors.newCachedThreadPool();
	}

	/** Stops every running request; requestFile returns null until the next init(). */
	public synchronized void uninit() {
		if (executor == null)
			return;
		for (RequestController controller : running)
			controller.stop();
		// Workers still ending remove their controller from the cleared set, which does nothing.
		running.clear();
		// shutdown lets queued and running tasks finish; their stopped controllers make them
		// return at the next stop check.
		executor.shutdown();
		executor = null;
	}

	/** Starts the download; null when it cannot start (not initialised, or no valid URL). */
	public synchronized IDownController requestFile(final FileRequest req, final FileObserver observer) {
		// A missing URL or path gives null before any controller is made.
		if (executor == null || req.getUrl() == null || req.getFileSaveFullPath() == null)
			return null;
		final URL url;
		try {
			url = new URL(req.getUrl());
		} catch (MalformedURLException e) {
			Log.w(TAG, "bad url " + req.getUrl());
			return null;
		}
		final RequestController controller = new RequestController();
		// Added before the task is queued, so uninit, which holds the same monitor, always sees
		// it.
		running.add(controller);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Requests for one path run one at a time, so a resume measures the file only
					// after the earlier request has stopped writing it.
					synchronized (lockFor(req.getFileSaveFullPath())) {
						download(url, req, observer, controller);
					}
				} finally {
					// running is guarded by this instance's monitor, the same one requestFile and
					// uninit hold.
					synchronized (HttpDown.this) {
						running.remove(controller);
					}
				}
			}
		});
		return controller;
	}

	private Object lockFor(String path) {
		// Locking the map makes two first requests for one path get the same lock object.
		synchronized (fileLocks) {
			Object lock = fileLocks.get(path);
			if (lock == null) {
				lock = new Object();
				fileLocks.put(path, lock);
			}
			return lock;
		}
	}

	private void download(URL url, FileRequest req, FileObserver observer, RequestController controller) {
		// One response object is shared by every observer call of this request.
		FileResponse resp = new FileResponse();
		File file = new File(req.getFileSaveFullPath());
		HttpURLConnection conn = null;
		try {
			// A request stopped while it was queued ends here without any observer call.
			if (controller.isStoped())
				return;
			File dir = file.getParentFile();
			if (dir != null)
				dir.mkdirs();
			// With resume on and the file present, the download starts at the file's length; a
			// 100-byte file asks for "bytes=100-".
			long start = req.isSupportBreakpointResume() && file.isFile() ? file.length() : 0;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			for (Map.Entry<String, String> header : req.getHeaders().entrySet())
				conn.setRequestProperty(header.getKey(), header.getValue());
			// Set after the custom headers, so the resume range overrides any Range header the
			// request carries.
			if (start > 0)
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			int code = conn.getResponseCode();
			resp.setResponseCode(code);
			resp.setMimeType(conn.getContentType());
			if (code == 416 && start > 0) {
				// nothing left after the resume point: complete if the file has the full size
				long total = totalOf(conn.getHeaderField("Content-Range"));
				if (total < 0 || total == start) {
					resp.setTotalSize(start);
					resp.setDownLoadedSize(start);
					resp.setResponseState(IResponse.State.OK);
				} else {
					resp.setResponseState(IResponse.State.RANGE_OVER);
				}
				observer.done(req, resp);
				return;
			}
			// A 416 without a resume point also ends here, as REQUEST_FAILED.
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				resp.setResponseState(IResponse.State.REQUEST_FAILED);
				observer.done(req, resp);
				return;
			}
			// Resetting start also makes the output stream below overwrite the file instead of
			// appending.
			if (code == HttpURLConnection.HTTP_OK)
				start = 0; // the whole file came back
			// -1 when the server gives no length.
			long length = conn.getContentLengthLong();
			// For a 206 the total is the number after the slash of Content-Range, such as 200 for
			// "bytes 100-199/200". Otherwise, or when that is missing, it is the resume point plus
			// the body length, and -1 if neither is known.
			long total = code == HttpURLConnection.HTTP_PARTIAL ? totalOf(conn.getHeaderField("Content-Range")) : -1;
			if (total < 0 && length >= 0)
				total = start + length;
			resp.setTotalSize(total);
			resp.setDownLoadedSize(start);
			resp.setResponseState(IResponse.State.OK);

			long downloaded = start;
			InputStream in = conn.getInputStream();
			// Appends only when resuming; otherwise the file is truncated and written from byte 0.
			OutputStream out = new FileOutputStream(file, start > 0);
			try {
				byte[] buffer = new byte[8192];
				int lastPercent = -1;
				long lastReport = System.nanoTime();
				int n;
				while ((n = in.read(buffer)) != -1) {
					// A stop during the body returns with no further observer call; the finally
					// blocks close the streams and disconnect.
					if (controller.isStoped())
						return;
					out.write(buffer, 0, n);
					downloaded += n;
					resp.setDownLoadedSize(downloaded);
					int percent = resp.getDownloadPercent();
					long now = System.nanoTime();
					// Progress goes out when the whole percentage changes or 300 ms have passed,
					// but never at the last byte, so the completing call is the single one after
					// the loop. With an unknown total the percentage stays 0, so only the time
					// triggers calls.
					if (downloaded != total && (percent != lastPercent || now - lastReport >= REPORT_INTERVAL_NS)) {
						lastPercent = percent;
						lastReport = now;
						observer.done(req, resp);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// If the total is known as 200 but the stream ended at 150, the state becomes
			// IO_ERROR, and the final call still goes out with 150 of 200.
			if (total < 0) {
				resp.setTotalSize(downloaded); // no length given: the stream's end is the file's end
			} else if (downloaded != total) {
				resp.setResponseState(IResponse.State.IO_ERROR);
			}
			if (!controller.isStoped())
				observer.done(req, resp);
		} catch (SocketTimeoutException e) {
			// Caught before IOException, of which it is a subclass, so timeouts get their own
			// state.
			Log.w(TAG, "timeout " + req.getUrl(), e);
			resp.setResponseState(IResponse.State.TIME_OUT);
			observer.done(req, resp);
		} catch (IOException e) {
			Log.w(TAG, "io error " + req.getUrl(), e);
			resp.setResponseState(IResponse.State.IO_ERROR);
			observer.done(req, resp);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** The total after the slash of a Content-Range value such as "bytes 100-199/200"; -1 if unknown. */
	private static long totalOf(String contentRange) {
		if (contentRange == null)
			return -1;
		int slash = contentRange.lastIndexOf('/');
		try {
			return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
