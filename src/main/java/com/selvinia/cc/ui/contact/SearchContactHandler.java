package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.util.CommonUtil;

/**
 * 公众号搜索结果：有结果时列出（关键字用于高亮），没有时显示提示
 */
class SearchContactHandler extends QGHttpHandler<ContactDetalBean> {

    ContactSearchActivity activity;
    String query;

    SearchContactHandler(ContactSearchActivity activity, Context context, boolean isdialog, String query) {
        super(context, isdialog);
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onGetDataSuccess(ContactDetalBean result) {
        if (result != null && result.user != null && result.user.size() > 0) {
            activity.adapter.setData(result.user, query);
            activity.adapter.notifyDataSetChanged();
            activity.emptyMessageView.setVisibility(View.GONE);
            activity.dataLayout.setVisibility(View.VISIBLE);
        } else {
            activity.adapter.setData(null, query);
            activity.adapter.notifyDataSetChanged();
            activity.dataLayout.setVisibility(View.GONE);
            activity.emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetWorkTimeOut() {
        CommonUtil.showToast(activity.getApplicationContext(), "网络连接超时，请重试");
    }

    @Override
    public void onNetWorkFailure() {
        CommonUtil.showToast(activity.getApplicationContext(), R.string.str_network_failed);
    }
}
