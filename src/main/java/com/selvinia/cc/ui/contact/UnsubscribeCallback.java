package com.selvinia.cc.ui.contact;

import android.content.Context;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.Contactlist;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.util.CommonUtil;

/**
 * 取消关注的结果：1 成功，删除本地记录；-1 已取消，-2 公众号禁止取消关注，-3 无此公众号
 */
class UnsubscribeCallback extends QGHttpHandler<Contactlist> {

	PublicAcountDetailActivity activity;
	Context context;

	UnsubscribeCallback(PublicAcountDetailActivity activity, Context context, boolean isdialog) {
		super(context, isdialog);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onGetDataSuccess(Contactlist result) {
		if (result == null)
			return;
		switch (result.status) {
			case 1:
				activity.unsubscribe();
				break;
			case -1:
				CommonUtil.showToast(context, "已取消");
				break;
			case -2:
				CommonUtil.showToast(context, "公众号禁止取消关注");
				break;
			case -3:
				CommonUtil.showToast(context, "无此公众号");
				break;
			default:
				break;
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
