/*
 * Two overloads of the playback callback: one takes a VideoBean and the other a plain file path,
 * each with a remote flag.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.VideoBean;

public interface MicrovideoPlayListener {  //播放显示
    void onMicrovideoPlayshow(boolean isRemoteVideo, VideoBean videoBean);
    void onMicrovideoPlayshow(boolean isRemoteVideo, String filePath);
}
