/*
 * Result callback with a success flag, a message, a data string and an int flag.
 */
package com.selvinia.cc.ui.callback;

public interface OnResultListener {
	void onResult(Boolean success, String message, String data, int flag);
}
