package com.selvinia.cc.util.audio;

import com.selvinia.cc.util.AudioPlayer;
import com.selvinia.cc.util.message.MediaPlayerUtil;

/**
 * 离开通知列表时停下正在放的语音
 */
public class AudioPlayerManager {

	public static void stop() {
		AudioPlayer.getInstance().release();
		MediaPlayerUtil.stopMediaPlayer();
	}
}
