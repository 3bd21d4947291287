/*
 * Listener contract for the user-switch event sent by SwitchUserManagerSubject.
 */
package com.selvinia.cc.ui.observer;

public interface SwitchUserDataObserver extends UserDataObserver {
	public void switchUser();
}
