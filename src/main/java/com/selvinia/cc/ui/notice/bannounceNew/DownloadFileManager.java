/*
 * Runs file downloads on a fixed pool of 20 threads behind a lazily created single instance. Each
 * public download method clears the shared isStop flag and submits a DownloadLoader carrying a
 * type code; the loader calls downLoadResFile, which picks a FileCache target for that type, opens
 * the remote stream through XwgUtils and saves it, then reports success or failure to the listener
 * keyed by the url. stop only sets isStop, so loaders that have not yet started return without
 * downloading or calling the listener, and the next download call clears the flag again.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;

import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFileManager {
	private static DownloadFileManager resourceUtil;
	private ExecutorService executorService;
	/**
	 * Shared by every queued loader and read once when each loader starts.
	 */
	private boolean isStop = false;
	
	public static DownloadFileManager getInstance() {
		if (resourceUtil == null){
			resourceUtil = new DownloadFileManager();
		}
		return resourceUtil;
	}

	private DownloadFileManager() {
		// At most 20 downloads run at once; further submissions wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(20);
	}

	public interface DownloadFileListener {
		public void downloadSuccess(String key,boolean isOpen);
		/**
		 * run always passes 0 as the percentage.
		 */
		public void downloadFailed(String key, int percentage,boolean isOpen);
	}
	
	public void stop(){
		isStop = true;
	}

	public void downloadVideo(Context context, String key, String resId,DownloadFileListener listener) {
		isStop = false;
		// Type 1 goes to the video branch of downLoadResFile, 2 to the album branch, and every
		// other code, such as 3 and 4, to the generic file branch.
		DownloadLoader loader = new DownloadLoader(context,1, key, resId,listener);
		executorService.submit(loader);
	}

	public void downloadImage(Context context, String key,String resId, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader loader = new DownloadLoader(context,2, key, resId,listener);
		executorService.submit(loader);
	}
	
	public void downloadImage2(Context context, String key,String resId, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader loader = new DownloadLoader(context,2, key, resId,listener);
		// Same type code and behaviour as downloadImage.
		executorService.submit(loader);
	}

	public void downloadVideoThumb(Context context, String key,String resId, DownloadFileListener listener) {
		isStop = false;
		// Type 3 lands in the generic file branch, with ext1 left unset by the short constructor.
		DownloadLoader loader = new DownloadLoader(context,3, key, resId,listener);
		executorService.submit(loader);
	}

	public void downLoadResFile(Context context, String key,String resId,String ext,String title,boolean isOpen, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader loader = new DownloadLoader(context,3, key, resId,ext,title,isOpen,listener);
		executorService.submit(loader);
	}
	public void downLoadResFileViews(Context context, String key,String resId,String ext,String title,boolean isOpen, DownloadFileListener listener) {
		isStop = false;
		DownloadLoader loader = new DownloadLoader(context,4, key, resId,ext,title,isOpen,listener);
		executorService.submit(loader);
	}

	class DownloadLoader implements Runnable {
		Context context;
		String url;
		String resourceId;
		DownloadFileListener listener;
		int type;//1-学校通知视频，2-学校通知图片
		String ext1;
		String title1;
		boolean isOpen=false;
		
		public DownloadLoader(Context context,int type, String url, String resourceId,DownloadFileListener listener){
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.resourceId = resourceId;
			this.type = type;
			// Falls back to resourceId as the title handed to FileCache when no title is set.
			if(StringUtil.isEmpty(title1)){
				title1 = resourceId;
			}
		}

		public DownloadLoader(Context context,int type, String url, String resourceId, String ext1, String title1, boolean isOpen,DownloadFileListener listener){
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.resourceId = resourceId;
			this.type = type;
			this.ext1 = ext1;
			this.title1 = title1;
			this.isOpen  = isOpen;
			if(StringUtil.isEmpty(title1)){
				title1 = resourceId;
			}
		}

		public void run() {
			// Checked only when the task starts, so a download already in progress runs to its
			// end; a skipped task calls neither listener method. The stop call here sets isStop to
			// true again.
			if(isStop){
				stop();
				return;
			}
			// Runs on a pool thread, and the listener is called on that same thread, so UI work in
			// the callbacks must be moved to the main thread.
			boolean success=downLoadResFile(context,type,resourceId,url,ext1,title1,isOpen,listener);
			DebugUtils.error("cc33 是否下载成功："+success);
			if(success){
				listener.downloadSuccess(url,isOpen);
			}else{
				listener.downloadFailed(url, 0,isOpen);
			}

		}
	}
	
	public boolean downLoadResFile(Context context,int type,String resourceId,String url,String ext1,String title1,boolean isOpen,DownloadFileListener listener) {
		
		// FileCache receives the same type code that picks the branch below.
		FileCache cache = new FileCache(context,type);
		InputStream inputStream;
		try {
			File file1 = null;
			switch (type) {
			case 1:
				// The target file is resolved before the remote stream is opened.
				file1 = cache.getVideoFile(title1,url);
				inputStream = XwgUtils.getResStream(url);
				XwgUtils.saveFile(context, inputStream, file1, url,2);
				break;
			case 2:
				file1 = cache.getAblumFile(title1,url);
				inputStream = XwgUtils.getResStream(url);
				XwgUtils.saveFile(context, inputStream, file1, url,1);
				break;

			default://文件
				DebugUtils.error("cc33 下载页 ext:"+ext1+";title:"+title1+";path:");
				file1 = cache.getFileExt(url,ext1,title1);
				inputStream = XwgUtils.getResStream(url);
				XwgUtils.saveFile(context, inputStream, file1, url,3);
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
