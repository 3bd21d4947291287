/*
 * Storage helpers: free-space checks on external and internal storage, a mount test that
 * AudioPlayer also uses to choose how to open files, and file writing, reading, deleting and
 * naming. Free space comes from StatFs as block size times available blocks. The space checks try
 * external storage first when it is mounted, and two of them fall back to the app's internal files
 * directory.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.selvinia.cc.constants.AppConstants;
import com.selvinia.cc.constants.ChatConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {
	public static long getAvailableBytes(String filePath) {
		final StatFs statFs = new StatFs(filePath);
		final long availableBlocks;
		final long blockSize;
		final long availableBytes;

		// Both factors are held as long, so their product is computed in long and does not
		// overflow int on large volumes.
		blockSize = statFs.getBlockSize();
		availableBlocks = statFs.getAvailableBlocks();
		availableBytes = blockSize * availableBlocks;
		return availableBytes;
	}
	/**
	 * The limit is 15 × 1024 × 1024 = 15,728,640 bytes; external storage passes when mounted and
	 * above it, otherwise internal storage must be.
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasEnoughStorage(final Context context) {
		String outFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String innerFilePath = context.getFilesDir().getAbsolutePath();
		if (isSdCardMounted()
				&& getAvailableBytes(outFilePath) > 15 * 1024 * 1024) {
			LogUtils.logInfoWithTag("FileUtils", "sdsize m "
					+ getAvailableBytes(outFilePath) / 1024 / 1024);
			LogUtils.logInfoWithTag("FileUtils", ""
					+ getAvailableBytes(innerFilePath) / 1024 / 1024);
			return true;
		}

		if (getAvailableBytes(innerFilePath) > 15 * 1024 * 1024) {
			return true;
		}
		return false;
	}
	/**
	 * m is in MiB, so 2.5 gives 2,621,440 bytes; only external storage is checked, and an
	 * unmounted card or any exception gives false.
	 */
	public static boolean hasStorageAtLeast(final Context context, float m) {
		try {
			String outFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String innerFilePath = context.getFilesDir().getAbsolutePath();
			if (isSdCardMounted()
					&& getAvailableBytes(outFilePath) > m * 1024*1024) {
				LogUtils.logInfoWithTag("FileUtils", "sdsize m "
						+ getAvailableBytes(outFilePath) / 1024 / 1024);
				LogUtils.logInfoWithTag("FileUtils", ""
						+ getAvailableBytes(innerFilePath) / 1024 / 1024);
				return true;
			}
			
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Same order as hasEnoughStorage with a 0.2 MiB limit (209,715.2 bytes), and any exception
	 * gives false.
	 */
	public static boolean hasMinimumStorage(final Context context) {
		try {
			String outFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String innerFilePath = context.getFilesDir().getAbsolutePath();
			if (isSdCardMounted()
					&& getAvailableBytes(outFilePath) > 0.2 * 1024 * 1024) {
				LogUtils.logInfoWithTag("FileUtils", "sdsize m "
						+ getAvailableBytes(outFilePath) / 1024 / 1024);
				LogUtils.logInfoWithTag("FileUtils", ""
						+ getAvailableBytes(innerFilePath) / 1024 / 1024);
				return true;
			}
			if (getAvailableBytes(innerFilePath) > 0.2 * 1024 * 1024) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 检查Sd卡是否存在
	 * 
	 * @return boolean true:表示sd卡存在
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 清除名称中含有 resource 的缓存文件
	 */
	public static void clearResourceCache() {
		// listFiles gives null when the folder is missing or unreadable, which the check below
		// skips.
		File[] files = new File(ChatConstants.qxtFolderPath).listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				File fl = files[i];
				if (fl.getName().indexOf("resource") >= 0) {
					deleteFile(fl);
				}
			}
		}
	}

	public static String getSdCardPath() {
		// Empty string when external storage is not mounted.
		String sdpath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			sdpath = sdDir.toString();
		}
		return sdpath;
	}

	public static void saveTextFile(String name, String msg, int type) {
		FileOutputStream output = null;
		try {
			String baseUrl = "";
			String fileName = name + ".txt";
			// Type 1 writes under messageUrl and type 2 under notifyUrl; any other type leaves the
			// base empty, so the file is name.txt relative to the working directory. Base and name
			// are joined with no separator added, and an existing file is overwritten.
			switch (type) {
			case 1:
				baseUrl = AppConstants.messageUrl;
				break;
			case 2:
				baseUrl = AppConstants.notifyUrl;
				break;
			}
			File file = new File(baseUrl);
			if (!file.exists()) {
				file.mkdirs();
			}
			output = new FileOutputStream(baseUrl + fileName);
			output.write(msg.toString().getBytes());
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads in 8-byte chunks until read returns no bytes, then decodes everything as UTF-8 at
	 * once, so characters split across chunks still decode; the stream is left open for the
	 * caller.
	 */
	public static String readStreamToString(InputStream uriFileInputStream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = -1;
		byte b[] = new byte[8];
		while ((len = uriFileInputStream.read(b)) > 0) {
			baos.write(b, 0, len);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 *            删除的文件
	 */
	public static void deleteFile(File file) {
		deleteRecursively(file);
	}

	/**
	 * 递归的删除文件夹或临时文件
	 * 
	 * @param file
	 */
	private static void deleteRecursively(File file) {
		boolean isDeleteSuccess;// 记录删除是否成功
		if (!file.exists()) {// 如果文件不存在直接返回
			return;
		}

		// delete fails on a non-empty directory, so its children are removed, subdirectories
		// recursively, and the directory is deleted again; any exception, such as listFiles
		// returning null for a plain file, is swallowed.
		try {
			isDeleteSuccess = file.delete();
			if (!isDeleteSuccess) {// 如果删除失败
				File[] files = file.listFiles();
				int length = files.length;
				for (int i = 0; i < length; i++) {
					File f = files[i];
					if (f.isDirectory()) {
						deleteRecursively(f);
					}
					isDeleteSuccess = f.delete();
				}
				files = null;
				isDeleteSuccess = file.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 创建当前时间的日期文件名称
	 * 
	 * @param extendName
	 *            文件后缀名
	 */
	public static String createTimestampFileName(String extendName) {
		// Local time to the second, so two calls in the same second give the same name; "mp3" and
		// ".mp3" both yield a ".mp3" suffix.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String fileName = sdf.format(new Date());
		if (!extendName.startsWith(".")) {
			fileName += "." + extendName;
		} else {
			fileName += extendName;
		}
		return fileName;
	}
}
