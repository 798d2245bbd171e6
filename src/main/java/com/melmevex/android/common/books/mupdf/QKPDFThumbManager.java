/*
 * Manages per-book page thumbnails on storage. Each book path is hashed with MD5 into a folder
 * name under the page directory. A MupdfThumbnailCreator writes thumbnails into that folder, from
 * either a PDF path or an open MuPDFCore. The folder can then be checked, counted, or read back as
 * image entries sorted by numeric page name.
 */
package com.melmevex.android.common.books.mupdf;

import com.melmevex.android.QKApplication;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.data.BooksThumbnail;
import com.melmevex.mupdf.MuPDFCore;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rmkj.lib.file.RMFileHelper;
import rmkj.lib.mupdf.thumbnail.MupdfThumbnailCreator;

public class QKPDFThumbManager {

	private static QKPDFThumbManager instance = null;
	public static QKPDFThumbManager sharedInstance() {
		if (instance == null) {
			instance = new QKPDFThumbManager();
		}
		return instance;
	}

	/**
	 * One creator, built with the application context, serves every book.
	 */
	private MupdfThumbnailCreator thumbnailCreator;
	private QKPDFThumbManager() {
		thumbnailCreator = new MupdfThumbnailCreator(QKApplication.getAppContext());
	}

	/**
	 * Output goes to the hashed folder for filePath, not beside the PDF.
	 */
	public void createThumbnails(String pdfPath, String filePath, MupdfThumbnailCreator.MupdfThumbnailCreatorListener l) {
		thumbnailCreator.start(pdfPath, thumbnailFolderForBook(filePath), l);
	}

	public synchronized void createThumbnails(MuPDFCore pdf, String filePath, MupdfThumbnailCreator.MupdfThumbnailCreatorListener l) {
		thumbnailCreator.start(pdf, thumbnailFolderForBook(filePath), l);
	}

	/**
	 * True when the book's folder holds any entry at all, image or not; the lookup itself creates
	 * the folder if it is missing.
	 */
	public boolean checkThumbnail(String filePath) {
		String sdpath = thumbnailFolderForBook(filePath);
		File file = new File(sdpath);
		File[] files = file.listFiles();
		if (files.length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Counts every entry in the folder, including files that doReadBookThumbnail would skip.
	 */
	public int thumbnailPagesCount(String filePath) {
		String sdpath = thumbnailFolderForBook(filePath);
		File file = new File(sdpath);
		File[] files = file.listFiles();
	
		return files.length;
	}

	/**
	 * The same path string always gives the same 32-character id, so two different paths to one
	 * file get separate folders.
	 */
	public String buildId(String filePath) {
		return MD5.getMD5(filePath);
	}

	/**
	 * Creating the folder here means every caller, even a read-only check, leaves an empty folder
	 * behind for an unknown book.
	 */
	private String thumbnailFolderForBook(String filePath) {
		String fileId = buildId(filePath);
		String ret = FileMng.getInstance().getPageDir() + fileId;
		RMFileHelper.createDir(ret);
		return ret;
	}

	private List<BooksThumbnail> doReadBookThumbnail(String filePath) {
		List<BooksThumbnail> lists = new ArrayList<BooksThumbnail>();
		String sdpath = thumbnailFolderForBook(filePath);
		File file = new File(sdpath);
		File[] files = file.listFiles();
		int size = files.length;
		for (int i = 0; i < size; i++) {
			File f = files[i];
			if (f.isFile()) {
				String filename = f.getName();
				int idx = filename.lastIndexOf(".");
				if (idx > 0) {
					String suffix = filename.substring(idx + 1, filename.length());
					String name = filename.substring(0, idx);
					// Besides the usual image types this also accepts the "scov" extension.
					if ((suffix.toLowerCase().equals("scov")) || (suffix.toLowerCase().equals("jpg")) || (suffix.toLowerCase().equals("jpeg"))
							|| (suffix.toLowerCase().equals("bmp")) || (suffix.toLowerCase().equals("png")) || (suffix.toLowerCase().equals("gif"))) {

						BooksThumbnail t = new BooksThumbnail();
						t.setImagePath(f.getPath().toString());
						t.setImagePage(name);
						lists.add(t);
					}
				}
			}
		}
		@SuppressWarnings("rawtypes")
		Comparator comp = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				BooksThumbnail p1 = (BooksThumbnail) o1;
				BooksThumbnail p2 = (BooksThumbnail) o2;
				// Base names must parse as integers; "3" sorts before "12".
				int page1 = Integer.parseInt(p1.getImagePage());
				int page2 = Integer.parseInt(p2.getImagePage());
				if (page1 < page2) {
					return -1;
				} else if (page1 == page2) {
					return 0;
				} else if (page1 > page2) {
					return 1;
				}
				return 0;
			}
		};
		Collections.sort(lists, comp);
		return lists;
	}

	/**
	 * readBookThumbnail clears and refills this one list on each call, so a list returned earlier
	 * changes when the method is called again.
	 */
	private List<BooksThumbnail> cacheThumbnailList;
	public List<BooksThumbnail> readBookThumbnail(String filePath) {
		if (cacheThumbnailList == null) {
			cacheThumbnailList = new ArrayList<BooksThumbnail>();
		}
		cacheThumbnailList.clear();
		List<BooksThumbnail> tmp = doReadBookThumbnail(filePath);
		if (tmp != null) {
			cacheThumbnailList.addAll(tmp);
		}

		return cacheThumbnailList;
	}

	public static class MD5 {
		/**
		 * Hashes the bytes of content in the platform's default charset; returns null if MD5 is
		 * unavailable.
		 */
		public static String getMD5(String content) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(content.getBytes());
				return getHashString(digest);

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Writes each digest byte as two lowercase hex digits, high nibble first; the & 0xf drops
		 * sign bits, so byte -1 gives "ff" and 0x0A gives "0a".
		 */
		private static String getHashString(MessageDigest digest) {
			StringBuilder builder = new StringBuilder();
			for (byte b : digest.digest()) {
				builder.append(Integer.toHexString((b >> 4) & 0xf));
				builder.append(Integer.toHexString(b & 0xf));
			}
			return builder.toString();
		}
	}
}
