/*
 * Singleton subject that passes tab clicks and a successful class-cover change to every registered
 * observer that implements MainTabDataObserver. Its senders loop over the shared observer
 * collection themselves instead of dispatching through a numeric code.
 */
package com.selvinia.cc.ui.observer;

import java.util.Iterator;

/**
 * 专门用来发送消息提醒对象
 */
public class MainTabManagerSubject extends UserDataSubject {

    protected MainTabManagerSubject() {
    }

    /**
     * The Holder class loads on the first call, so the instance is created once, lazily, with
     * class initialization making that thread-safe.
     */
    public static MainTabManagerSubject getInstance() {
        return MainTabManagerSubject.Holder.baseManagerSubject;
    }

    /**
     * Synchronized on the shared instance, so it cannot interleave with modifyClassCoverSuccess;
     * observers that are only UserDataObserver are passed over.
     */
    public synchronized void clickTab(int messageType) {
        if (userDataObservers != null) {
            Iterator<UserDataObserver> localIterator = userDataObservers.iterator();
            while (localIterator.hasNext()) {
                UserDataObserver observer = localIterator.next();
                if (observer instanceof MainTabDataObserver)
                    ((MainTabDataObserver) observer).clickTab(messageType);
            }
        }
    }

    public synchronized void modifyClassCoverSuccess(){
        if (this.userDataObservers != null) {
            Iterator<UserDataObserver> localIterator = userDataObservers.iterator();
            while (localIterator.hasNext()) {
                UserDataObserver observer = localIterator
                        .next();
                if (observer instanceof MainTabDataObserver)
                    ((MainTabDataObserver) observer).modifyClassCoverSuccess();
            }
        }
    }

    @Override
    public void notifyObserver(Object... datas) {

    }

    private static class Holder {
        static final MainTabManagerSubject baseManagerSubject = new MainTabManagerSubject();
    }
}
