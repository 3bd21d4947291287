/*
 * Lazily created singleton that tells each registered RefreshDataObserver to reload, skipping
 * other observer kinds and doing nothing when the observer list is null.
 */
package com.selvinia.cc.ui.observer;

public class RefreshUserSubject extends UserDataSubject {
	private static RefreshUserSubject instance = null;

	private RefreshUserSubject() {
	};

	public static RefreshUserSubject getInstance() {
		if (instance == null) {
			instance = new RefreshUserSubject();
		}
		return instance;
	}

	@Override
	public void notifyObserver(Object... params) {
	}

	/**
	 * Observers are called one after another, in list order, before this method returns.
	 */
	public void refreshData() {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof RefreshDataObserver) {
				((RefreshDataObserver) observer).refreshData();
			}
		}
	}

	public void refreshSubjectData() {
	}
}
