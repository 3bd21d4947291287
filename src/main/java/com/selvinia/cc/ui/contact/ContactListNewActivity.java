/*
 * Contact list screen built on ContactBaseActivity that registers itself as the load listener,
 * titles itself with the group name and starts a database lookup. When loading finishes it shows
 * the contact count, and if the list is empty it shows either a network-error or a no-contacts
 * message. Tapping that message starts the lookup again.
 */
package com.selvinia.cc.ui.contact;

import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.util.NetworkUtils;

public class ContactListNewActivity extends ContactBaseActivity implements ContactBaseActivity.LoadContactListener {

    @Override
    protected void initData() {
        super.initData();
        setLoadContactListener(this);
        if (group != null) {
            changeCenterContent(group.getName());
            getContactfromDataBase();
        }
    }

    @Override
    public void loadContactPrepare() {

    }

    @Override
    public void loadContactFinish() {
        String str = String.format(getString(R.string.str_contact_size), "" + listContact.size());
        tvContactSize.setText(str);
        tvContactSize.setVisibility(View.VISIBLE);
        // The empty-state text depends on connectivity, and in both cases a tap on it retries
        // through the listener set in setListener.
        if (listContact == null || listContact != null && listContact.size() == 0) {
            if (!NetworkUtils.hasNetWork(this)) {
                tvloadding.setText("网络异常，请点击重试");
            } else {
                tvloadding.setText("暂无联系人");
            }
            tvloadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvloadding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getContactfromDataBase();
            }
        });
    }
}
