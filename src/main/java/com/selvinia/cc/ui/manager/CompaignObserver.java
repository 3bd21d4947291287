/*
 * Callbacks a listener implements so that CompaignDispatcher can report campaign updates,
 * deletions and saved lists.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.CompaignBean;

import java.util.List;

public interface CompaignObserver extends Listener {
    public void onCompaignUpdated(CompaignBean f);

    public void onCompaignDeleted(String cid);

    public void onCompaignListSaved(List<CompaignBean> compaings);
}
