/*
 * Callbacks for editing, moving up, moving down or deleting the item at a position.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

public interface AnnouncePollListener {
	void clickEdit(int position);

	void clickMoveUp(int position);
	
	void clickMoveDown(int position);
	
	void clickDelete(int position);
}
