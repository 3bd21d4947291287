package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * Group events delivered by GroupEventManager.
 */
public interface GroupEventListener {
    void onGroupSynced();

    void onGroupsUpdated();

    void onGroupMemberChanged(Mygroup group, String msg, int type);
}
