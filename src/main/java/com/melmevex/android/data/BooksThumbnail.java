/*
 * A plain holder pairing a page image's file path with its page number as text; it parses neither.
 */
package com.melmevex.android.data;

/**
 * One page image of a magazine: the image file and its page number, kept as the file's base name.
 */
public class BooksThumbnail {

	private String imagePath;
	private String imagePage;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePage() {
		return imagePage;
	}

	public void setImagePage(String imagePage) {
		this.imagePage = imagePage;
	}
}
