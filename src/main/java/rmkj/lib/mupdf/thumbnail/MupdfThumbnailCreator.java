/*
 * Renders one JPEG thumbnail per page of a PDF into a folder on a background task, then reports
 * the result on the main thread. A start method loads a MuPDFCore, either opened from a path or
 * handed in by the caller, and fixes one thumbnail size from page 0's shape. It then runs
 * MupdfThunmbnailTask, which calls genAllThumbnail to draw each page through genThumbnailAtPage
 * and MupdfThumbnailUtil.createThumbnail. When the build ends, destroy releases the core and
 * clears status so the next start is accepted. The task then sends BROADCAST_USER_FINISH, calls
 * the listener and drops the path from buildList.
 */
package rmkj.lib.mupdf.thumbnail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.ehoo.task.AsyncTask;
import com.melmevex.android.utils.XLog;
import com.melmevex.mupdf.MuPDFCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MupdfThumbnailCreator
{

	/**
	 * With MODE_CREATE_ALWAYS every page is redrawn over any existing file. With
	 * MODE_CREATE_IFNOEXIST a page whose file already exists is skipped and counted as a success.
	 */
	public final static int MODE_CREATE_ALWAYS = 1;
	public final static int MODE_CREATE_IFNOEXIST=2;
	private static String TAG = "MupdfThumbnailCreator";
	/**
	 * Action of the broadcast sent after every build, whether it succeeded or failed.
	 */
	public static String BROADCAST_USER_FINISH = "thumbnail_build_finish";
	
	private MuPDFCore pdfCore;
	private MuPDFCore.Cookie cookie;
	private String pdfPath;
	
	/**
	 * File names are prefix + zero-based page index + extension, so page 3 in folder F becomes
	 * "F/3.scov".
	 */
	private String thumbFilePrefix = "";
	private String thumbFileExtension = ".scov";
	private String thumbFileSaveFolder = "";
	
	
	private MupdfThumbnailCreatorListener listener;
	
	/**
	 * calculateSize reads these only when a core is loaded, so setMaxSize must be called before
	 * start to affect that build.
	 */
	private int thumbMaxWidth = 180;
	private int thumbMaxHeight = 240;
	/**
	 * Pixel size shared by every page of the current build; it is null when no core is loaded.
	 */
	private PointF realSize = null;
	
	private int mode = MODE_CREATE_IFNOEXIST;
	/**
	 * Stays true from start until destroy at the end of the build, so a start call during a build
	 * does nothing.
	 */
	private boolean status = false;
	private Context ctx;
	
	private List<String> buildList;
	
	public MupdfThumbnailCreator(Context ctx){
		this.ctx = ctx;
		buildList = new ArrayList<String>();
	 
	}
	

	
	public void setMaxSize(int maxWidth,int maxHeight){
		this.thumbMaxWidth = maxWidth;
		this.thumbMaxHeight = maxHeight;
		
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	
	/**
	 * Releases any previous core and cookie first. If opening fails, the exception is only printed
	 * and pdfCore stays null, which genAllThumbnail later reports as an error.
	 */
	private void resetFile(String pdfPath){
		
		if( pdfCore != null){
			pdfCore.onDestroy();
			pdfCore = null;
		}
		if( cookie != null ){
			cookie.destroy();
			cookie = null;
		}
		this.pdfPath = pdfPath;
		try {
			pdfCore = new MuPDFCore(ctx,this.pdfPath);
			cookie = pdfCore.new Cookie();
			realSize = calculateSize();
			
		} catch (Exception e) {
		   e.printStackTrace();
		}
		
	}
	
	/**
	 * Takes ownership of the caller's core: destroy at the end of the build calls onDestroy on it.
	 */
	private void resetFile(MuPDFCore pdf){
		if( pdfCore != null){
			pdfCore.onDestroy();
			pdfCore = null;
		}
		if( cookie != null ){
			cookie.destroy();
			cookie = null;
		}
		this.pdfCore = pdf;
		cookie = pdfCore.new Cookie();
		realSize = calculateSize();
		
	}
	
	private void destroy(){
		if( pdfCore != null){
			pdfCore.onDestroy();
			pdfCore = null;
		}
		if( cookie != null ){
			cookie.destroy();
			cookie = null;
		}
		status = false;
	}
	

	
	
	boolean isInBuildList(String pdfPath){
		for(int pos=0;pos<buildList.size();pos++){
			if(pdfPath.equals(buildList.get(pos))){
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * status is set before the task runs, so repeat calls are ignored until the build ends. The
	 * path is passed on so the finish handler can remove it from buildList.
	 */
	public void start(String pdfFile,String thumbFolder,MupdfThumbnailCreatorListener l){
		
		if( !status ){
			this.thumbFileSaveFolder = thumbFolder;
			this.resetFile(pdfFile);
			this.listener = l;
			status = true;
			MupdfThunmbnailTask task = new MupdfThunmbnailTask();
			task.execute(pdfFile);			
		}
	}
	
	/**
	 * Ignored while status is true, as the path form is, so a running build keeps its core.
	 */
	public void start(MuPDFCore pdf,String thumbFolder,MupdfThumbnailCreatorListener l){
		
		if( !status ){
			this.thumbFileSaveFolder = thumbFolder;
			resetFile(pdf);
			this.listener = l;
			status = true;
			MupdfThunmbnailTask task = new MupdfThunmbnailTask();
			task.execute();
		}
	}
	
	
	
	
  	/**
  	 * Fits page 0's aspect ratio inside the maximum box. With a 180x240 box, a 400x1000 page gives
  	 * 96x240 and an 800x600 page gives 180x135. A 600x800 page matches the box and gets 180x240.
  	 */
  	private PointF calculateSize(){
		PointF result = null;
		if( this.pdfCore == null){
			result = null;
		}else {
			PointF pageSize = this.pdfCore.getPageSize(0);
			float pdfSizeScale = pageSize.x / pageSize.y; // pdf page rate	
		    float heightOnFitWidth = this.thumbMaxWidth/pdfSizeScale;
		    float widthOnFitHeight = this.thumbMaxHeight*pdfSizeScale;
		    if( heightOnFitWidth > thumbMaxHeight ){ //fixd by height
		    	result = new PointF(widthOnFitHeight,this.thumbMaxHeight);
		    }else if( widthOnFitHeight > thumbMaxWidth) { // fixd by width
		    	result = new PointF(this.thumbMaxWidth,heightOnFitWidth);
		     }else  {         //parent limit both				    	
		    	result = new PointF(this.thumbMaxWidth,this.thumbMaxHeight);
		    }		
		}
		return result;
	}
	
	/**
	 * Builds the path as folder + separator + file name.
	 */
	private String thumbnailFileForPage( int atPage ){
	  String fileName = this.thumbFilePrefix + atPage + thumbFileExtension;		
	  return this.thumbFileSaveFolder  + File.separator  + fileName;
	}
	
	private boolean checkThumbExistAtPage(int atPage){
		File f = new File( this.thumbnailFileForPage(atPage));
		return f.exists();
	}
	
	/**
	 * Any mode other than the two constants draws nothing and returns false.
	 */
	private boolean genThumbnailAtPage(int page){
		
		boolean ret = false;
		switch(mode){
		case MODE_CREATE_ALWAYS:
			ret = MupdfThumbnailUtil.createThumbnail(this.pdfCore, this.cookie, page, 
					                                 this.thumbnailFileForPage(page), 
					                                 (int)realSize.x ,(int) realSize.y);
			break;
		case MODE_CREATE_IFNOEXIST:
			boolean isExist = this.checkThumbExistAtPage(page);
			if( isExist){
				ret = true;
			}else {
				ret = MupdfThumbnailUtil.createThumbnail(this.pdfCore, this.cookie, page, 
			             this.thumbnailFileForPage(page),
			             (int)realSize.x,(int)realSize.y);
			              
			}
			break;	
		}
		return ret;
		
	}
	
	/**
	 * Pages are rendered in order, and one page failing does not stop the rest. Every way out
	 * releases the core and clears status, so start() accepts a new build afterwards. Returns false
	 * when the book did not open or the build stopped on an exception.
	 */
	private boolean genAllThumbnail(){
		boolean ok = false;
		boolean built = false;
		if (pdfCore == null){
			XLog.e("TAG", "genAllThumbnail fail,MUPDFCore init fail");
			this.destroy();
		}else {
			try	{				
				int totalPage = pdfCore.countPages();
				for(int i=0;i<totalPage;i++){
				   ok = this.genThumbnailAtPage(i);
				   if(!ok){
					   XLog.e("TAG", "Thumbnail fail at page " + i +",but it continues ");
				   }
				}						
				// This is reached only when the loop completes, even if some pages failed to draw.
				built = true;
		     }catch(Exception e){
		    	 e.printStackTrace();	    	 
		     }finally{
		    	 this.destroy();	    		    	 
		     }			
		}
		return built;
	}
	
	
	/**
	 * Runs one build per execute. The string parameter is optional and is only used to update
	 * buildList.
	 */
	public class MupdfThunmbnailTask extends AsyncTask<  String, Void, Void>{

		@Override
		protected Void Do(final String... params) {
			// Rendering runs off the main thread. The broadcast, the listener and the buildList edit
			// are posted to the main looper.
			final boolean built = MupdfThumbnailCreator.this.genAllThumbnail();
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(BROADCAST_USER_FINISH);
					MupdfThumbnailCreator.this.ctx.sendBroadcast(intent);
					if (listener != null) {
						if (built)
							listener.onFinish();
						else
							listener.onError();
					}
					// started from an already opened core, no path was passed
					if (params.length > 0) {
						int pos;
						String path = params[0];
						// Removes the built path's entry so isInBuildList stops reporting it.
						for ( pos=0; pos<MupdfThumbnailCreator.this.buildList.size(); pos++){
							if (path.equals(MupdfThumbnailCreator.this.buildList.get(pos))){
								MupdfThumbnailCreator.this.buildList.remove(pos);
							}
						}
					}
				}   
			});
			return null;
			
		}

	}
	
	/**
	 * On each build, one of these methods is called on the main thread.
	 */
	public interface MupdfThumbnailCreatorListener
	{
	   public void onError();
	   public void onFinish();
	}	


}
