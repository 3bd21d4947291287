/*
 * Singleton subject that tells every registered PraiseDataObserver that adding (code 116) or
 * deleting (code 117) a praise succeeded. Senders pass only the code, so notifyObserver reads
 * nothing past datas[0]. Unknown codes reach the default branch and are ignored.
 */
package com.selvinia.cc.ui.observer;

import java.util.Iterator;

public class PraiseManagerSubject extends UserDataSubject {
    private PraiseManagerSubject(){

    }
    public static PraiseManagerSubject getInstance() {
        return PraiseManagerSubject.Holder.managerSubject;
    }

    /**
     * Synchronized on the shared instance, so it cannot run alongside deletePraiseSuccess; the
     * callbacks run on the caller's thread before it returns.
     */
    public synchronized void addPraiseSuccess() {
        notifyObserver(116);
    }


    public synchronized void deletePraiseSuccess() {
        notifyObserver(117);
    }


    @Override
    public void notifyObserver(Object... datas) {

        switch ((int)datas[0]){
            case 116:
                // Dispatch is skipped when the observer collection is null, and other observer
                // types in it are passed over.
                if (userDataObservers != null) {
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PraiseDataObserver){
                            ((PraiseDataObserver) observer)
                                    .addPraiseSuccess();
                        }

                    }
                }
                break;
            case 117:
                if (userDataObservers != null) {
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PraiseDataObserver){
                            ((PraiseDataObserver) observer)
                                    .deletePraiseSuccess();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }
    private static class Holder {
        /**
         * Created lazily on the first getInstance call.
         */
        static final PraiseManagerSubject managerSubject = new PraiseManagerSubject();
    }
}
