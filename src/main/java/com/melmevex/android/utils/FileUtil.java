package com.melmevex.android.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders and files under the external storage root.
 */
public class FileUtil {

	private static FileUtil instance;

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * The external storage folder, with no trailing separator.
	 */
	public String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Makes one folder under the root; its parent must exist.
	 */
	public boolean makeDir(String dirName) {
		return new File(getRootPath(), dirName).mkdir();
	}

	/**
	 * Makes a folder under the root, with any missing parents.
	 */
	public boolean makeDirs(String dirName) {
		return new File(getRootPath(), dirName).mkdirs();
	}

	/**
	 * Bytes of a file, or of all files under a folder; 0 when it does not exist.
	 */
	public static long getDirectorySize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirectorySize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes a file, or everything inside a folder while the folder itself stays.
	 */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			file.delete();
			return;
		}
		for (File child : children) {
			deleteParentFile(child.getPath());
		}
	}

	/**
	 * Deletes one file; a folder is left alone.
	 */
	public static void deleteOnlyFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Deletes a folder with all it holds, or a single file.
	 */
	public static void deleteParentFile(String path) {
		File file = new File(path);
		deleteFile(file);
		file.delete();
	}
}
