package com.selvinia.cc.ui.chat;

import com.selvinia.cc.R;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * The service account chat's setup, run just after its initData as the one-to-one chat does it:
 * the account's stored contact, the input bar, the first page of messages, then the title and
 * menu. Nothing is done without a targetId.
 */
class ServiceInitRunnable implements Runnable {

	final ChatServiceActivity activity;

	ServiceInitRunnable(ChatServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!StringUtil.isEmpty(activity.targetId)) {
			activity.contactInfo = MessageUtil.getContactInfoByccid(activity.targetId);
			activity.changeRightImage(R.drawable.chat_person_single);
			activity.initBottomBarInput();
			activity.showKeyboard(null);
			activity.isFirstPage = true;
			activity.resetMessageDataBase();
			activity.updateContactInfo();
		}
	}
}
