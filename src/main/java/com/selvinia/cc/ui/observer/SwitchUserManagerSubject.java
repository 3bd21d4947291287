/*
 * Holds one eagerly created subject that tells every registered SwitchUserDataObserver when the
 * user changes; switchUser sends id 36, the value of NOTIF_SWITCH_USER.
 */
package com.selvinia.cc.ui.observer;

public class SwitchUserManagerSubject extends UserDataSubject {

	/**
	 * 单例模式
	 */
	final static SwitchUserManagerSubject switchUserManagerSubject = new SwitchUserManagerSubject();

	private SwitchUserManagerSubject() {
	}

	public static SwitchUserManagerSubject getInstance() {
		return switchUserManagerSubject;
	}

	public synchronized void switchUser() {
		notifyObserver(36);
	}

	@Override
	public void notifyObserver(Object... msgIds) {

		// Any other id is ignored, and the first argument must be an Integer or the cast throws.
		if ((Integer) msgIds[0] == 36) {
			if (userDataObservers == null || userDataObservers.size() <= 0) {
				return;
			}
			for (UserDataObserver userData : userDataObservers) {
				if (userData instanceof SwitchUserDataObserver) {
					((SwitchUserDataObserver) userData).switchUser();
				}
			}
		}
	}
}
