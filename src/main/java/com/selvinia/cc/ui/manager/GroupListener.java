/*
 * Callbacks GroupNotifier calls; removeGroup reaches onGroupDeleted, while notifyGroupChanged
 * reaches onGroupChanged, both with the group id.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

public interface GroupListener extends Listener {
    void onMessageFailed(MessageInfo msg);
    void onGroupUpdated(Mygroup group);
    void onGroupsRefreshed();
    void onMessageSent(MessageInfo msg);
    void onGroupDeleted(String gid);
    void onGroupChanged(String gid);
}
