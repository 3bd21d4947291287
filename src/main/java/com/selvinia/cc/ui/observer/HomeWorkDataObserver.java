/*
 * Callbacks for homework added as a list, removed by hid or updated, and for a submission being
 * updated, as sent by HomeWorkManagerSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;

import java.util.List;

/**
 * 通知
 *
 */
public interface HomeWorkDataObserver extends UserDataObserver {

    void addHomeWork(List<HomeWorkBean> list);

    void removeHomeWork(String hid);
    void updateHomework(HomeWorkBean bean);
    void updateNTOHomework(HomeworkSubmitBean bean);

}
