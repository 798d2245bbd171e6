// Stand-in for MuPDFCore, the native MuPDF renderer, which cannot run here. Written from its callers
// (MupdfThumbnailCreator/Util and the book viewer); the real work is handed to Apache PDFBox: page
// count, page size in points, and rendering a patch of a page scaled to pageW x pageH into a Bitmap.
package com.melmevex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class MuPDFCore {
	private static final String TAG = "MuPDFCore";
	private PDDocument document;
	private PDFRenderer renderer;

	/** Throws when the file cannot be opened as a PDF. */
	public MuPDFCore(Context context, String path) throws Exception {
		document = PDDocument.load(new File(path));
		renderer = new PDFRenderer(document);
	}

	public synchronized int countPages() {
		return document.getNumberOfPages();
	}

	/** The page size in points, width and height swapped for a page rotated by 90 or 270. */
	public synchronized PointF getPageSize(int page) {
		PDPage p = document.getPage(page);
		PDRectangle box = p.getCropBox();
		if (p.getRotation() % 180 != 0)
			return new PointF(box.getHeight(), box.getWidth());
		return new PointF(box.getWidth(), box.getHeight());
	}

	/**
	 * Renders the page scaled to pageW x pageH and copies its patchW x patchH part at (patchX,
	 * patchY) to the top left of bm. Returns false, and leaves bm as it was, if rendering fails.
	 */
	public synchronized boolean drawPageOnly(Bitmap bm, int page, int pageW, int pageH, int patchX,
			int patchY, int patchW, int patchH, Cookie cookie) {
		// The cookie argument is ignored in this stub, so a render can't be stopped part way. In
		// MuPDF, a cookie lets another thread abort the job.
		int w = Math.min(patchW, bm.getWidth());
		int h = Math.min(patchH, bm.getHeight());
		if (w <= 0 || h <= 0)
			return false;
		PointF size = getPageSize(page);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setBackground(Color.WHITE);
			g.clearRect(0, 0, w, h);
			g.translate(-patchX, -patchY);
			renderer.renderPageToGraphics(page, g, pageW / size.x, pageH / size.y);
		} catch (IOException e) {
			Log.e(TAG, "render page " + page, e);
			return false;
		} finally {
			g.dispose();
		}
		int[] pixels = new int[w * h];
		image.getRGB(0, 0, w, h, pixels, 0, w);
		bm.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

	public synchronized void onDestroy() {
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
			document = null;
			renderer = null;
		}
	}

	/** Handle of one render job; there is nothing native to free. */
	public class Cookie {
		public void destroy() {
		}
	}
}
