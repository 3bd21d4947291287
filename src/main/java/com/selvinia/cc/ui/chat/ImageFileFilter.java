package com.selvinia.cc.ui.chat;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The picker's image files: the JPEG and PNG names its media-store query asks for.
 */
class ImageFileFilter implements FilenameFilter {

	final ChatSelectImageActivity activity;

	ImageFileFilter(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
