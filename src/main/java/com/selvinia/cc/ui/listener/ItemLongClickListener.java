/*
 * The long-press callback hands the listener the pressed item's code string.
 */
package com.selvinia.cc.ui.listener;

/**
 * item 长按监听
 */
public interface ItemLongClickListener {
	void longClick(String code);
}
