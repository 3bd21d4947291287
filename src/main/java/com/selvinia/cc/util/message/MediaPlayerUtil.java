package com.selvinia.cc.util.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * 语音消息的播放：同一时间只放一条；播放时语音图标的帧动画转动，停止或放完时复原
 */
public class MediaPlayerUtil {

	private static MediaPlayer mediaPlayer;
	private static ImageView playingView;

	/**
	 * 播放 path；isRight 为本人发出的语音（气泡在右侧）。放完后先复原图标，再通知 listener
	 */
	public static void play(Context context, final boolean isRight, String path, final ImageView imageView,
							final MediaPlayer.OnCompletionListener listener) {
		stopMediaPlayer();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					recycleResource(isRight, imageView);
					if (listener != null) {
						listener.onCompletion(mp);
					}
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
			playingView = imageView;
			Drawable drawable = imageView != null ? imageView.getDrawable() : null;
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopMediaPlayer();
		}
	}

	/**
	 * 停止播放，图标回到第一帧
	 */
	public static void recycleResource(boolean isRight, ImageView imageView) {
		stopMediaPlayer();
		Drawable drawable = imageView != null ? imageView.getDrawable() : null;
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
			((AnimationDrawable) drawable).selectDrawable(0);
		}
	}

	public static void stopMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playingView != null) {
			Drawable drawable = playingView.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
				((AnimationDrawable) drawable).selectDrawable(0);
			}
			playingView = null;
		}
	}
}
