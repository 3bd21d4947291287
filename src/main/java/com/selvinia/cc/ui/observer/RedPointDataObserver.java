/*
 * Listener for per-index tab badges and title red dots, driven by RedPointManagerSubject.
 */
package com.selvinia.cc.ui.observer;

public interface RedPointDataObserver extends UserDataObserver {
	public void notifyTab(int index);

	public void clearNotifyTab(int index);

	public void showTitleRedPoint(int index);

	public void hideTileRedPoint(int index);
}
