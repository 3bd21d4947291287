package com.selvinia.cc.ui.chat;

import android.content.Context;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.util.Utils;

/**
 * Answer to a click on a service account's menu item. The account replies with a message of its
 * own, which arrives like any other; only a refusal (status other than 1) or a failed request is
 * shown here.
 */
class MenuClickMsgCallback extends QGHttpHandler<StatusBean> {

	final ChatServiceActivity activity;

	MenuClickMsgCallback(ChatServiceActivity activity, Context context, boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
	}

	@Override
	public void onGetDataSuccess(StatusBean result) {
		if (result != null && result.getStatus() != 1 && result.getMessage() != null) {
			Utils.showToast(activity.getApplicationContext(), result.getMessage());
		}
	}

	@Override
	public void onNetWorkFailure() {
		Utils.showToast(activity.getApplicationContext(), "网络连接失败，请检查您的网络设置");
	}

	@Override
	public void onNetWorkTimeOut() {
		Utils.showToast(activity.getApplicationContext(), "网络连接超时，请重试");
	}
}
