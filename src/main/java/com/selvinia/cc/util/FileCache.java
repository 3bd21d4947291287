package com.selvinia.cc.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件缓存的路径：下载的资源、拍照、录音、压缩图和用户数据库备份。
 * type 3 时放在下载目录（Downloads），其它放在应用的缓存根目录。
 * 网络地址按 hashCode 命名，sid 作子目录，例如 sid 2 的 url 存为 "2/" + url.hashCode()。
 */
public class FileCache {

	private File root;

	public FileCache(Context context) {
		this(context, 0);
	}

	public FileCache(Context context, int type) {
		File base = type == 3 ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				: context.getExternalFilesDir("xwg");
		if (base == null) {
			base = new File(context.getFilesDir(), type == 3 ? "Download" : "xwg");
		}
		root = base;
		if (!root.exists()) {
			root.mkdirs();
		}
	}

	private File dir(String name) {
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 地址或带路径的名字换成 hashCode，普通文件名不变
	 */
	private static String keyOf(String name) {
		if (name.contains("/") || name.contains(":")) {
			return String.valueOf(name.hashCode());
		}
		return name;
	}

	private static String nameWithExt(String title, String ext) {
		if (ext == null || ext.length() == 0 || title.toLowerCase().endsWith("." + ext.toLowerCase())) {
			return title;
		}
		return title + "." + ext;
	}

	public String getPath() {
		return root.getAbsolutePath();
	}

	/**
	 * 绝对路径原样返回，其它在缓存根目录下
	 */
	public File getFile(String name) {
		if (name.startsWith("/")) {
			return new File(name);
		}
		return new File(root, keyOf(name));
	}

	public File getFile(int sid, String url) {
		return getBelowSidFile(sid, url);
	}

	public File getBelowSidFile(int sid, String url) {
		return new File(dir(String.valueOf(sid)), String.valueOf(url.hashCode()));
	}

	public File getBelowSidAudioFile(int sid, String url) {
		return new File(dir(String.valueOf(sid)), url.hashCode() + ".amr");
	}

	public File getBelowSidFileExt(int sid, String url, String ext, String title) {
		return new File(dir(sid + "/" + url.hashCode()), nameWithExt(title, ext));
	}

	public File getResourceFile(int type, String url) {
		return getBelowSidFile(type, url);
	}

	public File getCacheFile(int sid, String url) {
		return getBelowSidFile(sid, url);
	}

	/**
	 * 设置项存储文件
	 */
	public File getCacheFile() {
		return new File(root, "settings.json");
	}

	public File getCacheFile(String name) {
		return new File(dir("cache"), keyOf(name));
	}

	public File getResourceJson() {
		return new File(root, "resource.json");
	}

	/**
	 * 下载的附件：每个地址一个目录，文件用标题和扩展名命名，便于打开
	 */
	public File getFileExt(String url, String ext, String title) {
		return new File(dir(String.valueOf(url.hashCode())), nameWithExt(title, ext));
	}

	public File getVideoFile(String title, String url) {
		if (title == null || title.length() == 0) {
			return getFile(url);
		}
		return new File(dir("video/" + url.hashCode()), title);
	}

	public File getAblumFile(String title, String url) {
		return new File(dir("album/" + url.hashCode()), title);
	}

	public File getAudioFile(String name) {
		return new File(dir("audio"), name);
	}

	public File getTakePhotoFile(String name) {
		if (name.startsWith("/")) {
			return new File(name);
		}
		return new File(dir("camera"), name);
	}

	/**
	 * 绝对路径原样使用（建好目录），其它与 getFile 相同
	 */
	public File getImageFile(Context context, String name) {
		if (name.startsWith("/")) {
			File file = new File(name);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			return file;
		}
		return getFile(name);
	}

	/**
	 * 用户数据库备份，按 ccid 分目录
	 */
	public File getUserFile(String ccid, String name) {
		return new File(dir("user/" + ccid), name);
	}

	/**
	 * 新录音文件的路径
	 */
	public String getSendSoundFilePath() {
		return new File(dir("sound"), System.currentTimeMillis() + ".amr").getAbsolutePath();
	}

	/**
	 * 图片压缩后的临时文件：临时目录下保留原图的完整路径，getSourcePath 可由它还原原图路径
	 */
	public String getNTOTempFilePath(String sourcePath) {
		File file = new File(dir("temp"), sourcePath.startsWith("/") ? sourcePath.substring(1) : sourcePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file.getAbsolutePath();
	}

	public String getSourcePath(String tempPath) {
		String prefix = dir("temp").getAbsolutePath();
		if (tempPath != null && tempPath.startsWith(prefix)) {
			return tempPath.substring(prefix.length());
		}
		return tempPath;
	}

	public boolean deleteFile(String name) {
		File file = new File(root, name);
		return file.exists() && file.delete();
	}

	public boolean clearByFileName(String name) {
		return deleteFile(name);
	}
}
