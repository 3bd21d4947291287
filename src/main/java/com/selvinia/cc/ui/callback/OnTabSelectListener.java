/*
 * Callback reporting the index of the selected tab.
 */
package com.selvinia.cc.ui.callback;

public interface OnTabSelectListener {

	void onTabSelected(int tabIndex);
}
