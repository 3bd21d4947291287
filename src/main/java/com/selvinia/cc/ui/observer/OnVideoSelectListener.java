package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;

import java.util.List;

/**
 * Video folder and video changes delivered by VideoEventManager.
 */
public interface OnVideoSelectListener {
    void onVideoDirUpdated(VideoDirBean videoDir);

    void onVideoDirDeleted(VideoDirBean videoDir);

    void onVideoDirChanged(VideoDirBean videoDir);

    void onVideoListChanged(List<VideoBean> videos);

    void onVideoUpdated(VideoBean bean);

    void onVideoChanged(VideoBean bean);

    void onVideoAdded(VideoBean bean);
}
