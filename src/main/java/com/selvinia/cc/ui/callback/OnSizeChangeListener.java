/*
 * Callback giving the new width and height, both as ints.
 */
package com.selvinia.cc.ui.callback;

public interface OnSizeChangeListener {
	void onSizeChanged(int w, int h);
}
