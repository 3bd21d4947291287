/*
 * Callback reporting a selected index as a plain int.
 */
package com.selvinia.cc.ui.callback;

public interface OnIndexSelectListener {
	void onIndexSelected(int index);
}
