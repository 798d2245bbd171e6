/*
 * Contract for a cancellable background task: its work, a cleanup step and a cancel hook.
 */
package com.melmevex.mupdf;

public interface CancellableTaskDefinition<Params, Result> {
	Result doInBackground(Params... params);

	void doCleanup();

	void doCancel();
}
