/*
 * Loads image entries, per-folder image counts and video entries from the external MediaStore on
 * short-lived worker threads, and hands each result back through a Handler to the callback
 * registered by the matching search call. Each worker stores its list in a field and then posts a
 * message, and the Handler passes that list to the callback on its own thread. Photo searches also
 * carry a rising search id, so only the most recent request reaches its callback. Registering a
 * new callback of a kind replaces the previous one, so one instance serves one listener per search
 * kind at a time.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.selvinia.cc.bean.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoSearcher {
	
	private Context context;
	
	/**
	 * One slot per search kind; a later call overwrites it, so a folder or video result still in
	 * flight is handed to the newer callback.
	 */
	private SearchPhotoCallBack searchPhotoCallback;
	private SearchFolderCallBack searchFolderCallback;
	private SearchVideoCallBack searchVideoCallback;
	
	private List<MediaData> photoDatas;
	/**
	 * Bumped on the calling thread by each photo search and compared with the id in each result
	 * message; e.g. after searches 1 and 2, a late result tagged 1 no longer matches 2 and is
	 * ignored.
	 */
	private int photoSearchId;
	private List<FolderItem> folderDatas;
	private List<MediaData> VideoDatas;
	
	private static final int SEARCH_PHOTO_SUCCESS =1;
	private static final int SEARCH_FOLDER_SUCCESS =2;
	private static final int SEARCH_VIDEO_SUCCESS =3;
	
	//定义普通文件的查找
	private static final int SEARCH_FILE_SUCCESS =4;
	private static final int SEARCH_FILE2_SUCCESS =5;
	
	/**
	 * Columns are read by position in getFolderImagesFromSdCard, so this order matters: 0 is the
	 * file path, 1 the bucket name, 2 the bucket id.
	 */
	private String[] folderProjection = new String[] {
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_ID };

	public PhotoSearcher(Context context) {
		this.context = context;
	}

	/**
	 * Built during construction with the no-argument constructor, so it binds to the Looper of the
	 * thread that creates this object; every callback runs on that thread, and creating the object
	 * on a thread without a Looper throws.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Photo messages carry their list and search id, and only the latest search's result
			// is delivered; other messages only signal, and their list is read from the field the
			// worker thread set just before sending it.
			if (msg.what == SEARCH_PHOTO_SUCCESS && searchPhotoCallback != null && msg.arg1 == photoSearchId) {
				searchPhotoCallback.result((List<MediaData>) msg.obj);
			} else if (msg.what == SEARCH_FOLDER_SUCCESS && searchFolderCallback != null) {
				searchFolderCallback.result(folderDatas);
			}else if (msg.what == SEARCH_VIDEO_SUCCESS && searchVideoCallback != null) {
				searchVideoCallback.result(VideoDatas);
			}
			
		}
	};

	/**
	 * folderId -1 searches every image, any other value one bucket. The list is re-sorted by date
	 * taken, newest first; if sorting throws, the exception is printed and the list keeps the
	 * query's newest-added-first order.
	 */
	public void searchPhotosByFoldoerId(final int folderId, SearchPhotoCallBack callBack) {
		this.searchPhotoCallback =callBack;
		final int searchId = ++photoSearchId;
		new Thread() {

			@Override
			public void run() {
				List<MediaData> data = findImagesByFolder(folderId);
				try {
					Collections.sort(data, new Comparator<MediaData>() {

						@Override
						public int compare(MediaData o1, MediaData o2) {
							// Equal timestamps give 0, otherwise the larger one sorts first: 2000
							// against 1000 yields -1, so the 2000 entry comes first.
							return o1.getDateTaken().equals(o2.getDateTaken()) ? 0 : (o1.getDateTaken() > o2.getDateTaken() ? -1 : 1);
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list and this search's id travel in the message, so a search that finishes
				// after a newer one is dropped.
				photoDatas = data;
				handler.obtainMessage(SEARCH_PHOTO_SUCCESS, searchId, 0, data).sendToTarget();
			}
		}.start();

	}

	/**
	 * The list travels only through folderDatas; the empty message just tells the Handler to read
	 * the field, so it delivers whichever list was stored last when the message is handled.
	 */
	public void searchFolders(SearchFolderCallBack callBack) {
		this.searchFolderCallback =callBack;
		new Thread() {

			@Override
			public void run() {
				folderDatas = getFolderImagesFromSdCard();
				handler.sendEmptyMessage(SEARCH_FOLDER_SUCCESS);
			}
		}.start();
	}

	/**
	 * getVideoList returns null when it has no context or no cursor; that is turned into an empty
	 * list so the sort and the callback never see null.
	 */
	public void searchVideo(SearchVideoCallBack callBack) {
		this.searchVideoCallback =callBack;
		new Thread() {

			@Override
			public void run() {
				List<MediaData> data = getVideoList();
				if (data == null) {
					data = new ArrayList<MediaData>();
				}
				Collections.sort(data, new Comparator<MediaData>() {

					@Override
					public int compare(MediaData o1, MediaData o2) {
						return o1.getDateTaken().equals(o2.getDateTaken()) ? 0 : (o1.getDateTaken() > o2.getDateTaken() ? -1 : 1);
					}

				});
				VideoDatas = data;
				handler.sendEmptyMessage(SEARCH_VIDEO_SUCCESS);
			}
		}.start();
	}
	
	// 按文件夹查找图片, folderId 为 -1 时查找所有图片
	private List<MediaData> findImagesByFolder(int folderId) {
		List<MediaData> list = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			
			// 按添加时间倒序排序
			Cursor cursor = null;
			if(folderId == -1){//所有图片
				cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.DATE_ADDED+" desc");
			}else{
				cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Images.Media.BUCKET_ID+" = ?", new String[] {String.valueOf(folderId)}, MediaStore.Images.ImageColumns.DATE_ADDED+" desc");
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 获取图片的路径
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
					long date_taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
					// Falls back to DATE_ADDED when DATE_TAKEN is missing or not positive;
					// DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so 1,600,000,000 s
					// becomes 1,600,000,000,000 ms and sorts against real taken dates.
					if(date_taken <= 0){
						date_taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))*1000;
					}
					int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
					MediaData image = new MediaData();
					// Stores the requested id, so images from an all-images search carry -1 rather
					// than their own bucket id.
					image.setFolderId(folderId);
					image.setOriginalDataPath(path);
					image.setDateTaken(date_taken);
					image.setSize(size);
					image.setUploadName(name);
					image.setTitle(name);
					if(size > 0){//跳过大小为0的图片
						list.add(image);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Walks every image row once and groups rows by bucket id with a linear scan of the folders
	 * found so far, counting images per folder. Rows are sorted by folder name, so folders appear
	 * in name order, and the first row seen for a folder, its most recently added image, becomes
	 * its cover. A null cursor gives an empty list.
	 */
	private List<FolderItem> getFolderImagesFromSdCard() {
		// folders containing images
		List<FolderItem> items = new ArrayList<FolderItem>();
		// get all images ordered by folder name, latest added first within a folder
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderProjection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, " + MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
		if (cursor == null) {
			return items;
		}
		// moveToFirst plus a loop bounded by getCount: with zero rows the body never runs, so the
		// unpositioned cursor is never read.
		cursor.moveToFirst();
		int totalImage = cursor.getCount();
		for (int i = 0; i < totalImage; i++) {
			int folderId = cursor.getInt(2);
			boolean have = false;
			for (int j = 0; j < items.size(); j++) {
				if (items.get(j).getId() == folderId) {
					items.get(j).setImages(items.get(j).getImages() + 1);
					have = true;
					break;
				}
			}
			// will add if this folder not existed into list
			if (!have) {
				FolderItem folderItem = new FolderItem();
				folderItem.setId(folderId);
				folderItem.setName(cursor.getString(1));
				folderItem.setPath("file://" + cursor.getString(0));
				folderItem.setImages(1);
				items.add(folderItem);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	
	/**
	 * Returns null when context is null or the query gives no cursor, otherwise a list of entries
	 * with positive size. Any exception, including getColumnIndexOrThrow failing on a missing
	 * column, is printed and ends the scan with what was collected so far.
	 */
	public List<MediaData> getVideoList(){
		List<MediaData> mediaList = null;
		try{
			if(context != null){
				ContentResolver contentResolver = context.getContentResolver();
				Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null); 
				if(cursor != null) {
					mediaList = new ArrayList<MediaData>();
		            while(cursor.moveToNext()) {
		            	int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));    
		                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));    
		                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));    
		                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));    
		                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));    
		                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));    
		                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));    
		                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));    
		                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));    
		                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));    
		                // Same fallback as for images: DATE_ADDED seconds times 1000 when
		                // DATE_TAKEN is not positive.
		                if(dateTaken <= 0){
		                	dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))*1000;
						}
		                
		                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
		                MediaData video = new MediaData();
		                video.setOriginalDataPath(path);
		                video.setUploadName(name);
		                video.setTitle(name);
						video.setSize((int)size);	
						video.setDateTaken(dateTaken);
						video.dataType = 2;
						if(size > 0){//跳过大小为0的视频
			                mediaList.add(video);
						}
		            }
		            cursor.close();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
        
        return mediaList;    
    }
	
	public static interface SearchPhotoCallBack{
		void result(List<MediaData> data);
	}

	public static interface SearchVideoCallBack{
		void result(List<MediaData> data);
	}
	public static interface SearchFolderCallBack{
		void result(List<FolderItem> data);
	}
	public static interface SearchFileCallBack{
		void result(List<MediaData> data);
		void result2(List<MediaData> data);
	}
}
