package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;
import android.content.Intent;

import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the task tab's history request. The tasks not stored yet are saved and broadcast
 * as "notif_history_task", which the tab's receiver appends; a request that brings nothing new
 * hides the footer, and a failed one lets the history button be pressed again.
 */
public class HistoryCallback extends QGHttpHandler<NotifRecBean> {
	private final NotifTaskFragment fragment;
	private final Context context;

	public HistoryCallback(NotifTaskFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onGetDataSuccess(final NotifRecBean data) {
		final List<NotifBean> received = data.getNotification();
		if (data.getStatus() != 1) {
			fragment.uiHandler.sendEmptyMessage(NotifTaskFragment.MSG_HISTORY_LOADED);
			return;
		}
		if (data.num <= 0 || received == null || received.size() <= 0) {
			fragment.hideFooterView();
			fragment.uiHandler.sendEmptyMessage(NotifTaskFragment.MSG_HISTORY_LOADED);
			return;
		}
		// Saving runs off the main thread; the receiver and the handler bring the rows back to it.
		new Thread() {
			@Override
			public void run() {
				ArrayList<NotifBean> saved = new ArrayList<NotifBean>();
				for (NotifBean bean : received) {
					NotifBean stored = fragment.saveIfNew(bean);
					if (stored != null) {
						saved.add(stored);
					}
				}
				if (saved.size() > 0) {
					context.sendBroadcast(new Intent("notif_history_task").setPackage(context.getPackageName())
							.putExtra("key_notif_history_task", saved));
				} else {
					fragment.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							fragment.hideFooterView();
						}
					});
				}
				fragment.uiHandler.sendEmptyMessage(NotifTaskFragment.MSG_HISTORY_LOADED);
			}
		}.start();
	}

	@Override
	public void onNetWorkFailure() {
		fragment.uiHandler.sendEmptyMessage(NotifTaskFragment.MSG_HISTORY_LOADED);
	}

	@Override
	public void onNetWorkTimeOut() {
		fragment.uiHandler.sendEmptyMessage(NotifTaskFragment.MSG_HISTORY_LOADED);
	}
}
