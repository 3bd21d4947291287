/*
 * Receives each live chat message passed to LiveManagerSubject.onMessage.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.LiveChatRec;

public interface LiveDataObserver extends UserDataObserver {
    void onMessage(LiveChatRec liveChatRec);
}
