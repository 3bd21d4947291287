package com.selvinia.cc.ui.event;

import com.selvinia.cc.bean.sql.NotifBean;

/**
 * Notice events delivered by NotifEventManager.
 */
public interface NotifEventListener {
    void addNewNotif(NotifBean newNotif, boolean isOther);

    void updateNotif(NotifBean newNotif);

    void onNotifStatus(NotifBean notif, String tag, boolean isTemp);

    void onNotifProgress(NotifBean notif, int progress);
}
