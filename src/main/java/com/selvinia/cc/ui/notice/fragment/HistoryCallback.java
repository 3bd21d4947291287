package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;

import com.selvinia.cc.bean.sql.NotifBean;

/**
 * Answer to the task tab's history request (see NotifHistoryCallback).
 */
public class HistoryCallback extends NotifHistoryCallback {
	private final NotifTaskFragment fragment;

	public HistoryCallback(NotifTaskFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog, fragment.uiHandler, "task", NotifTaskFragment.MSG_HISTORY_LOADED);
		this.fragment = fragment;
	}

	@Override
	NotifBean save(NotifBean bean) {
		return fragment.saveIfNew(bean);
	}

	@Override
	void hideFooter() {
		fragment.hideFooterView();
	}
}
