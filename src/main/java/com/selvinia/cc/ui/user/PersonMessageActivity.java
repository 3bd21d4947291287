/*
 * Activity that overrides the four BaseActivity hooks with empty bodies; getCenterView returns
 * null, so it supplies no center view.
 */
package com.selvinia.cc.ui.user;

import android.view.View;

import com.selvinia.cc.ui.BaseActivity;

public class PersonMessageActivity extends BaseActivity {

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
