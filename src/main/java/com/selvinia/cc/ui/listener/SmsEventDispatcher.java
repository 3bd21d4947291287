package com.selvinia.cc.ui.listener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the SmsAddListeners that show newly arrived SMS.
 */
public class SmsEventDispatcher {

    private final ArrayList<SmsAddListener> listeners = new ArrayList<SmsAddListener>();

    private SmsEventDispatcher() {
    }

    private static class Holder {
        private static final SmsEventDispatcher instance = new SmsEventDispatcher();
    }

    public static SmsEventDispatcher getInstance() {
        return Holder.instance;
    }

    /**
     * A listener already registered is not added again.
     */
    public synchronized void register(SmsAddListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void unregister(SmsAddListener listener) {
        Iterator<SmsAddListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }
}
