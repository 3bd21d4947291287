/*
 * Lists image file paths from MediaStore's external images, newest first by date_added. It skips
 * duplicates and files of length 0, and places an empty-string entry first. The list is one static
 * object cleared on each call, so every caller gets the same list and a later call replaces
 * earlier results.
 */
package com.selvinia.cc.util.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaImageQuery {

	private static ArrayList<String> paths = new ArrayList<String>();
	
	public static ArrayList<String> queryImagePaths(Context context) {

		paths.clear();

		paths.add("");

		Cursor c = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				"date_added desc");

		if (c != null) {

			try {
			while (c.moveToNext()) {

				String path = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				if (paths == null) {

					paths = new ArrayList<String>();
					if (new File(path).length() > 0)
						paths.add(path);

				} else {
					if (!paths.contains(path)
							&& new File(path).length() > 0) {
						paths.add(path);
					}

				}

			}

			} finally {
				c.close();
			}

		}
		return paths;
	}

}
