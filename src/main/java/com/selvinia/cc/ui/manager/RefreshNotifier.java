/*
 * Relays a refresh request to every RefreshListener by calling bindClickListeners on it, and keeps
 * no state beyond the inherited listeners.
 */
package com.selvinia.cc.ui.manager;

/**
 * Delivers refresh requests to the registered {@link RefreshListener}s.
 */
public class RefreshNotifier extends Dispatcher {

    private static final int REFRESH_CLICK = 36;

    /**
     * Created eagerly when the class loads, and package code can read it directly.
     */
    static final RefreshNotifier INSTANCE = new RefreshNotifier();

    private RefreshNotifier() {
    }

    public static RefreshNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyRefresh() {
        dispatch(REFRESH_CLICK);
    }

    @Override
    public void dispatch(Object... args) {
        switch (((Integer) args[0]).intValue()) {
            case REFRESH_CLICK:

                // An empty collection is skipped just like a null one.
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        if (l instanceof RefreshListener) {
                            ((RefreshListener) l).bindClickListeners();
                        }
                    }
                }
                break;
        }
    }

}
