package com.selvinia.cc.ui.notice.fragment;

import android.content.ContentValues;

import com.selvinia.cc.bean.sql.NotifBean;

import org.litepal.crud.DataSupport;

/**
 * Runs when the all tab opens: every stored notice now counts as read.
 */
public class AllLocalLoadThread extends Thread {
	// The tab that starts it is passed in; marking the rows needs nothing from it.
	public AllLocalLoadThread(NotifAllFragment fragment) {
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		DataSupport.updateAll(NotifBean.class, values, "isread = ?", "0");
	}
}
