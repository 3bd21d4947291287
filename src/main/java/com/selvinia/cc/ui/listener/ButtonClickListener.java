/*
 * Single argument-free click callback that lets a view notify its owner without passing data.
 */
package com.selvinia.cc.ui.listener;

public interface ButtonClickListener {
	void onClick();
}
