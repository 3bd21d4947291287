/*
 * Callback carrying a new enabled flag, plus a separate argument-free onEnable.
 */
package com.selvinia.cc.ui.callback;

public interface OnEnableListener {
	void onEnabledChanged(boolean isEnabled);
	void onEnable();
}
