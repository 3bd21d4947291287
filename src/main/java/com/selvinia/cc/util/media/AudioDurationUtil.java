package com.selvinia.cc.util.media;

import android.media.MediaPlayer;

import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.util.EncodingUtils;

/***
 * 音频文件时长
 * 
 */
public class AudioDurationUtil {

	/**
	 * 获取MediaPlayer播放音频文件的时长（秒），失败时返回-1
	 */
	public static int getDurationSeconds(String folder) {
		// Returns -1 on any failure. All exceptions are caught here, so callers only ever see the
		// -1 marker.
		int duration = -1;
		try {
			MediaPlayer mediaPlayer = new MediaPlayer();
			FileInputStream fis = null;
			try {
			File file = new File(folder);
			// With the SD card mounted, the player reads the path directly. Otherwise it reads
			// from the descriptor of an opened stream, which is closed after the player is
			// released.
			if (StorageUtils.isSdCardMounted()) {
				mediaPlayer.setDataSource(folder);
			} else {
				fis = new FileInputStream(file);
				mediaPlayer.setDataSource(fis.getFD());
			}

			mediaPlayer.prepare();// 预加载音频
			LogUtils.logErrorMessage("===mediaPlayer.getDuration()==" + mediaPlayer.getDuration());
			
			DecimalFormat df = new DecimalFormat("0");
			String p = df.format(mediaPlayer.getDuration());
			// getDuration is in milliseconds and integer division truncates, so 2999 ms gives 2
			// seconds.
			duration = Integer.parseInt(p)/1000;
			
			} finally {
			mediaPlayer.reset();
			mediaPlayer.release();
			if(fis != null){
				fis.close();
				
			}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			duration = -1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			duration = -1;
		} catch (Exception e) {
			duration = -1;
		}
		return duration;
	}
	
	
	
	
	
	/**
	 * 获取amr文件的播放时长（毫秒），不是amr文件时返回0，失败时返回-1
	 * 
	 */
	public static int getAmrDurationSeconds(String filePath) throws IOException {
		int duration =0;
		try {
			// Only paths containing ".amr" anywhere are measured. Any other path returns 0 without
			// opening the file.
			if(filePath.contains(".amr")){
				MediaPlayer mediaPlayer = new MediaPlayer();
				FileInputStream fis = null;
				try {
				File file = new File(filePath);
				if (StorageUtils.isSdCardMounted()) {
					mediaPlayer.setDataSource(filePath);
				} else {
					fis = new FileInputStream(file);
					mediaPlayer.setDataSource(fis.getFD());
				}
				
				mediaPlayer.prepare();
				
				LogUtils.logErrorMessage("===mediaPlayer.getDuration()==" + mediaPlayer.getDuration());
				
				DecimalFormat df = new DecimalFormat("0");
				String p = df.format(mediaPlayer.getDuration());
				// Unlike getDurationSeconds, this keeps milliseconds, so 2999 stays 2999.
				duration = Integer.parseInt(p);
				
				} finally {
				mediaPlayer.reset();
				mediaPlayer.release();
				if(fis != null){
					fis.close();
				}
				}
				
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			duration = -1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			duration = -1;
		} catch (Exception e) {
			e.printStackTrace();
			duration = -1;
		}
		return duration;
	}
	
	
	
	
	/**
	 * Reads the file with a single read sized by available() and logs it as UTF-8. It always
	 * returns true; any I/O exception reaches the caller.
	 */
	public static boolean readTextFile(String filePath) throws Exception{			//读取文件内容并打印
		FileInputStream stream = null;
		stream = new FileInputStream(filePath);
			byte[] bt = new byte[stream.available()];
			stream.read(bt);
			String res = EncodingUtils.getString(bt, "UTF-8");
			LogUtils.logErrorMessage("====res===" + res);
			stream.close();
			return true;
			
	}
	
}
