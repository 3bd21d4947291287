/*
 * Relays a single user-update-success event, code 103, to each registered BjnsBankDataObserver
 * through notifyObserver; the Holder class creates the one instance on first use.
 */
package com.selvinia.cc.ui.observer;

public class BjnsBankManagerSubject extends UserDataSubject {


    protected BjnsBankManagerSubject() {

    }

    public static BjnsBankManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    public synchronized void updateUserSuccess(){
        // There is no payload; the code alone selects the callback.
        notifyObserver(103);
    }

    @Override
    public void notifyObserver(Object... obj) {
        // Any code other than 103, or a null observer collection, reaches no observer.
        switch ((Integer) obj[0]) {
            case 103:
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BjnsBankDataObserver) {
                        ((BjnsBankDataObserver) observer).updateUserSuccess();
                    }
                }
                break;
        }
    }

    private static class Holder {
        static final BjnsBankManagerSubject baseManagerSubject = new BjnsBankManagerSubject();
    }
}
