/*
 * Callback with submitted text, a url, an isFinal flag and an action code.
 */
package com.selvinia.cc.ui.callback;

public interface OnSubmitListener {
	void onSubmit(String text, String url, boolean isFinal, int action);
}
