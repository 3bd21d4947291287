/*
 * Callback receiving the current text content after a change.
 */
package com.selvinia.cc.ui.callback;

public interface OnTextChangeListener {
	public void onTextChanged(String content);
}
