package com.selvinia.cc.ui.event;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the NotifEventListeners of the notice lists.
 */
public class NotifEventManager {

    private final ArrayList<NotifEventListener> listeners = new ArrayList<NotifEventListener>();

    private NotifEventManager() {
    }

    private static class Holder {
        private static final NotifEventManager instance = new NotifEventManager();
    }

    public static NotifEventManager getInstance() {
        return Holder.instance;
    }

    /**
     * A listener already registered is not added again.
     */
    public synchronized void addListener(NotifEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void removeListener(NotifEventListener listener) {
        Iterator<NotifEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }
}
