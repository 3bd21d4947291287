/*
 * Singleton subject with one event: updateComapinWork sends the CompainWork under code 81, and
 * notifyObserver passes it to every registered CompainWorkDataObserver. Nothing is stored or
 * checked, so a null work reaches observers as null.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.CompainWork;

public class CompainWorkManagerSubject extends UserDataSubject {
    /**
     * Holder idiom: class loading creates the instance on the first getInstance call.
     */
    private static class Holder {
        static final CompainWorkManagerSubject managerSubject = new CompainWorkManagerSubject();
    }

    private CompainWorkManagerSubject() {
    }

    public static CompainWorkManagerSubject getInstance() {
        return Holder.managerSubject;
    }
    public synchronized <userDataObservers extends UserDataObserver> void updateComapinWork(CompainWork companWork) {
        notifyObserver(81,companWork);
    }
    @Override
    public void notifyObserver(Object... objects) {
        // Codes other than 81 are ignored.
        switch ((int)objects[0]){
            case 81:
                if(userDataObservers != null){
                    CompainWork compaignBean = (CompainWork) objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CompainWorkDataObserver){
                            CompainWorkDataObserver dataObserver = (CompainWorkDataObserver)observer;
                            dataObserver.updateComapinWork(compaignBean);
                        }
                    }
                }
                break;


        }
    }
}
