/*
 * Callback reporting a double value under its String key.
 */
package com.selvinia.cc.ui.callback;

public interface OnValueChangeListener {
	void onValueChanged(String key, double value);
}
