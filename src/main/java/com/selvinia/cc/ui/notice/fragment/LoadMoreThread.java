package com.selvinia.cc.ui.notice.fragment;

import com.selvinia.cc.bean.sql.NotifBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads the next page of stored tasks (sort 2), newest first, after the rows already listed.
 * When the screen was opened for one task, every stored task is read instead, so that task is
 * in the list.
 */
public class LoadMoreThread extends Thread {
	private final NotifTaskFragment fragment;

	public LoadMoreThread(NotifTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<NotifBean> rows;
		if (fragment.hasTaskId) {
			rows = DataSupport.where("sort = ?", "2").order("sendtime desc").find(NotifBean.class);
		} else {
			rows = DataSupport.where("sort = ?", "2").order("sendtime desc").limit(fragment.pageSize)
					.offset(fragment.notifList.size()).find(NotifBean.class);
		}
		fragment.uiHandler.obtainMessage(NotifTaskFragment.MSG_REFRESH, rows).sendToTarget();
	}
}
