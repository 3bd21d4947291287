/*
 * Pairs a stored message with its count of unread messages.
 */
package com.selvinia.cc.ui.adapter;

import com.selvinia.cc.bean.sql.MessageInfo;

public class MessageItem {
	public MessageInfo message;
	public int unreadCount;
	
}
