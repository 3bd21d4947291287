/*
 * Lazily created singleton that chooses a WebView cache root once, in its constructor: QXT/cache
 * on external storage when it is mounted, else the application's cache directory. The data and
 * cache paths are fixed subfolder names under that root, and the delete methods remove those
 * folders recursively. A later change in storage state is not picked up, because the root is never
 * recomputed.
 */
package com.selvinia.cc.util;

import android.os.Environment;

import com.selvinia.cc.util.cache.XwgcApplication;

import java.io.File;

public class WebViewCacheUtil {
	/** 缓存文件夹 */
	private File cacheDir = null;
	/** data文件名字 */
	private String DATA_NAME = "webViewData";
	/** cache文件名字 */
	private String CACHE_NAME = "webViewCache";

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
	 */
	private static volatile WebViewCacheUtil instance = null;

	private WebViewCacheUtil() {
		getWebViewCacheDirPath();
	}

	public static WebViewCacheUtil getInstance() {
		if (instance == null) {
			synchronized (WebViewCacheUtil.class) {
				if (instance == null) {
					instance = new WebViewCacheUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取缓存文件夹路径, 如果有SD卡,则存在SD卡上, 否则存在手机上
	 */
	private void getWebViewCacheDirPath() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"QXT/cache");
			if (!cacheDir.exists() && !cacheDir.isDirectory()) {
				// The result of mkdirs is not checked; the path is kept whether or not the folder
				// was created.
				cacheDir.mkdirs();
			}
		} else {
			cacheDir = XwgcApplication.getInstance().getCacheDir();
		}

	}

	/**
	 * 获取WebView缓存数据(data)的文件路径
	 */
	public String getCacheDataPath() {
		// Only builds the path; nothing is created on disk here.
		File dataFile = new File(cacheDir, DATA_NAME);
		return dataFile.getAbsolutePath();
	}

	/**
	 * 获取WebView缓存(file)的文件路径
	 */
	public String getCacheCachePath() {
		File cacheFile = new File(cacheDir, CACHE_NAME);
		return cacheFile.getAbsolutePath();
	}

	/**
	 * 清空WebView缓存数据(data)
	 */
	public void deleteCacheData() {
		File dataFile = new File(getCacheDataPath());
		if (dataFile.exists()) {
			deleteRecursively(dataFile);
		}
	}

	/**
	 * 清空WebView缓存(cache)
	 */
	public void deleteCacheCache() {
		File cacheFile = new File(getCacheCachePath());
		if (cacheFile.exists()) {
			deleteRecursively(cacheFile);
		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
	 * null for a plain file, so a file is deleted directly.
	 */
	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * 清空所有的WebView缓存(data, cache)
	 */
	public void deleteCacheAll() {
		deleteCacheData();
		deleteCacheCache();
	}

}
