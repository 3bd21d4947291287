package com.selvinia.cc.ui.contact;

import android.view.View;

import com.selvinia.cc.util.CommonUtil;

/**
 * 下一步：有选中的联系人时按来源完成选择，处理期间按钮不可用
 */
class NextButtonClickListener implements View.OnClickListener {

    ContactListActivity activity;

    NextButtonClickListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter != null && activity.adapter.listSelect != null && activity.adapter.listSelect.size() > 0) {
            v.setEnabled(false);
            activity.onConfirmSelection();
        } else {
            CommonUtil.showToast(activity.getApplicationContext(), "请选择联系人");
        }
    }
}
