/*
 * Chat item action callbacks; only the copy action carries data, which is the text to copy.
 */
package com.selvinia.cc.ui.listener;

public interface ChatItemListener {
	void tranferClick();

	void deleteClick();

	void copyClick(String content);

	void moreClick();
}
