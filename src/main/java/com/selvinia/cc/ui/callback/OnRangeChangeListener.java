/*
 * Callback with a year, a month and whether the date changed.
 */
package com.selvinia.cc.ui.callback;

public interface OnRangeChangeListener {
	void onRangeChanged(int year, int month, boolean dateChanged);
}
