/*
 * Draws one PDF page into a bitmap of exactly the requested size and saves it as a JPEG at full
 * quality. It returns true only when the bitmap compresses to the file.
 */
package rmkj.lib.mupdf.thumbnail;

import android.graphics.Bitmap;

import com.melmevex.mupdf.MuPDFCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MupdfThumbnailUtil
{
	public static boolean createThumbnailResize(MuPDFCore pdf, MuPDFCore.Cookie cookie,int atPage, String savePath, int maxWidth,int maxHeight){
		return true;
	}
	
	/**
	 * A null core returns false and no file is created. Any exception while drawing or saving also
	 * returns false.
	 */
	public static boolean createThumbnail(MuPDFCore pdf, MuPDFCore.Cookie cookie,int atPage, String savePath, int width,int height)
	{
		boolean ret = false; 
		  
		if (pdf==null){
		}else
		{
			try {
				Bitmap bitmap = Bitmap.createBitmap( width,height,Bitmap.Config.ARGB_8888);
				pdf.drawPageOnly(bitmap, atPage, width, height, 0, 0, width, height, cookie);
				File f = new File(savePath);
				if (!f.exists() ) f.createNewFile();
				ret = saveBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, savePath);
				// Each call allocates width*height*4 bytes, for example 172,800 bytes at 180x240.
				// Recycling frees that memory before the next page is drawn.
				if (!bitmap.isRecycled()){
					bitmap.recycle();
				}
				System.gc();
			} catch (Exception e){
				e.printStackTrace();
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Writes in the caller's format at quality 100. An exception while opening or compressing
	 * returns false.
	 */
	public static boolean saveBitmapToFile(Bitmap bmp, Bitmap.CompressFormat format, String filename){
		boolean ret = false;
		int quality = 100;
		
		try
		{
			OutputStream fos = new FileOutputStream(filename);
			ret = bmp.compress(format,quality, fos);
			fos.close();
		} catch (Exception e)
		{   
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
}
