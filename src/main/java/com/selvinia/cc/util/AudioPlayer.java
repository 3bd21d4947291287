/*
 * Plays audio files and reads their length through one MediaPlayer held by a lazily built
 * singleton. Both play and getAudioDuration release the current player and build a new one before
 * use, so measuring a file stops any sound in progress. A completion listener is attached only
 * when a player is created, so it must be set before play.
 */
package com.selvinia.cc.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {
	private  MediaPlayer player=null;
	private MediaPlayer.OnCompletionListener completionListener = null;
	private static AudioPlayer instance;
	private AudioPlayer(){
		player=new MediaPlayer();
		if(completionListener!=null){
			player.setOnCompletionListener(completionListener);
		}
	}
	public static AudioPlayer getInstance(){
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer();
				}
			}
		}
		return instance;
	}
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}
	/**
	 * An empty or null path does nothing; otherwise preparation is synchronous, and failures from
	 * opening, setting the source or preparing are thrown to the caller.
	 */
	public  void play(String filePath) throws Exception {
		if (!TextUtils.isEmpty(filePath)) {
			release();
			if (player == null) {
				player = new MediaPlayer();

				if(completionListener!=null){
					player.setOnCompletionListener(completionListener);
				}
			}
			// With external storage mounted the player gets the path; otherwise it gets the
			// descriptor of a stream opened here, closed once the source is set.
			if (StorageUtils.isSdCardMounted()) {
				player.setDataSource(filePath);
			} else {
				FileInputStream ffstream=null;
				  File file = null;
				  
				 
				    file = new File(filePath);
					 ffstream = new FileInputStream(file);
					 player.setDataSource(ffstream.getFD());
				 
				 ffstream.close();
			}
			player.prepare();
			player.start();
		}
	}

	/**
	 * 获取音频时长 根据路径获取
	 * 
	 * @param filePath
	 * @return 如果返回-1说明时长无法获取   其他的 则是时长 Math.ceil 整数
	 */
	public  int getAudioDuration(String filePath) {
		int duration = -1;
		if (!TextUtils.isEmpty(filePath)) {
			release();
			if (player == null) {
				player = new MediaPlayer();
			}
			try {
				if (StorageUtils.isSdCardMounted()) {
					player.setDataSource(filePath);
				} else {
					FileInputStream ffstream=null;
					  File file = null;
					  
					 
					    file = new File(filePath);
						 ffstream = new FileInputStream(file);
						 player.setDataSource(ffstream.getFD());
					 ffstream.close();
				}
				
				player.prepare();
				// Milliseconds become seconds rounded up: 2300 ms gives 2.3, then 3.
				float du=player.getDuration()/1000.0f;
				duration =(int) Math.ceil(du);
				
				LogUtils.logErrorMessage("录音时长取整 : "+duration+" s");
			} catch (IllegalStateException e) {
				duration = -1;
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				duration = -1;
			}
			player.release();
		}
		return duration;
	}

	public void release(){
		if(player!=null){
			player.release();
			player=null;
		}
	}
}
