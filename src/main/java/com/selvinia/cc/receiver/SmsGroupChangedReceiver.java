/*
 * Base receiver that maps the two SMS-group actions onto the abstract hooks, passing the Mygroup
 * taken from the "group" extra.
 */
package com.selvinia.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvinia.cc.bean.sql.Mygroup;

public abstract class SmsGroupChangedReceiver extends BroadcastReceiver {

	/**
	 * Senders must use these exact strings, since onReceive compares the action with equals.
	 */
	public final static String ACTION_NEW_SMSGROUP_SUCCESS = "xwg.cc.com.action.newsmsgroupsucess";
	
	public final static String ACTION_DELETE_SMSGROUP_SUCCESS = "xwg.cc.com.action.deletesmsgroupsuccess";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra is read before the action check, so a missing extra reaches the hooks as null.
		Mygroup sgroup = (Mygroup) intent.getSerializableExtra("group");
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
	
		if (action.equals(ACTION_NEW_SMSGROUP_SUCCESS)) {
			newSmsGroup(sgroup);
		}else if (action.equals(ACTION_DELETE_SMSGROUP_SUCCESS)) {
			deleteSmsGroup(sgroup);
		}
	}

	/**
	 * Subclasses receive the group from the intent, which may be null.
	 */
	public abstract void newSmsGroup(Mygroup group);
	
	public abstract void deleteSmsGroup(Mygroup group);
	
}
