/*
 * Lists the receipt modes through ReceipAdapter, passing it the launching intent's "position"
 * extra as the type.
 */
package com.selvinia.cc.ui.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ReceipAdapter;

/**
 * 选择回执
 */
public class SelectReceiptActivity extends BaseActivity {

    ListView listview;
    ReceipAdapter adapter;

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(this).inflate(R.layout.select_receipt, null);
        return centerView;
    }

    @Override
    protected void findViews() {
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The value is -1 when the caller supplies no "position" extra. It is handed to the
        // adapter unchanged.
        int type = getIntent().getIntExtra("position", -1);
        changeCenterContent("选择回执方式");
        adapter = new ReceipAdapter(this, type);
        listview.setAdapter(adapter);
    }


}
