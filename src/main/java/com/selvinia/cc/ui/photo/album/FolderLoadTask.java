/*
 * Groups all external-storage images by bucket on a background thread and hands the folder list to
 * a listener on the main thread. doInBackground goes through loadFolders, which ignores its
 * parameters, to queryFolders. onPostExecute passes the result to deliverFolders, which does
 * nothing when no listener was given.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import java.util.ArrayList;
import java.util.List;

public final class FolderLoadTask extends AsyncTask<Integer, Void, List<AlbumFolder>> {

	public interface FolderLoadListener{
		void onFoldersLoaded(List<AlbumFolder> folders);
	}
	
	private Context context;
	private FolderLoadListener listener;
	/**
	 * The column order matters: queryFolders reads index 0 as the file path, 1 as the bucket name
	 * and 2 as the bucket id.
	 */
	private String[] projection = {
            Images.Media.DATA,
            Images.Media.BUCKET_DISPLAY_NAME,
            Images.Media.BUCKET_ID };

	public FolderLoadTask(Context context, FolderLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected List<AlbumFolder> doInBackground(Integer... params) {
		return loadFolders(params);
	}

	protected List<AlbumFolder> loadFolders(Integer... params){
		return queryFolders();
	}

	@Override
	protected void onPostExecute(List<AlbumFolder> result) {
		deliverFolders(result);
	}
	
	private List<AlbumFolder> queryFolders() {
		List<AlbumFolder> result = new ArrayList<AlbumFolder>();
		Cursor c = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, Images.Media.BUCKET_DISPLAY_NAME + " ASC, " + Images.Media.DATE_MODIFIED + " DESC");
		c.moveToFirst();
		int count = c.getCount();
		for (int i = 0; i < count; i++) {
			boolean isFind = false;
			int bucketId = c.getInt(2);
			// This is a linear scan of the folders found so far. For example, rows with bucket ids
			// 5, 5, 7 produce two folders, with counts 2 and 1.
			for (int m = 0; m < result.size(); m++) {
				if (result.get(m).getBucketId() == bucketId) {
					result.get(m).setImageCount(result.get(m).getImageCount() + 1);
					isFind = true;
					break;
				}
			}
			if (!isFind) {
				AlbumFolder af = new AlbumFolder();
				af.setBucketId(bucketId);
				af.setName(c.getString(1));
				af.setCoverPath("file://" + c.getString(0));
				af.setImageCount(1);
				result.add(af);
			}
			c.moveToNext();
		}
		c.close();
		return result;
	}

	protected void deliverFolders(List<AlbumFolder> result){
		if(listener != null){
			listener.onFoldersLoaded(result);
		}
	}
}
