package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * GroupDispatcher maps code 14 to initViews, 17 to initPrefs, 18 to onGroupChanged and 28 to
 * onGroupsRefreshed.
 */
public interface GroupObserver extends Listener {
    public void initPrefs();

    public void initViews();

    public void onGroupChanged(Mygroup group, String tip, int cid);

    public void onGroupsRefreshed();
}
