package com.selvinia.cc.ui.manager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the dispatchers and notifiers in this package: keeps the registered listeners, and
 * subclasses deliver their events to them in dispatch or dispatchEvent.
 */
public abstract class Dispatcher {

    /**
     * Created by the first registration; subclasses iterate it and null-check it.
     */
    public ArrayList<Listener> listeners;

    /**
     * Registers a listener; a listener already registered is not added again.
     */
    public synchronized void dispatch(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<Listener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void unregister(Listener listener) {
        if (listeners != null) {
            Iterator<Listener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    public synchronized void removeListener(Listener listener) {
        unregister(listener);
    }

    /**
     * Delivers an event; args[0] is the event code. Subclasses override this or dispatchEvent.
     */
    public void dispatch(Object... args) {
    }

    public void dispatchEvent(Object... args) {
    }
}
