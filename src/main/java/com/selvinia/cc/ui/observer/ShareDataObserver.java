/*
 * Listener for a share update by type and for an album address change.
 */
package com.selvinia.cc.ui.observer;

public interface ShareDataObserver extends UserDataObserver {
	public void updateShare(int type);
	public void updateShareAblum(String address);
}
