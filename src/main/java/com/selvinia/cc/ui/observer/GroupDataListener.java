package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * Contact and group refresh callbacks delivered by DataObserverManager.
 */
public interface GroupDataListener {

    void notifyPublicData();

    void notifyGroupData();

    void notifyContactData(Mygroup mygroup, String ccid, int type);
}
