package com.selvinia.cc.ui.chat;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.chat.ChatMessageUtil;

/**
 * Fetches the service account's menu from the server off the UI thread. A menu that came back is
 * stored on the account's contact rows and the screen's contact, and the screen redraws it
 * (MSG_MENU_UPDATE). No answer leaves the cached menu as it is.
 */
class GetPublicMenuTask extends Thread {

	final ChatServiceActivity activity;

	GetPublicMenuTask(ChatServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Contactinfo result = XwgApiClient.getInstance().getPaMenu(activity.getApplicationContext(),
				CommonUtil.getUuid(activity.getApplicationContext()), activity.targetId);
		if (result != null && activity.contactInfo != null) {
			ChatMessageUtil.updateContactMenu(result.getMenu(), activity.contactInfo);
			activity.contactInfo.setMenu(result.getMenu());
			activity.handler.sendEmptyMessage(ChatServiceActivity.MSG_MENU_UPDATE);
		}
	}
}
