/*
 * Single no-argument callback, invoked to signal one action.
 */
package com.selvinia.cc.ui.callback;

public interface OnActionListener {
	void onAction();
}
