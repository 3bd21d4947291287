/*
 * The callback WorkDispatcher calls with each CompainWork passed to saveWork.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.CompainWork;

public interface WorkObserver extends Listener {
    public void onWorkSaved(CompainWork work);
}
