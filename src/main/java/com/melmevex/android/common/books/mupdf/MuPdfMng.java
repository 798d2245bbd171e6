/*
 * Lists the page images stored for one book and returns them in page order. It reads the book's
 * folder under the page directory and keeps files whose extension is jpg, jpeg, bmp, png or gif in
 * any letter case. For each kept file it records the path, with the base name as the page label,
 * then sorts the labels as integers.
 */
package com.melmevex.android.common.books.mupdf;

import com.melmevex.android.common.FileMng;
import com.melmevex.android.data.BooksThumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MuPdfMng {
	private static MuPdfMng instance = null;
	
	public static MuPdfMng getInstance() {
		if(instance == null){
			instance = new MuPdfMng();
		}
		return instance;
	}
	
	public List<BooksThumbnail> readBookPages(String book){
		List<BooksThumbnail> pageList = new ArrayList<BooksThumbnail>();
		String sdpath = FileMng.getInstance().getPageDir() + book;
		File file = new File(sdpath);
		File[] files = file.listFiles();
		// A book with no page folder has no pages.
		int size = files == null ? 0 : files.length;
		for(int i=0; i < size; i++){
			File f = files[i];
			if (f.isFile()){
				String filename = f.getName();
				int idx = filename.lastIndexOf(".");
				// idx > 0 skips names with no dot and names that only start with one, such as
				// ".png"; for "12.PNG" the suffix is "PNG" and the page is "12".
				if (idx > 0){
					String suffix = filename.substring(idx +1, filename.length());
					String name = filename.substring(0, idx);
					if ((suffix.toLowerCase().equals("jpg")) 
							|| (suffix.toLowerCase().equals("jpeg"))
							|| (suffix.toLowerCase().equals("bmp"))
							|| (suffix.toLowerCase().equals("png"))
							|| (suffix.toLowerCase().equals("gif"))){
						
						BooksThumbnail t = new BooksThumbnail();
						t.setImagePath(f.getPath().toString());
						t.setImagePage(name);
						pageList.add(t);
					}
				}
			}
		}
		@SuppressWarnings("rawtypes")
		Comparator comp = new Comparator() {
		    public int compare(Object o1, Object o2) {
		    	BooksThumbnail p1 = (BooksThumbnail)o1;
		    	BooksThumbnail p2 = (BooksThumbnail)o2;
		    	// Every kept base name must be an integer, or parseInt throws and the whole call
		    	// fails; the numeric compare puts "2" before "10", unlike a string compare.
		    	int page1 = Integer.parseInt(p1.getImagePage());
		    	int page2 = Integer.parseInt(p2.getImagePage());
		        if(page1 < page2){
		            return -1;
		        } else if(page1 == page2){
		            return 0;
		        } else if(page1 > page2){
		            return 1;
		        }
				return 0;
		    }
		};
		Collections.sort(pageList, comp);
		return pageList;
	}
}
