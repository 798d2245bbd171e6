/*
 * Shared constants: a debug switch, short result codes for actions, two tag indices, a brightness
 * ceiling and folder names. The PDF page and data folder names are built by joining the PDF folder
 * name and a sub-name with the platform separator, so on Android they read "pdf/pages" and
 * "pdf/data".
 */
package com.melmevex.android;

import java.io.File;

/**
 * 共用常量
 */
public class Constant {

	public static final boolean debug = true;

	/**
	 * The action codes are shorts: 1 means success and 2 means error.
	 */
	public final static short ACTION_OK = 1;
	public final static short ACTION_ERROR = 2;
	
	public static final int HOT_TAG = 0;
	public static final int ACTION_TAG = 1;
	
	public final static short NO_SDCARD = 0;

	/**
	 * 255 is the upper end of an 8-bit brightness range.
	 */
	public static final int MAX_BRIGHTNESS = 255;

	public static final String ROOT_FOLDER = "melmevex";

	public static final String CACHE_FOLDER = "cache";
	/**
	 * 皮肤文件存储路径
	 */
	public static final String SKIN_FOLDER = "skins";

	/**
	 * 下载文件存储路径
	 */
	public static final String DOWN_FOLDER = "idown";

	/**
	 * 日志存储文件夹
	 */
	public static final String LOGS_FOLDER = "logs";

	/**
	 * PDF文件缓存文件夹.
	 */
	public static final String PDF_FOLDER = "pdf";

	/** PDF图片存储文件夹 **/
	public static final String PDF_PAGES_FOLDER = Constant.PDF_FOLDER
			+ File.separator + "pages";

	/** PDF页码/书签/注释等数据文件夹 **/
	public static final String PDF_DATA_FOLDER = Constant.PDF_FOLDER
			+ File.separator + "data";

	/**
	 * 书籍文件存放路径
	 */
	public static final String BOOKS_FOLDER = "books";
}
