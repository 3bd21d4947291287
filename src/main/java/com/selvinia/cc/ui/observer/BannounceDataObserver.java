/*
 * Callbacks for announcement list changes and notify-activity lists; BannounceManageSubject calls
 * them either through event codes or, for the poll and refresh ones, directly.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;

import java.util.List;

public interface BannounceDataObserver extends UserDataObserver {

    void updateBannounce(BannounceBean bannounceBean);

    void removeBannounce(BannounceBean bannounceBean);

    void addBannounce(List<BannounceBean> list);

    void addAnnouncePoll(String title, String content, int type);

    void addAnnounce();
    void nofityAnnounce();
    void nofityAnnouncMain();

    void addNotifyActivity(List<NotifyActivityBean> list);
}
