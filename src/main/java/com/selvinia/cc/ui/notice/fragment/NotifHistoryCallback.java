package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a notification tab's history request. The notices not stored yet are saved and
 * broadcast as "notif_history_" + tab (extra "key_notif_history_" + tab), which the tab's
 * receiver appends; a request that brings nothing new hides the footer. Every answer, failures
 * included, ends with endWhat on the tab's handler, so the history button can be pressed again.
 */
abstract class NotifHistoryCallback extends QGHttpHandler<NotifRecBean> {
	private final Context context;
	private final Handler handler;
	private final String tab;
	private final int endWhat;

	NotifHistoryCallback(Context context, boolean isdialog, Handler handler, String tab, int endWhat) {
		super(context, isdialog);
		this.context = context;
		this.handler = handler;
		this.tab = tab;
		this.endWhat = endWhat;
	}

	/** Stores a notice; null when it is stored already or has no nid. */
	abstract NotifBean save(NotifBean bean);

	abstract void hideFooter();

	@Override
	public void onGetDataSuccess(final NotifRecBean data) {
		final List<NotifBean> received = data.getNotification();
		if (data.getStatus() != 1) {
			handler.sendEmptyMessage(endWhat);
			return;
		}
		if (data.num <= 0 || received == null || received.size() <= 0) {
			hideFooter();
			handler.sendEmptyMessage(endWhat);
			return;
		}
		// Saving runs off the main thread; the receiver and the handler bring the rows back to it.
		new Thread() {
			@Override
			public void run() {
				ArrayList<NotifBean> saved = new ArrayList<NotifBean>();
				for (NotifBean bean : received) {
					NotifBean stored = save(bean);
					if (stored != null) {
						saved.add(stored);
					}
				}
				if (saved.size() > 0) {
					context.sendBroadcast(new Intent("notif_history_" + tab).setPackage(context.getPackageName())
							.putExtra("key_notif_history_" + tab, saved));
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							hideFooter();
						}
					});
				}
				handler.sendEmptyMessage(endWhat);
			}
		}.start();
	}

	@Override
	public void onNetWorkFailure() {
		handler.sendEmptyMessage(endWhat);
	}

	@Override
	public void onNetWorkTimeOut() {
		handler.sendEmptyMessage(endWhat);
	}
}
