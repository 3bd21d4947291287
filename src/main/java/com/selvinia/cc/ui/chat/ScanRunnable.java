package com.selvinia.cc.ui.chat;

import android.os.Environment;
import android.provider.MediaStore;

import com.selvinia.cc.bean.ImageFloder;

import java.io.File;

/**
 * Scans the picker's images off the UI thread: the folders from the media store, then every
 * image path of those folders, with an "all images" folder put first. ImageScanHandler then
 * builds the grid.
 */
class ScanRunnable implements Runnable {

	final ChatSelectImageActivity activity;

	ScanRunnable(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without mounted external storage there is nothing to scan; the empty grid still gets
		// its camera placeholder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			activity.scanMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		for (ImageFloder folder : activity.folders) {
			String[] names = new File(folder.getDir()).list(new ImageFileFilter(activity));
			if (names != null) {
				for (String name : names) {
					activity.allImagePaths.add(folder.getDir() + "/" + name);
				}
			}
		}
		activity.sortPaths(activity.allImagePaths);

		// The first entry is the all-images folder: no dir, the newest image as its cover and
		// the total as its count.
		ImageFloder all = new ImageFloder();
		if (activity.folders.size() > 0) {
			all.setFirstImagePath(activity.folders.get(0).getFirstImagePath());
		}
		all.setCount(activity.totalCount);
		activity.folders.add(0, all);

		activity.handler.sendEmptyMessage(ImageScanHandler.MSG_SCAN_DONE);
	}
}
