package com.melmevex.mupdf;

/**
 * One catalog entry: its title and its 0-based page.
 */
public class OutlineItem {
	public final String title;
	public final int page;

	public OutlineItem(String title, int page) {
		this.title = title;
		this.page = page;
	}
}
