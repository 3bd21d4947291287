package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;

import com.selvinia.cc.bean.sql.NotifBean;

/**
 * Answer to the all tab's history request (see NotifHistoryCallback).
 */
public class AllHistoryCallback extends NotifHistoryCallback {
	private final NotifAllFragment fragment;

	public AllHistoryCallback(NotifAllFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog, fragment.handler, "all", NotifAllFragment.MSG_REFRESH);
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
