/*
 * Receiver type for the close signal that YLHAdCloseDataManagerSubject broadcasts.
 */
package com.selvinia.cc.ui.observer;

public interface YLHAdCloseObserver extends UserDataObserver{
	public void closeAd();
}
