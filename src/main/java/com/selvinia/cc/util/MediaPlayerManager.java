/*
 * Shared MediaPlayer wrapper that plays an audio file by path and reads a file's duration in whole
 * seconds. The two operations use the same player field: each one first releases whatever player
 * exists, then builds and prepares a new one, so only one file is handled at a time.
 */
package com.selvinia.cc.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerManager {

    private MediaPlayer mPlayer = null;
    /**
     * Stored by setOnCompletionListener and attached only when a new player is built in startPlay.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = null;

    private static MediaPlayerManager instance = null;

    private MediaPlayerManager() {
        mPlayer = new MediaPlayer();
        if (mCompletionListener != null) mPlayer.setOnCompletionListener(mCompletionListener);
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class ) {
                if (instance == null)  instance = new MediaPlayerManager();
            }
        }
        return instance;
    }

    /*
     * 设置播放完成 以后的回调
     * */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Has no effect on a player that already exists; it applies from the next startPlay.
        mCompletionListener = listener;
    }

    public void startPlay(String sound_amr) throws Exception{
        if (!TextUtils.isEmpty(sound_amr)) {
            // stopPlay always leaves mPlayer null, so the block below always builds a fresh player
            // with the current listener.
            stopPlay();

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                if (mCompletionListener != null) mPlayer.setOnCompletionListener(mCompletionListener);
            }

            if (FileUtils.isSdCard()) {
                mPlayer.setDataSource(sound_amr);
            } else {
                FileInputStream fis = new FileInputStream(new File(sound_amr));
                try {
                    // setDataSource with a FileDescriptor does not take ownership of it, so the
                    // stream can be closed as soon as the call returns.
                    mPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
            }
            // Synchronous prepare; any failure here or in start is thrown to the caller.
            mPlayer.prepare();

            mPlayer.start();
        }
    }

    /**
     * 获取录音文件长度(秒)，失败返回-1
     */
    public int getRecordFileDuration(String amrPath) {
        int length = -1 ;
        if (!TextUtils.isEmpty(amrPath)) {
            stopPlay();

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }

            try {
                if (FileUtils.isSdCard()) {
                    mPlayer.setDataSource(amrPath);
                } else {
                    FileInputStream fis = new FileInputStream(new File(amrPath));
                    try {
                        mPlayer.setDataSource(fis.getFD());
                    } finally {
                        fis.close();
                    }
                }
                mPlayer.prepare();
                // Milliseconds rounded up to whole seconds, e.g. 2300 ms gives 2.3 then 3.
                length = (int) Math.ceil(mPlayer.getDuration() / 1000f);
                DebugUtils.error("录音时长取整 : " + length + " s");
            } catch (IllegalStateException e) {
                e .printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // 其他异常忽略
            }

            // Releases the player whether or not the duration was read.
            mPlayer.release();
        }
        return length;
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
