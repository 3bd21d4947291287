package com.selvinia.cc.ui.notice.fragment;

import android.content.Context;
import android.os.Message;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Applies the task tab's list changes on the main thread: a page read from the database
 * (MSG_REFRESH, rows in obj), new or changed tasks, and the end of a history request.
 */
public class UiHandler extends WeakRefHandler {
	private final WeakReference<NotifTaskFragment> fragmentRef;

	public UiHandler(NotifTaskFragment fragment, Context context) {
		super(context);
		fragmentRef = new WeakReference<NotifTaskFragment>(fragment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		NotifTaskFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.adapter == null) {
			return;
		}
		switch (msg.what) {
		case NotifTaskFragment.MSG_REFRESH:
			// Rows read for a task opened by id are every stored task, so they replace the list.
			if (fragment.hasTaskId) {
				fragment.notifList.clear();
			}
			if (msg.obj != null) {
				fragment.notifList.addAll((List<NotifBean>) msg.obj);
			}
			fragment.adapter.setData(fragment.notifList);
			fragment.adapter.notifyDataSetChanged();
			// A task opened by id is scrolled to once, after the rows up to it are in the list.
			if (fragment.hasTaskId) {
				fragment.locateSelected(fragment.notifList);
				fragment.listView.setSelection(fragment.selectedIndex);
				fragment.hasTaskId = false;
			}
			break;
		case NotifTaskFragment.MSG_HISTORY_LOADED:
			// A history request has ended, with or without new rows.
			PopupHelper.getInstance().dismiss();
			fragment.loadingHistory = false;
			fragment.footerView.setEnabled(true);
			fragment.adapter.setData(fragment.notifList);
			fragment.adapter.notifyDataSetChanged();
			break;
		case NotifTaskFragment.MSG_NEW_ITEM:
		case NotifTaskFragment.MSG_UPDATE_ITEM:
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
