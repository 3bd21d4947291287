/*
 * Callback for a visibility change flag, plus a reset notice.
 */
package com.selvinia.cc.ui.callback;

public interface OnVisibilityListener {
	void onVisibilityChanged(boolean isVisible);
	void onReset();
}
