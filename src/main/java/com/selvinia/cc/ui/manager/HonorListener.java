/*
 * Callbacks for honor records: a full list loaded, one deleted by hid, and one updated.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.HonorInfo;

import java.util.List;

public interface HonorListener extends Listener {

    public void onHonorListLoaded(List<HonorInfo> list);

    public void onHonorDeleted(String hid);

    public void onHonorUpdated(HonorInfo info);

}
