/*
 * Loads image records from the media store on a background thread and passes them to a listener on
 * the main thread, either for one bucket or for all images. doInBackground calls loadPhotos, which
 * reads the bucket id from the first parameter. loadPhotos then queries through queryPhotos and
 * re-sorts the result. onPostExecute hands the list to deliverPhotos.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import com.selvinia.cc.bean.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoLoadTask extends AsyncTask<Integer, Void, List<MediaData>> {

	private Context context;
	private PhotoLoadListener listener;

	public PhotoLoadTask(Context context, PhotoLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected List<MediaData> doInBackground(Integer... params) {
		return loadPhotos(params);
		
	}

	@Override
	protected void onPostExecute(List<MediaData> result) {
		deliverPhotos(result);
	}

	protected List<MediaData> loadPhotos(Integer...params){
		// The first parameter is required. A value of -1 selects every image, and any other value
		// selects a single bucket id.
		List<MediaData> result = queryPhotos(params[0]);
		Collections.sort(result, new Comparator<MediaData>() {
			@Override
			public int compare(MediaData m1, MediaData m2) {
				// The arguments are swapped to give descending order, so the most recently taken
				// photo comes first. This replaces the ascending modification order from the
				// query. Because the sort is stable, ties keep that modification order.
				return m2.getDateTaken().compareTo(m1.getDateTaken());
			}
		});
		return result;
	}	
	
	protected void deliverPhotos(List<MediaData> result){
		listener.onPhotosLoaded(result);
	}
	
	public List<MediaData> queryPhotos(int folderId) {
		List<MediaData> result = new ArrayList<MediaData>();
		Cursor c = null;
		if (folderId == -1) {
			c = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
					Images.Media.DATE_MODIFIED + " ASC");
		} else {
			c = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, Images.Media.BUCKET_ID +" = ?",
					new String[]{String.valueOf(folderId)}, Images.Media.DATE_MODIFIED + " ASC");
		}
		if (c != null) {
			while (c.moveToNext()) {
				String data = c.getString(c.getColumnIndex(Images.ImageColumns.DATA));
				long dateTaken = c.getLong(c.getColumnIndex(Images.ImageColumns.DATE_TAKEN));
				int size = c.getInt(c.getColumnIndex(Images.ImageColumns.SIZE));
				MediaData m = new MediaData();
				// The requested id is stored here, so in the all-images case every item carries -1
				// rather than its own bucket id.
				m.setFolderId(folderId);
				m.setOriginalDataPath(data);
				m.setDateTaken(dateTaken);
				m.setSize(size);
				result.add(m);
			}
			c.close();
		}
		return result;
	}
	
	public interface PhotoLoadListener{
		void onPhotosLoaded(List<MediaData> medias);
	}
}
