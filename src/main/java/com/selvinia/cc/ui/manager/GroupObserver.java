package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * GroupDispatcher maps code 14 to initViews, 17 to initPrefs and 18 to onGroupChanged.
 */
public interface GroupObserver extends Listener {
    public void initPrefs();

    public void initViews();

    public void onGroupChanged(Mygroup group, String tip, int cid);
}
