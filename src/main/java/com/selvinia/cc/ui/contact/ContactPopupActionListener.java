package com.selvinia.cc.ui.contact;

import android.app.Activity;

import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.MessageManagerSubject;

/**
 * 转发确认：确定后把待转发的消息发给 ccid（contactType 1 为个人，2 为群）并关闭界面
 */
class ContactPopupActionListener implements OKListenter {

    ContactListActivity activity;
    String ccid;
    String username;
    int contactType;

    ContactPopupActionListener(ContactListActivity activity, String ccid, String username, int contactType) {
        this.activity = activity;
        this.ccid = ccid;
        this.username = username;
        this.contactType = contactType;
    }

    @Override
    public void okClick() {
        MessageManagerSubject.getInstance().tranferMessage(ccid, username, contactType);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void okClick(String text) {
    }

    @Override
    public void cancelClick() {
    }
}
