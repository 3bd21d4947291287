package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.Chat;
import com.selvinia.cc.bean.Mygroup;

/**
 * Receives chat, stick, group and purge events from ChatNotifier.
 */
public interface ChatListener extends Listener {
    void onChatUpdated(Chat chat);
    void onStickChanged(int stick, int cid);
    void onGroupChanged(Mygroup mg);
    void onChatsCleared();
}
