/*
 * No-argument callback fired once some piece of work is done.
 */
package com.selvinia.cc.ui.callback;

public interface OnDoneListener {
	void onDone();
}
