/*
 * Callbacks that ClassVideoManagerSubject uses: the delete path calls notifyVideo and updates call
 * updateVideo.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;

public interface ClassVideoDataObserver extends UserDataObserver{

    void updateVideo(VideoBean videoBean);

    void notifyVideo(VideoBean videoBean);
}
