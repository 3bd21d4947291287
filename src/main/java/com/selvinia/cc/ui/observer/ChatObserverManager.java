package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Chat;

/**
 * Chat events of the contact screens, passed on to the chat list observers of ChatManagerSubject.
 */
public class ChatObserverManager {

    private ChatObserverManager() {
    }

    private static class Holder {
        private static final ChatObserverManager manager = new ChatObserverManager();
    }

    public static ChatObserverManager getInstance() {
        return Holder.manager;
    }

    /**
     * The chat has been deleted; observers refresh that record.
     */
    public void notifyChatRemoved(Chat chat) {
        ChatManagerSubject.getInstance().notifyRecord(chat);
    }
}
