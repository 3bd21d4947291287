package com.selvinia.cc.ui.chat;

import android.content.Context;
import android.os.Message;

import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.message.MessageUtil;

/**
 * The service account chat's UI-thread updates: MSG_MENU_UPDATE redraws the menu from the
 * contact, MSG_ACCOUNT_UPDATE reads the account's contact again and sets the screen up from it.
 */
class ChatServiceHandler extends WeakRefHandler {

	final ChatServiceActivity activity;

	ChatServiceHandler(Context context, ChatServiceActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing is redrawn for a screen that is already closing.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case ChatServiceActivity.MSG_MENU_UPDATE:
			activity.loadMenu();
			break;
		case ChatServiceActivity.MSG_ACCOUNT_UPDATE:
			activity.contactInfo = MessageUtil.getContactInfoByccid(activity.targetId);
			activity.updateContactInfo();
			break;
		default:
			break;
		}
	}
}
