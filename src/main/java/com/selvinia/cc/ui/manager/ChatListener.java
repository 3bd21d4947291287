/*
 * Callbacks ChatNotifier calls synchronously from dispatch for chat, stick, group and clear-all
 * events.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Mygroup;

public interface ChatListener extends Listener {
    void onChatUpdated(Chat chat);
    void onStickChanged(int stick, int cid);
    void onGroupChanged(Mygroup mg);
    void onChatsCleared();
}
