/*
 * Receives unread and total counts, either as a new value or as an increment.
 */
package com.selvinia.cc.ui.manager;

public interface CountListener extends Listener { 
	public void onUnreadCountSet(int count);
	public void onUnreadCountAdded(int count);
	public void onTotalCountSet(int count);
	public void onTotalCountAdded(int count);
}
