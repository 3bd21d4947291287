/*
 * Callback contract for announcement events: a single announcement arriving, one updated, and a
 * whole list loaded.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.BannounceBean;

import java.util.List;

public interface AnnounceListener extends Listener {

    public void onAnnounce(BannounceBean bannounce);

    public void onAnnounceUpdated(BannounceBean bannounce);

    public void onAnnounceList(List<BannounceBean> bannounceList);

}
