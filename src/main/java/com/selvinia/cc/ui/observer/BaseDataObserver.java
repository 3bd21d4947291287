/*
 * Callbacks for group exit, renaming, membership and message send results, dispatched by
 * BaseManagerSubject and inherited by AlbumObserver.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

public interface BaseDataObserver extends UserDataObserver {
    void logoutOrExitGroup(String gid);

    void updateGroupName(Mygroup mygroup);

    void addGroupMember();

    void sendMessageSuccess(MessageInfo messageInfo);

    void sendMessageFailed(MessageInfo messageInfo);
}
