/*
 * Callback pair for reaching the top edge or the bottom edge.
 */
package com.selvinia.cc.ui.callback;

public interface OnEdgeListener {
	void onTop();
	void onBottom();
}
