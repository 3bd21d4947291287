package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Mygroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the GroupDataListeners and tells them when the public accounts or the chat list change,
 * and passes on what ContactManagerSubject reports (public accounts, groups, a group's contacts).
 */
public class DataObserverManager implements ContactDataObserver {

    private final ArrayList<GroupDataListener> listeners = new ArrayList<GroupDataListener>();

    private DataObserverManager() {
    }

    @Override
    public void notifyPublicData() {
        notifyPublicListChanged();
    }

    @Override
    public synchronized void notifyGroupData() {
        for (GroupDataListener listener : new ArrayList<GroupDataListener>(listeners)) {
            listener.notifyGroupData();
        }
    }

    @Override
    public void notifyGroupView() {
    }

    @Override
    public synchronized void notifyContactData(Mygroup group, String ccids, int type) {
        for (GroupDataListener listener : new ArrayList<GroupDataListener>(listeners)) {
            listener.notifyContactData(group, ccids, type);
        }
    }

    private static class Holder {
        private static final DataObserverManager manager = new DataObserverManager();
    }

    public static DataObserverManager getInstance() {
        return Holder.manager;
    }

    /**
     * A listener already registered is not added again. This manager hears ContactManagerSubject
     * again with each registration, since the main screen clears that subject's observers.
     */
    public synchronized void register(GroupDataListener listener) {
        ContactManagerSubject.getInstance().registerDataSubject(this);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every registration of this same listener.
     */
    public synchronized void unregister(GroupDataListener listener) {
        Iterator<GroupDataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
            }
        }
    }

    public void addListener(GroupDataListener listener) {
        register(listener);
    }

    public void removeListener(GroupDataListener listener) {
        unregister(listener);
    }

    public void registerObserver(GroupDataListener listener) {
        register(listener);
    }

    public void unregisterObserver(GroupDataListener listener) {
        unregister(listener);
    }

    /**
     * 公众号列表变化
     */
    public synchronized void notifyPublicListChanged() {
        for (GroupDataListener listener : new ArrayList<GroupDataListener>(listeners)) {
            listener.notifyPublicData();
        }
    }

    /**
     * 会话列表变化: sent as ChatManagerSubject's list-wide event (30), on which the chat list
     * observers read the list from the database again.
     */
    public void notifyChatListChanged() {
        ChatManagerSubject.getInstance().clearAllRecord();
    }
}
