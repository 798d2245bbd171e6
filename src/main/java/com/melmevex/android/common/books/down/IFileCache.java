/*
 * Cache mapping an id to a stored file's full path, with teardown.
 */
package com.melmevex.android.common.books.down;

public interface IFileCache {
	public void uninit();
	public void putFile(String id, String fileFullPath);
	public String getFile(String id);
}
