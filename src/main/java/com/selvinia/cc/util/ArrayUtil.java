package com.selvinia.cc.util;

import android.content.Context;
import android.net.Uri;

/**
 * 扩展名对照与本地文件的打开
 */
public class ArrayUtil {

	/**
	 * 数组中是否有与 value 相同的项（区分大小写，数组里大小写各列一遍）
	 */
	public static boolean contains(String value, String[] array) {
		if (value == null || array == null) {
			return false;
		}
		for (String item : array) {
			if (value.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用能处理该类型的应用打开文件，name 用来判断类型
	 */
	public static void openFile(Context context, String path, String name) {
		OpenFiles.openFile(context, path, name);
	}

	/**
	 * format 是扩展名，为空时按 path 判断
	 */
	public static void openLocalFile(Context context, String name, String path, String format) {
		OpenFiles.openFile(context, path, format == null || format.length() == 0 ? path : "file." + format);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return OpenFiles.getPath(context, uri);
	}
}
