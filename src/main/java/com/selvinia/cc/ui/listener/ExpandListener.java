/*
 * Two argument-free callbacks for the delete and share actions on a blog entry.
 */
package com.selvinia.cc.ui.listener;

public interface ExpandListener {
	void deleteBlog();

	void shareBlog();
}
