package com.selvinia.cc.ui.contact;

import com.selvinia.cc.ui.listener.OKListenter;

/**
 * “取消关注成功”提示：确定后关闭详情界面
 */
class UnsubscribeTipListener implements OKListenter {

	PublicAcountDetailActivity activity;

	UnsubscribeTipListener(PublicAcountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void okClick() {
		activity.finish();
	}

	@Override
	public void okClick(String text) {
	}

	@Override
	public void cancelClick() {
	}
}
