package com.melmevex.mupdf;

/**
 * The catalog of the open book, set by the viewer and read by the catalog screen.
 */
public class OutlineActivityData {
	private static final OutlineActivityData singleton = new OutlineActivityData();

	public OutlineItem[] items;

	public static OutlineActivityData get() {
		return singleton;
	}
}
