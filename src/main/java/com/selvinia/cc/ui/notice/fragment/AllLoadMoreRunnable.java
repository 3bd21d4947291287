package com.selvinia.cc.ui.notice.fragment;

import com.selvinia.cc.bean.sql.NotifBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads the next page of stored notices, newest first, after the rows already listed. When the
 * screen was opened for one notice, every stored row is read instead, so that notice is in the list.
 */
public class AllLoadMoreRunnable implements Runnable {
	private final NotifAllFragment fragment;

	public AllLoadMoreRunnable(NotifAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<NotifBean> rows;
		if (fragment.hasNotifId) {
			rows = DataSupport.order("sendtime desc").find(NotifBean.class);
		} else {
			rows = DataSupport.order("sendtime desc").limit(fragment.pageSize).offset(fragment.notifList.size()).find(NotifBean.class);
		}
		fragment.handler.obtainMessage(NotifAllFragment.MSG_LOAD_MORE, rows).sendToTarget();
	}
}
