// Stand-in for com.ehoo.task.AsyncTask (an outside library no registry serves), written from its
// caller MupdfThumbnailCreator: subclasses implement Do(P...), which runs on android.os.AsyncTask.
package com.ehoo.task;

public abstract class AsyncTask<P, Pr, R> {
	private final android.os.AsyncTask<P, Pr, R> task = new android.os.AsyncTask<P, Pr, R>() {
		@Override
		protected R doInBackground(P... params) {
			return Do(params);
		}
	};

	/** Runs on a background thread. */
	protected abstract R Do(P... params);

	@SafeVarargs
	public final void execute(P... params) {
		task.execute(params);
	}
}
