package com.selvinia.cc.ui.notice.fragment;

/**
 * The notice tab's first load, posted once its list is set up: the notice asked for by id, the
 * stored count, marking the stored notices read and the first page.
 */
public class NoticeInitRunnable implements Runnable {
	private final NotifNoticeFragment fragment;

	public NoticeInitRunnable(NotifNoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.readNotifIdFromIntent();
		fragment.countSortOneNotices();
		fragment.startHistoryLoad();
		fragment.loadMoreNotices();
	}
}
