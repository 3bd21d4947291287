/*
 * Receiver type for the position and message that YLHAdvertDataManagerSubject sends.
 */
package com.selvinia.cc.ui.observer;

public interface YLHAdvertObserver  extends UserDataObserver{
	public void showAd(int pos,String msg);
}
