package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvinia.cc.bean.sql.Contactinfo;

/**
 * 点击搜索结果打开该公众号的详情
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {

    ContactSearchActivity activity;

    SearchResultClickListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contactinfo contact = activity.adapter.getItem(position);
        if (contact != null) {
            activity.startActivity(new Intent(activity, PublicAcountDetailActivity.class).putExtra("contact", contact));
        }
    }
}
