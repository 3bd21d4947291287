/*
 * Callbacks for tab clicks and a successful class-cover change.
 */
package com.selvinia.cc.ui.observer;

public interface MainTabDataObserver extends UserDataObserver {

    void clickTab(int messageType);

    void modifyClassCoverSuccess();
}
