package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.VideoBean;

/**
 * Plays a video of the list, or a local video file that was picked.
 */
public interface OnVideoListListener {
    void playVideo(boolean fromCreate, VideoBean bean);

    void onLocalVideoPicked(boolean isLocalVideo, String localFilePath);
}
