/*
 * Callbacks through which ClockinUserSubject forwards clock-in additions, edits, deletions,
 * participant changes, list refreshes by position and item clicks.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;

public interface ClockinDataObserver extends UserDataObserver{

    void addLock(LockInBean talkBean);

    void modifyLockUser(LockInUserBean type);

    void refreshData(int position);

    void modifyLock(LockInBean LockInBean);

    void deleteLock(LockInBean LockInBean);

    void clickItem(int position,int type,LockInBean LockInBean);

    void refreshLock(int status,int position);
}
