package com.selvinia.cc.ui.observer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the GroupEventListeners of the SMS group lists.
 */
public class GroupEventManager {

    private final ArrayList<GroupEventListener> listeners = new ArrayList<GroupEventListener>();

    private GroupEventManager() {
    }

    private static class Holder {
        private static final GroupEventManager instance = new GroupEventManager();
    }

    public static GroupEventManager getInstance() {
        return Holder.instance;
    }

    /**
     * A listener already registered is not added again.
     */
    public synchronized void register(GroupEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void unregister(GroupEventListener listener) {
        Iterator<GroupEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }
}
