/*
 * Callback that reports the newly current tab index after a tab change.
 */
package com.selvinia.cc.ui.listener;

public interface FragmentChangeListener {
	void onTabChange(int currentTab);
}
