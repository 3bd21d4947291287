/*
 * Activity whose lifecycle hooks are all empty and whose getCenterView returns null.
 */
package com.selvinia.cc.ui.notice.sms;

import android.view.View;

import com.selvinia.cc.ui.BaseActivity;

public class SmsContactList extends BaseActivity {

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }
}
