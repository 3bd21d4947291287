/*
 * Callback that reports the newly selected tab position.
 */
package com.selvinia.cc.ui.listener;

public interface TabChangeListener {
	void tabChange(int position);
}
