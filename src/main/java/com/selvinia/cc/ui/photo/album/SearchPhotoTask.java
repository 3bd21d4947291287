/*
 * Loads the images of one bucket, or of all buckets when the id is -1, on an AsyncTask worker
 * thread. It orders them newest date taken first and hands the list to the callback on the main
 * thread.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvinia.cc.bean.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchPhotoTask extends AsyncTask<Integer, Void, List<MediaData>> {

	private Context context;

	private SearchPhotoCallBack callback;

	public SearchPhotoTask(Context context, SearchPhotoCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected List<MediaData> doInBackground(Integer... params) {
		// The task must be executed with at least one Integer, the folder id; with none, params[0]
		// throws.
		List<MediaData> data = findImagesByFolder(params[0]);
		Collections.sort(data, new Comparator<MediaData>() {

			@Override
			public int compare(MediaData o1, MediaData o2) {
				// The larger date comes first: 5000 against 3000 gives -1, so 5000 leads. Equal
				// dates give 0, and Collections.sort is stable, so those entries keep the query's
				// oldest-modified-first order.
				return o1.getDateTaken() > o2.getDateTaken() ? -1 : (o1.getDateTaken() < o2.getDateTaken() ? 1 : 0);
			}

		});
		return data;
	}

	@Override
	protected void onPostExecute(List<MediaData> result) {
		// Runs on the main thread with the sorted list.
		callback.result(result);
	}

	// 按文件夹查找图片, folderId 为 -1 时查找所有图片
	public List<MediaData> findImagesByFolder(int folderId) {
		List<MediaData> list = new ArrayList<MediaData>();
		// 按修改时间升序排序
		Cursor cursor = null;
		if(folderId == -1){
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED+" ASC");
		}else{
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Images.Media.BUCKET_ID+" = ?", new String[] {String.valueOf(folderId)}, MediaStore.Images.ImageColumns.DATE_MODIFIED+" ASC");
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 获取图片的路径
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				long datetaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
				int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
				MediaData image = new MediaData();
				// The requested id is stored, so an all-images search gives each entry -1.
				image.setFolderId(folderId);
				image.setOriginalDataPath(path);
				image.setDateTaken(datetaken);
				image.setSize(size);
				list.add(image);
			}
			cursor.close();
		}
		return list;
	}

	public static interface SearchPhotoCallBack {
		void result(List<MediaData> data);
	}
}
