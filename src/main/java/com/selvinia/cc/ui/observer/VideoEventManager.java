package com.selvinia.cc.ui.observer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the OnVideoSelectListeners of the video lists.
 */
public class VideoEventManager {

    private final ArrayList<OnVideoSelectListener> listeners = new ArrayList<OnVideoSelectListener>();

    private VideoEventManager() {
    }

    private static class Holder {
        private static final VideoEventManager instance = new VideoEventManager();
    }

    public static VideoEventManager getInstance() {
        return Holder.instance;
    }

    /**
     * A listener already registered is not added again.
     */
    public synchronized void addListener(OnVideoSelectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void removeListener(OnVideoSelectListener listener) {
        Iterator<OnVideoSelectListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }
}
