/*
 * Checks free storage, deletes and names files, and stores text files keyed by a name. Free space
 * is the StatFs count of available blocks times the block size. The checks compare it with a byte
 * threshold on external storage when it is mounted, on the app's files directory, or on both in
 * turn. Saves write NAME.txt into a directory from Constants, creating the directory first and
 * replacing any earlier file. The readers join that file's lines and return an empty string when
 * it is missing or unreadable.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.constants.MessageConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	public static long getAvailableStore(String filePath) {
		StatFs statFs = new StatFs(filePath);
		// Both counts are held as long before multiplying, so 4096-byte blocks times 1,000,000
		// free blocks gives 4,096,000,000 without overflowing int.
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 是否有足够的从SD存储空间
	 */
	public static boolean isSpaceEnoughForUpdate(Context context) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String destPath = context.getFilesDir().getAbsolutePath();
		// Multiplication binds tighter than shifting, so the threshold is 150 << 10 << 10 =
		// 157,286,400 bytes (150 MiB). Internal storage is tried when external storage is not
		// mounted or has less than that.
		if (isSdCard() && getAvailableStore(path) > (3 * 50 * 1 << 10 << 10)) {
			DebugUtils.debug("FileUtils",
					"sdsize m " + (getAvailableStore(path) / 1024 / 1024));
			DebugUtils.debug("FileUtils",
					"" + (getAvailableStore(destPath) / 1024 / 1024));
			return true;
		} else if (getAvailableStore(destPath) > (3 * 50 * 1 << 10 << 10)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isSpaceAvailableStore(Context context) {
		String destPath = context.getFilesDir().getAbsolutePath();

		long cc = getAvailableStore(destPath);
		DebugUtils.error("===path data:" + cc / 1024 / 1024);
		// Checks only the app's files directory, against the same 150 MiB threshold.
		if (cc > (3 * 50 * 1 << 10 << 10)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 删除资源文件
	 * 
	 */
	public static void deleteSDDataBase() {

		File file = new File(MessageConstants.PATH);
		File[] sdDataBaseDir = file.listFiles();
		if (null != sdDataBaseDir && sdDataBaseDir.length > 0) {
			for (File dbDir : sdDataBaseDir) {
				// Only entries under MessageConstants.PATH whose name contains "resource" are
				// removed, each with all its contents.
				if (dbDir.getName().indexOf("resource") >= 0)
					deleteDirectoryAllFile(dbDir);
			}
		}

	}

	public static void deleteDirectoryAllFile(File file) {
		delAll(file);
	}

	/**
	 * Tries a plain delete first. If that fails, it deletes the children, recursing into
	 * subdirectories, then the emptied folder. Missing paths and exceptions are ignored.
	 */
	private static void delAll(File f) {
		if (!f.exists()) {
			return;
		}
		try {
			if (!f.delete()) {
				File[] files = f.listFiles();
				int fileSize = files.length - 1;
				for (int i = 0; i <= fileSize; i++) {
					if (files[i].isDirectory()) {
						delAll(files[i]);
					}
					files[i].delete();
				}
				f.delete();
			}
		} catch (Exception e) {
		}
	}

	public static String createFileNmae(String fixName) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.getDefault());
		String formatDateStr = dateFormatter.format(new Date());
		// The extension may be given with or without a dot: "jpg" and ".jpg" both yield a
		// yyyyMMddHHmmss.jpg name in the default locale.
		return formatDateStr + (fixName.startsWith(".") ? fixName : "." + fixName);
	}

	/**
	 * 是否有足够的从SD存储空间
	 */
	public static boolean isSpaceEnoughForUsing(Context context) {
		try {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String destPath = context.getFilesDir().getAbsolutePath();
			// The long byte count is widened to double for the comparison with 209715.2.
			if (isSdCard()
					&& getAvailableStore(path) > 209715.2) {
				DebugUtils.debug("FileUtils",
						"sdsize m " + (getAvailableStore(path) / 1024 / 1024));
				DebugUtils.debug("FileUtils",
						"" + (getAvailableStore(destPath) / 1024 / 1024));
				return true;
			} else if (getAvailableStore(destPath) > 209715.2) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception reports enough space.
			return true;
		}
	}

	public static boolean isSpaceEnoughForUsing(Context context, float size) {
		try {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String destPath = context.getFilesDir().getAbsolutePath();
			// size is in MiB, so 1.5 gives 1.5 × 1024 × 1024 = 1,572,864 bytes. Only external
			// storage counts here: an unmounted card returns false, while an exception returns
			// true.
			if (isSdCard()
					&& getAvailableStore(path) > size * 1024 * 1024) {
				DebugUtils.debug("FileUtils",
						"sdsize m " + (getAvailableStore(path) / 1024 / 1024));
				DebugUtils.debug("FileUtils",
						"" + (getAvailableStore(destPath) / 1024 / 1024));
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		return false;
	}

	public static String getSDCardPath(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
				Environment.getExternalStorageDirectory().toString():"";
	}

	public static void saveMessageDataToSDcard(String name,String data){

		try {
			String tableNameFile = name +".txt";
			String filePath=Constants.SD_MESSAGE_PATH_1;
			File file1=new File(filePath);
			if(!file1.exists()){
				file1.mkdirs();
			}
			// The directory constant is joined to the file name without a separator, and the
			// stream truncates any existing file of that name.
			FileOutputStream out=new FileOutputStream(filePath+tableNameFile);
			try {
				out.write(data.toString().getBytes());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void saveChatDataToSDcard(String name,String data){
		try {
			String tableNameFile = name +".txt";
			String filePath=Constants.SD_CHAT_PATH;
			File file1=new File(filePath);
			if(!file1.exists()){
				file1.mkdirs();
			}
			FileOutputStream out=new FileOutputStream(filePath+tableNameFile);
			try {
				out.write(data.toString().getBytes());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void saveDataToSDcard(String name,String data,int type){
		try {
			String tableNameFile = name +".txt";
			String filePath="";
			// Type 1 writes to the message directory and type 2 to the notification directory.
			if(type==1){
				filePath=Constants.SD_MESSAGE_PATH;
			}
			if(type==2){
				filePath=Constants.SD_NOTITY_PATH;
			}
			File file1=new File(filePath);
			if(!file1.exists()){
				file1.mkdirs();
			}
			FileOutputStream out=new FileOutputStream(filePath+tableNameFile);
			try {
				out.write(data.toString().getBytes());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String loadTextFile(InputStream inputStream) throws IOException
	{

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int ch;
		byte[] buffer = new byte[8];
		// Reads 8 bytes at a time until read returns -1 or 0, then decodes all the bytes as UTF-8.
		// The caller keeps ownership of the stream, which is not closed here.
		while ((ch = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, ch);
		}

		return new String(outputStream.toByteArray(), "UTF-8");
	}

	/**
	 *  读取聊天记录
	 * @param name
	 */
	public static String readChatDataSDcard(String name){
		try {
			String tableNameFile = name +".txt";
			String path = Constants.SD_CHAT_PATH+tableNameFile;
			return readTxt(path);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	public static String readMessageDataSDcard(String name){
		try {
			String tableNameFile = name+".txt";
			String path = Constants.SD_MESSAGE_PATH_1+tableNameFile;
			// readTxt already catches its own errors, so a missing file also yields an empty
			// string.
			return readTxt(path);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 删除消息及其聊天记录
	 * @param name
	 */
	public static void deleteMessageChatSDCard(String name){
		// Removes the file of the same name from both the message and the chat directories.
		String tableNameFile = name+".txt";
		String path = Constants.SD_MESSAGE_PATH_1+tableNameFile;
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}

		String tableNameFile1 = name +".txt";
		String filePath=Constants.SD_CHAT_PATH+tableNameFile1;
		File filesd = new File(filePath);
		if(filesd.exists()){
			filesd.delete();
		}
	}

	public static String readTxt(String path) {
		String content = "";
		try {
			File urlFile = new File(path);
			if (urlFile.exists()) {
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(urlFile), "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				try {
					String mimeTypeLine = null;
					while ((mimeTypeLine = br.readLine()) != null) {
						// Lines are appended without separators, so a file holding "a" and "b" on
						// two lines reads back as "ab".
						content += mimeTypeLine;
					}
				} finally {
					br.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
