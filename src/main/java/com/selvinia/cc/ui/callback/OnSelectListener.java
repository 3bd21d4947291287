/*
 * Callback handing back a selected result as a String.
 */
package com.selvinia.cc.ui.callback;

public interface OnSelectListener {
	void onSelected(String result);
}
