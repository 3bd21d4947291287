package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;

import com.selvinia.cc.bean.sql.NotifBean;

/**
 * Answer to the notice tab's history request (see NotifHistoryCallback).
 */
public class NoticeHistoryCallback extends NotifHistoryCallback {
	private final NotifNoticeFragment fragment;

	public NoticeHistoryCallback(NotifNoticeFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog, fragment.handler, "notice", NotifNoticeFragment.MSG_REFRESH);
		this.fragment = fragment;
	}

	@Override
	NotifBean save(NotifBean bean) {
		return fragment.saveNotif(bean);
	}

	@Override
	void hideFooter() {
		fragment.hideFooter();
	}
}
