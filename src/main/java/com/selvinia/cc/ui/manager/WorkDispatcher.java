/*
 * Notifies WorkObserver listeners that a work item was saved. saveWork, synchronized on the single
 * instance, stores nothing and only sends code 81 with the CompainWork, which dispatchEvent hands
 * to onWorkSaved.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.CompainWork;

public class WorkDispatcher extends Dispatcher {
    private WorkDispatcher() {

    }

    private static class SingletonHolder {
        static final WorkDispatcher INSTANCE = new WorkDispatcher();
    }

    public static WorkDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public synchronized void saveWork(CompainWork work) {
        dispatchEvent(81, work);
    }

   
    @Override
    public void dispatchEvent(Object... args) {
        // Only code 81 is handled, and the bean is passed on exactly as given.
        switch ((Integer) args[0]) {
            case 81:
                if (listeners != null) {
                    CompainWork w = (CompainWork) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof WorkObserver) {
                            ((WorkObserver) ls).onWorkSaved(w);
                        }
                    }
                }
                break;
        }
    }
}
