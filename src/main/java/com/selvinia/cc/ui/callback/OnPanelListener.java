/*
 * Callback for a panel being dismissed, hidden or shown.
 */
package com.selvinia.cc.ui.callback;

public interface OnPanelListener {
	void onDismiss();
	void onHide();
	void onShow();
}
