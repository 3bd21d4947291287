/*
 * Callbacks for group-list, group-view, per-contact and public data refreshes; notifyContactData
 * carries a group, an object id and a type.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Mygroup;

public interface ContactDataObserver extends UserDataObserver{

    void notifyGroupData();

    void notifyGroupView();

    void notifyContactData(Mygroup group, String objectId, int type);

    void notifyPublicData();
}
