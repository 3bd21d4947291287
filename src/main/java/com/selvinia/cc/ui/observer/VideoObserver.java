/*
 * Callbacks that VideoUserSubject forwards to observers implementing this type.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;

public interface VideoObserver extends UserDataObserver{
    public void motifyVideoName(String videoName);

    public void modifyNetVideo(VideoBean video);

    public void refreshVideo();
}
