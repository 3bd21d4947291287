package com.selvinia.cc.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开本地文件, 由 Uri 得到路径, 按扩展名判断类别
 */
public class OpenFiles {

	/**
	 * 文件名是否以数组中的某个扩展名结尾 (不分大小写)
	 */
	public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.toLowerCase().endsWith(aEnd.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用系统中能处理该类型的应用打开文件; name 用来判断类型
	 */
	public static void openFile(Context context, String path, String name) {
		File file = new File(path);
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(name)).toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, "com.selvinia.cc.fileProvider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, type);
		context.startActivity(intent);
	}

	/**
	 * 由选取文件得到的 Uri 得到本地路径, 取不到时为 null
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Files.getContentUri("external");
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = "_data";
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs,
				null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 打开本应用的下载目录（FileCache 下载类 3 的目录），由文件管理器选择其中的文件
	 */
	public static void openDownloadXwgFile(Context context) {
		File dir = new File(new FileCache(context, 3).getPath());
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setType("*/*");
		} else {
			intent.setDataAndType(Uri.fromFile(dir), "*/*");
		}
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		context.startActivity(Intent.createChooser(intent, dir.getAbsolutePath()));
	}
}
