/*
 * Callback reporting the new page position after a change.
 */
package com.selvinia.cc.ui.callback;

public interface OnPageChangeListener {
	void onPageChanged(int position);
}
