/*
 * Argument-free callbacks for each entry of a long-press menu on stored files.
 */
package com.selvinia.cc.ui.listener;

public interface PanLongClickMenuListener {
	void copy();

	void rename();

	void collect();

	void recycleOrDelete();

	void move();

	void recovery();
}
