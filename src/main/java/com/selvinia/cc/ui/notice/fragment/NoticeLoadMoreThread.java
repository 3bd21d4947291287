package com.selvinia.cc.ui.notice.fragment;

import com.selvinia.cc.bean.sql.NotifBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads the next page of stored notices of sort 1, newest first, after the rows already listed.
 * When the screen was opened for one notice, every stored notice of sort 1 is read instead, so
 * that notice is in the list.
 */
public class NoticeLoadMoreThread extends Thread {
	private final NotifNoticeFragment fragment;

	public NoticeLoadMoreThread(NotifNoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<NotifBean> rows;
		if (fragment.hasNotifId) {
			rows = DataSupport.where("sort = ?", "1").order("sendtime desc").find(NotifBean.class);
		} else {
			rows = DataSupport.where("sort = ?", "1").order("sendtime desc").limit(fragment.pageSize)
					.offset(fragment.notifList.size()).find(NotifBean.class);
		}
		fragment.handler.obtainMessage(NotifNoticeFragment.MSG_LOAD_MORE, rows).sendToTarget();
	}
}
