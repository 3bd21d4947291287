package com.selvinia.cc.ui.contact;

import android.app.Activity;
import android.view.View;

import com.selvinia.cc.util.popubwindow.PopupHelper;

/**
 * 取消转发：关闭弹窗和界面
 */
class ContactPopupClickListener implements View.OnClickListener {

    ContactListActivity activity;

    ContactPopupClickListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.getInstance().dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
