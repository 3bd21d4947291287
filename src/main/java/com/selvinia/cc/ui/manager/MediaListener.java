/*
 * Receives a removed media item's path, and a chat's media list together with its chat id.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.MediaData;

import java.util.List;

public interface MediaListener extends Listener {

    public void onMediaRemoved(String mediaUrl);

    public void onMediaList(List<MediaData> mediadatas, int chatId);
}
