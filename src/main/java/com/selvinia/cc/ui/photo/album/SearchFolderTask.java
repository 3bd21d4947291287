/*
 * Builds the list of image folders on an AsyncTask worker thread and passes it to the callback on
 * the main thread. It groups every external image by bucket id, counting images and taking each
 * folder's most recently modified image as its cover.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class SearchFolderTask extends AsyncTask<Integer, Void, List<FolderItem>> {
	private Context context;

	/**
	 * Read by position in getFolderImagesFromSdCard: 0 is the file path, 1 the bucket name, 2 the
	 * bucket id.
	 */
	private String[] projection = new String[] {
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_ID };

	private SearchCallBack callback;

	public SearchFolderTask(Context context, SearchCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * The arguments are ignored; every folder is scanned on each run.
	 */
	@Override
	protected List<FolderItem> doInBackground(Integer... params) {
		return getFolderImagesFromSdCard();
	}

	/**
	 * Rows come sorted by folder name and then newest modified first, so folders appear in name
	 * order and each folder's first row supplies its cover; each row is matched to a folder by a
	 * linear scan of those found so far.
	 */
	private List<FolderItem> getFolderImagesFromSdCard() {
		// folders containing images
		List<FolderItem> items = new ArrayList<FolderItem>();
		// get all images ordered by folder name, latest modified first within a folder
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
		// With zero rows the loop never runs, so the cursor is not read after moveToFirst finds
		// nothing.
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
	 * Runs on the main thread; a null callback drops the result.
	 */
	@Override
	protected void onPostExecute(List<FolderItem> result) {
		if (callback != null) {
			callback.result(result);
		}
	}

	public static interface SearchCallBack {
		void result(List<FolderItem> data);
	}
}
