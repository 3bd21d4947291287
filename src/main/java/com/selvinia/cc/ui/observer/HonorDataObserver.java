/*
 * Callbacks for honor entries added as a list, removed by id or updated, as sent by
 * HonorManagerSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.HonorInfo;

import java.util.List;

/**
 * 通知
 */
public interface HonorDataObserver extends UserDataObserver {

    void addHonor(List<HonorInfo> list);
    void removeHonor(String id);
    void updateHonor(HonorInfo honorInfo);

}
