/*
 * Wraps a file download: it builds a FileRequest from a URL and save path, submits it through the
 * shared HttpDown instance, and reports the outcome to the observer as a success flag plus
 * download percent.
 */
package com.melmevex.android.common.books.down;

public class HttpDownHelper {
	public interface FileRequestObserver{
		public void done(boolean success, int downPercent);
	}
	private static final String TAG = "HttpDownHelper";
	/**
	 * 下载文件 
	 * @return true开始下载 flase没有开始下载
	 */
	public static boolean requestFile(final HttpDown engine, String url, String fileSaveFullPath, final FileRequestObserver observer ){
		boolean result = false;
		if( engine != null){
			FileRequest req = new FileRequest( url , fileSaveFullPath);
			IDownController controller = HttpDown.getInstance().requestFile(req, new HttpDown.FileObserver(){
				@Override
				public void done(FileRequest req, FileResponse resp) {
					if(observer != null){
						// Only State.OK counts as success; any other state reports false with the
						// percent reached.
						if( resp.getResponseState() == IResponse.State.OK ){
							observer.done(true, resp.getDownloadPercent() );
						}else{
							observer.done(false, resp.getDownloadPercent());
						}
					}					
				}
			});
			if(controller != null){
				result = true;
			}
		}
		return result;
	}
}
