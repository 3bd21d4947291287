package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.NotifBean;

/**
 * Notice events delivered by NotifEventManager.
 */
public interface NotifEventListener {
    void onNotifAdded(NotifBean bean, boolean outGroup);

    void onNotifUpdated(NotifBean bean);

    void onNotifEvent(NotifBean bean, String actionKey, boolean fromSelf);

    void onNotifProgress(NotifBean bean, int total);
}
