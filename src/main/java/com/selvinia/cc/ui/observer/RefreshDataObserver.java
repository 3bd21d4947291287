/*
 * Listener told to reload its data when RefreshUserSubject.refreshData is called.
 */
package com.selvinia.cc.ui.observer;

public interface RefreshDataObserver extends UserDataObserver{
	/**
	 * 刷新数据
	 */
	public void refreshData();
}
