/*
 * State callback for start, text messages, stop and error.
 */
package com.selvinia.cc.ui.callback;

public interface OnStateListener {
	void onStart();
	void onMessage(String text);
	void onStop();
	void onError();
}
