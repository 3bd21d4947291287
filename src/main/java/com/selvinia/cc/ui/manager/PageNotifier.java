/*
 * Broadcasts loading, page and refresh progress to PageListener implementers without touching any
 * stored data. Each notify method is synchronized and becomes one dispatch call whose event code
 * selects the callback; only the page change carries a value. Callers pair start and end
 * notifications themselves, and nothing here tracks whether a load or refresh is running.
 */
package com.selvinia.cc.ui.manager;

/**
 * Delivers loading, paging and refresh events to the registered {@link PageListener}s.
 */
public class PageNotifier extends Dispatcher {

    private static final int CHAT_LOAD_START = 31;
    private static final int CHAT_LOAD_END = 32;
    private static final int PAGE_CHANGED = 33;
    private static final int REFRESH_START = 82;
    private static final int REFRESH_ENDED = 83;

    private static class SingletonHolder {
        static final PageNotifier INSTANCE =
                new PageNotifier();
    }

    /**
     * Protected, so subclasses or package code may create instances beside the shared one.
     */
    protected PageNotifier() {
    }

    public static PageNotifier getInstance() {
        return PageNotifier.SingletonHolder.INSTANCE;
    }

    /**
     * Calls back on the current thread while holding this notifier's monitor.
     */
    public synchronized <T> void notifyLoadStart() {
        dispatch(CHAT_LOAD_START);
    }

    public synchronized <T> void notifyLoadEnd() {
        dispatch(CHAT_LOAD_END);
    }

    /**
     * The int is boxed into the varargs array and unboxed in dispatch before onPageChanged.
     */
    public synchronized <T> void notifyPageChanged(int page) {
        dispatch(PAGE_CHANGED, page);
    }

    public synchronized <T> void notifyRefreshStart() {
        dispatch(REFRESH_START);
    }

    public synchronized <T> void notifyRefreshEnd() {
        dispatch(REFRESH_ENDED);
    }

    @Override
    public void dispatch(Object... args) {
        // A missing or non-Integer first argument throws; an unknown code matches no case and
        // nothing is called.
        switch (((Integer) args[0]).intValue()) {
            case CHAT_LOAD_START:
                // When listeners is null, the event is dropped without error.
                if (listeners != null) {
                    for (Listener l : listeners) {
                        if (l instanceof PageListener) {
                            ((PageListener) l).onLoadStart();
                        }
                    }
                }

                break;
            case CHAT_LOAD_END:
                if (listeners != null) {
                    for (Listener l : listeners) {
                        if (l instanceof PageListener) {
                            ((PageListener) l).onLoadEnd();
                        }
                    }
                }

                break;
            case PAGE_CHANGED:
                if (listeners != null) {
                    // Example: notifyPageChanged(3) arrives as args {33, 3}, so index is 3 for
                    // every PageListener.
                    int  index = (int) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof PageListener) {
                            ((PageListener) l).onPageChanged(index);
                        }
                    }
                }


                break;
            case REFRESH_START:
                if (listeners != null) {
                    for (Listener l : listeners) {
                        if (l instanceof PageListener) {
                            ((PageListener) l).onRefreshStart();
                        }
                    }
                }

                break;
            case REFRESH_ENDED:
                if (listeners != null) {
                    for (Listener l : listeners) {
                        if (l instanceof PageListener) {
                            ((PageListener) l).onRefreshEnd();
                        }
                    }
                }
                break;
        }
    }
}
