package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;
import android.content.Intent;

import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the notice tab's history request. The notices not stored yet are saved and broadcast
 * as "notif_history_notice", which the tab's receiver appends; a request that brings nothing new
 * hides the footer, and a failed one lets the history button be pressed again.
 */
public class NoticeHistoryCallback extends QGHttpHandler<NotifRecBean> {
	private final NotifNoticeFragment fragment;
	private final Context context;

	public NoticeHistoryCallback(NotifNoticeFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onGetDataSuccess(final NotifRecBean data) {
		final List<NotifBean> received = data.getNotification();
		if (data.getStatus() != 1) {
			fragment.handler.sendEmptyMessage(NotifNoticeFragment.MSG_REFRESH);
			return;
		}
		if (data.num <= 0 || received == null || received.size() <= 0) {
			fragment.hideFooter();
			fragment.handler.sendEmptyMessage(NotifNoticeFragment.MSG_REFRESH);
			return;
		}
		// Saving runs off the main thread; the receiver and the handler bring the rows back to it.
		new Thread() {
			@Override
			public void run() {
				ArrayList<NotifBean> saved = new ArrayList<NotifBean>();
				for (NotifBean bean : received) {
					NotifBean stored = fragment.saveNotif(bean);
					if (stored != null) {
						saved.add(stored);
					}
				}
				if (saved.size() > 0) {
					context.sendBroadcast(new Intent("notif_history_notice").setPackage(context.getPackageName())
							.putExtra("key_notif_history_notice", saved));
				} else {
					fragment.handler.post(new Runnable() {
						@Override
						public void run() {
							fragment.hideFooter();
						}
					});
				}
				fragment.handler.sendEmptyMessage(NotifNoticeFragment.MSG_REFRESH);
			}
		}.start();
	}

	@Override
	public void onNetWorkFailure() {
		fragment.handler.sendEmptyMessage(NotifNoticeFragment.MSG_REFRESH);
	}

	@Override
	public void onNetWorkTimeOut() {
		fragment.handler.sendEmptyMessage(NotifNoticeFragment.MSG_REFRESH);
	}
}
