/*
 * Callback that passes the path of the image item the user tapped.
 */
package com.selvinia.cc.ui.listener;

public interface OnImageItemSelected {
	void imageItemClick(String imgPath);
}
