package com.selvinia.cc.ui.chat;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the picker's images newest first. A bare file name is taken from dirPath, a path with a
 * "/" as it stands.
 */
class PathComparator implements Comparator<String> {

	final String dirPath;

	PathComparator(String dirPath) {
		this.dirPath = dirPath;
	}

	@Override
	public int compare(String lhs, String rhs) {
		long l = toFile(lhs).lastModified();
		long r = toFile(rhs).lastModified();
		return l < r ? 1 : (l == r ? 0 : -1);
	}

	private File toFile(String path) {
		return path.contains("/") ? new File(path) : new File(dirPath, path);
	}
}
