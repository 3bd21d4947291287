package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.MediaData;

import java.util.ArrayList;

/**
 * <ul>
 * <li>Description: Media的观察者</li>
 * </ul>
 */
public interface MediaDataObserver extends UserDataObserver {
    /**
     * 媒体资源选择
     *
     * @param mediaList
     */
    void mediaSelect(ArrayList<MediaData> mediaList, int videoType);

    /**
     * 媒体资源选择
     *
     * @param mediaStr
     */
    void mediaSelect(String mediaStr);
}
