/*
 * Callback reporting a scroll position as an int.
 */
package com.selvinia.cc.ui.callback;

public interface OnScrollListener {
	void onScrolled(int position);
}
