/*
 * Callback reporting a changed position as an int.
 */
package com.selvinia.cc.ui.callback;

public interface OnPositionChangeListener {
	void onPositionChanged(int position);
}
