/*
 * Argument-free callbacks for the delete, collect and share actions on a notice item.
 */
package com.selvinia.cc.ui.listener;

public interface NoticeMoreListener {
	void deleteData();

	void collectData();
	void shareData();
}
