package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;
import android.os.Message;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Applies the all tab's list changes on the main thread: a page read from the database
 * (MSG_LOAD_MORE, rows in obj), new or changed notices, and the end of a history request.
 */
public class AllHistoryHandler extends WeakRefHandler {
	private final WeakReference<NotifAllFragment> fragmentRef;

	public AllHistoryHandler(NotifAllFragment fragment, Context context) {
		super(context);
		fragmentRef = new WeakReference<NotifAllFragment>(fragment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		NotifAllFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.adapter == null) {
			return;
		}
		switch (msg.what) {
		case NotifAllFragment.MSG_LOAD_MORE:
			// Rows read for a notice opened by id are every stored row, so they replace the list.
			if (fragment.hasNotifId) {
				fragment.notifList.clear();
			}
			if (msg.obj != null) {
				fragment.notifList.addAll((List<NotifBean>) msg.obj);
			}
			fragment.adapter.setList(fragment.notifList);
			fragment.adapter.notifyDataSetChanged();
			// A notice opened by id is scrolled to once, after the rows up to it are in the list.
			if (fragment.hasNotifId) {
				for (int i = 0; i < fragment.notifList.size(); i++) {
					if (fragment.notifList.get(i).getNid().equals(fragment.notifId)) {
						fragment.position = i;
					}
				}
				fragment.listView.setSelection(fragment.position);
				fragment.hasNotifId = false;
			}
			break;
		case NotifAllFragment.MSG_HISTORY_LOADED:
		case NotifAllFragment.MSG_REFRESH:
			// A history request has ended, with or without new rows.
			PopupHelper.getInstance().dismiss();
			fragment.loadingHistory = false;
			fragment.footerView.setEnabled(true);
			fragment.adapter.setList(fragment.notifList);
			fragment.adapter.notifyDataSetChanged();
			break;
		case NotifAllFragment.MSG_ADD_NOTIF:
		case NotifAllFragment.MSG_UPDATE_NOTIF:
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
