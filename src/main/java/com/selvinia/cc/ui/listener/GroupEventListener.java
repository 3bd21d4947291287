package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * Group events delivered by GroupEventManager.
 */
public interface GroupEventListener {
    void onSelectionCleared();

    void onSelectionChanged();

    void onGroupActionResult(Mygroup group, String caller, int errorCode);
}
