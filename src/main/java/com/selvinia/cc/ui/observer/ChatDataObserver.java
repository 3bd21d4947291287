/*
 * Callbacks through which ChatManagerSubject pushes chat record changes, a clear-all signal, group
 * updates and stick toggles to the UI.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Mygroup;

public interface ChatDataObserver extends UserDataObserver {

    void recordNotify(Chat chat);

    void clearAllRecord();

    void updateGroupInfo(Mygroup group);
    /**
     * 消息单聊置顶
     *
     * @param stick 是否置顶
     * @param rid   消息ID
     */
    void messageStick(int stick, int rid);
}
