/*
 * Singleton that relays media list and media removal events to registered MediaListener instances.
 * notifyMediaList sends code 39 with the media list and chat id, and notifyMediaRemoved sends code
 * 40 with a file path. dispatch unpacks these arguments by position before calling each listener.
 * The instance lives in a holder class and is created when getInstance is first called.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;

import java.util.List;

public class MediaDispatcher extends Dispatcher {

    protected MediaDispatcher() {
    }

    public static MediaDispatcher getInstance() {
        return MediaDispatcherHolder.INSTANCE;
    }

    public synchronized <userDataObservers> void notifyMediaList(List<MediaData> medias, int chatId) {
        dispatch(39, medias, chatId);
    }

    public synchronized <userDataObservers> void notifyMediaRemoved(String path) {
        dispatch(40, path);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispatch(Object... args) {
        int what = (Integer) args[0];
        if (listeners != null) {
            switch (what) {
            case 39:
                if (listeners != null) {
                    List<MediaData> medias = (List<MediaData>) args[1];
                    // args[2] must be a boxed Integer; it is unboxed into the chat id passed to
                    // each listener.
                    int chatId = (int) args[2];
                    for (Listener l : listeners) {
                        if (l instanceof MediaListener) {
                            // When exactly two listeners are registered, one that is a
                            // GroupChatMessageActivty is passed over; with any other count it is
                            // called like the rest.
                            if (listeners.size() == 2&&l instanceof GroupChatMessageActivty) {
                                continue;
                            }
                            ((MediaListener) l).onMediaList(medias, chatId);
                        }
                    }
                }
                break;
            case 40:
                if (listeners != null) {
                    String path = (String) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof MediaListener) {
                            if (listeners.size() == 2&&l instanceof GroupChatMessageActivty) {
                                continue;
                            }
                            ((MediaListener) l).onMediaRemoved(path);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    private static class MediaDispatcherHolder {
        static final MediaDispatcher INSTANCE = new MediaDispatcher();
    }

}
