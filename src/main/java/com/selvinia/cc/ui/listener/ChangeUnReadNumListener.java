/*
 * Callback that passes an old and a new chat id plus an addOne flag, for unread-count updates.
 */
package com.selvinia.cc.ui.listener;

public interface ChangeUnReadNumListener {
    void changeUnReadNum(int oldChatId, int newChatId, boolean addOne);
}
