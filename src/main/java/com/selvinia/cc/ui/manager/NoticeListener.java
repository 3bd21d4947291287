/*
 * Receives notices as added with a flag, updated, or targeted with text and a forced flag.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.NotifBean;

public interface NoticeListener extends Listener {
    void onNoticeAdded(final NotifBean note, final boolean loadMessages);
    void onNoticeUpdated(final NotifBean note);
    void onNoticeTargeted(final NotifBean note, final String group, boolean forced);
}
