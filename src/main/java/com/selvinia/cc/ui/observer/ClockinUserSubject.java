/*
 * Singleton subject for clock-in events that skips integer event codes. Each public method loops
 * over the registered observers directly and calls the ClockinDataObserver method of the same
 * name, passing its arguments unchanged. Observers that do not implement ClockinDataObserver are
 * skipped. Arguments are not null-checked, so observers receive null whenever the caller passes
 * null.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;

public class ClockinUserSubject extends UserDataSubject {

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static ClockinUserSubject instance;

    private ClockinUserSubject(){}

    public static ClockinUserSubject getInstance() {
        if (instance == null) instance = new ClockinUserSubject();
        return instance;
    }
    /**
     * Every matching observer gets the same bean reference.
     */
    public void deleteLock(LockInBean LockInBean) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.deleteLock(LockInBean);
                }
            }
        }
    }

    public void addLock(LockInBean LockInBean) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.addLock(LockInBean);
                }
            }
        }
    }

    public void modifyLock(LockInBean LockInBean) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.modifyLock(LockInBean);
                }
            }
        }
    }

    /**
     * Carries a participant-level LockInUserBean rather than the LockInBean the other methods use.
     */
    public void modifyLockUser(LockInUserBean LockInBean) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.modifyLockUser(LockInBean);
                }
            }
        }
    }

    /**
     * status and position are forwarded as given, with no range check here; what they mean is up
     * to each observer.
     */
    public void refreshLock(int status,int position) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.refreshLock(status,position);
                }
            }
        }
    }

    /**
     * Only a position is sent, so observers must re-read their own data for that row.
     */
    public void refreshData(int position) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.refreshData(position);
                }
            }
        }
    }

    /**
     * Forwards a click with its list position, a type and the bean; no range check on position
     * happens here.
     */
    public void clickItem(int position, int type, LockInBean LockInBean) {
        if (userDataObservers != null) {
            for (UserDataObserver observer : userDataObservers) {
                if (observer instanceof ClockinDataObserver) {
                    ClockinDataObserver dataObserver = (ClockinDataObserver) observer;
                    dataObserver.clickItem(position,type,LockInBean);
                }
            }
        }
    }
    /**
     * Calls to notifyObserver do nothing; every event here reaches observers through the direct
     * methods above.
     */
    @Override
    public void notifyObserver(Object... objects) {

    }
}
