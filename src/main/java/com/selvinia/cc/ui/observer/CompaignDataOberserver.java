/*
 * Callbacks through which CompaignManagerSubject reports added CompaignBean lists, a removed cid
 * and an updated CompaignBean.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.CompaignBean;

import java.util.List;

public interface CompaignDataOberserver extends UserDataObserver{

    void addCompaign(List<CompaignBean> beans);

    void removeCompaign(String cid);
    
    void updateCompaign(CompaignBean comapinBean);

}
