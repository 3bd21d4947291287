/*
 * Singleton subject that delivers media-selection results to MediaDataObserver instances. Each
 * public sender packs an integer code and its arguments into notifyObserver, which unpacks them by
 * position and calls the matching mediaSelect overload. Code 39 carries a list plus an int video
 * type, and code 40 carries a single string. Both paths share one filter that skips a
 * GroupChatMessageActivty observer when exactly two observers are registered.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;

import java.util.ArrayList;

/**
 * <ul>
 * <li>Description: Media的管理对象</li>
 * </ul>
 */
public class MediaManagerSubject extends UserDataSubject {
    protected MediaManagerSubject() {
    }

    public static MediaManagerSubject getInstance() {
        return MediaManagerSubject.Holder.baseManagerSubject;
    }

    /**
     * 语音资源返回通知
     */
    public synchronized void mediaSelect(ArrayList<MediaData> mediaList, int videoType) {

        // Argument order is fixed: datas[1] must be the list and datas[2] the int, or the casts in
        // notifyObserver fail.
        notifyObserver(39, mediaList, videoType);
    }

    /**
     * 媒体资源选择
     *
     * @param mediaStr
     */
    public synchronized void mediaSelect(String mediaStr) {

        notifyObserver(40, mediaStr);
    }

    @Override
    public void notifyObserver(Object... datas) {
        // datas[0] must be an Integer code; the cast unboxes it, so a call with no arguments or a
        // null code throws.
        int type = (int) datas[0];

        if (userDataObservers == null) {
            return;
        }

        switch (type) {
            case 39:
                if (userDataObservers != null) {

                    ArrayList<MediaData> arg0 = (ArrayList<MediaData>) datas[1];

                    int arg1 = (int) datas[2];
                    //如果是装供转界面需要转发好友
                    boolean isTransfer = false;
                    for (UserDataObserver localObserver : userDataObservers) {

                        if (localObserver instanceof MediaDataObserver) {

                            // The filter runs only when the collection holds exactly two entries;
                            // then each MediaDataObserver is checked and a GroupChatMessageActivty
                            // is skipped. Example: with that activity and one other
                            // MediaDataObserver registered, only the other receives mediaSelect.
                            // With one or three observers, isTransfer stays false and every
                            // MediaDataObserver is called.
                            if (userDataObservers.size() == 2) {

                                isTransfer = localObserver instanceof GroupChatMessageActivty;

                            }

                            if (!isTransfer) {
                                ((MediaDataObserver) localObserver).mediaSelect(arg0, arg1);
                            }

                        }
                    }
                }
                break;

            case 40:
                if (userDataObservers != null) {

                    String arg0 = (String) datas[1];
                    //如果是装供转界面需要转发好友
                    boolean isTransfer = false;
                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MediaDataObserver) {

                            if (userDataObservers.size() == 2) {

                                isTransfer = localObserver instanceof GroupChatMessageActivty;

                            }

                            if (!isTransfer) {
                                ((MediaDataObserver) localObserver).mediaSelect(arg0);
                            }

                        }
                    }
                }
                break;
        }

    }

    private static class Holder {
        static final MediaManagerSubject baseManagerSubject = new MediaManagerSubject();
    }
}
