package com.selvinia.cc.ui.contact;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.Contactlist;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.json.JsonChunker;

/**
 * 关注公众号的结果：成功时把公众号存为已关注（followtype 1），刷新界面和公众号列表，然后进入与它的会话
 */
class SubscribeCallback extends QGHttpHandler<Contactlist> {

	PublicAcountDetailActivity activity;
	Context context;

	SubscribeCallback(PublicAcountDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onGetDataSuccess(Contactlist result) {
		if (result == null)
			return;
		if (result.status == 1) {
			Contactinfo contact = activity.contact;
			if (JsonChunker.findContact(contact.getCcid()) == null) {
				contact.save();
			}
			ContentValues values = new ContentValues();
			values.put("followtype", 1);
			Contactinfo.updateAll(Contactinfo.class, values, "ccid=?", contact.getCcid());
			activity.subscribed = true;
			activity.subscribeButton.setText(activity.getString(R.string.str_unsubcribe));
			activity.updateSubscribeView();
			DataObserverManager.getInstance().notifyPublicListChanged();
			activity.openChat();
		} else {
			CommonUtil.showToast(context, "请求失败");
		}
	}

	@Override
	public void onNetWorkTimeOut() {
		CommonUtil.showToast(context, "网络连接超时，请重试");
	}

	@Override
	public void onNetWorkFailure() {
		CommonUtil.showToast(context, R.string.str_network_failed);
	}
}
