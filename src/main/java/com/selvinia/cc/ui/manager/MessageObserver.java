/*
 * The single callback MessageDispatcher2 uses to deliver broadcast strings.
 */
package com.selvinia.cc.ui.manager;

public interface MessageObserver extends Listener {
    public void onMessageReceived(String msg);
}
