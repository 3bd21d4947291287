/*
 * Single callback CompainWorkManagerSubject uses to deliver an updated CompainWork.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.CompainWork;

public interface CompainWorkDataObserver extends UserDataObserver{

    void updateComapinWork(CompainWork companWork);


}
