/*
 * Callback pair for a video url outcome with a message, and a status with a VideoBean.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.VideoBean;

public interface OnVideoListener {
	void onVideoUrl(boolean success, String message);
	void onVideoStatus(boolean success, VideoBean video);
}
