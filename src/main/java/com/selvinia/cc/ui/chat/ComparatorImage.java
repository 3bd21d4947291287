/*
 * Orders file names from one directory by the last-modified time of the matching files, newest
 * first, so sorting with it puts the most recently changed file at index 0.
 */
package com.selvinia.cc.ui.chat;

import com.selvinia.cc.util.DebugUtils;

import java.io.File;
import java.util.Comparator;

class ComparatorImage implements Comparator<String> {

	String currentDir = "";

	public ComparatorImage(String currentDir) {
		this.currentDir = currentDir;
	}

	@Override
	public int compare(String file1, String file2) {
		File f1 = new File(currentDir + "/" + file1.toString());
		File f2 = new File(currentDir + "/" + file2.toString());
		DebugUtils.error("=====file ===" + f1.lastModified() + file1 + "===="
				+ "file2===" + f2.lastModified());
		// A missing file reports 0 from lastModified, so it sorts after all existing ones.
		if (f1.lastModified() < f2.lastModified()) {
			return 1;
		} else if (f1.lastModified() == f2.lastModified()) {
			return 0;
		} else {
			return -1;
		}

	}
}
