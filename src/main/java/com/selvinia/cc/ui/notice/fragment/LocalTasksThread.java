package com.selvinia.cc.ui.notice.fragment;

import android.content.ContentValues;

import com.selvinia.cc.bean.sql.NotifBean;

import org.litepal.crud.DataSupport;

/**
 * Runs when the task tab opens: every stored task (sort 2) now counts as read.
 */
public class LocalTasksThread extends Thread {
	// The tab that starts it is passed in; marking the rows needs nothing from it.
	public LocalTasksThread(NotifTaskFragment fragment) {
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		DataSupport.updateAll(NotifBean.class, values, "isread = ? and sort = ?", "0", "2");
	}
}
