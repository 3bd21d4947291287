/*
 * Callback receiving saved content, its date string and an isEssence flag.
 */
package com.selvinia.cc.ui.callback;

public interface OnItemSaveListener {
	void onItemSaved(String content, String date, boolean isEssence);
}
