/*
 * Shows a fixed receipt layout with the title bar hidden; it loads no data and sets no listeners.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.ActivityOrientationHook;

public class AnnouceDetailReceiptActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the hook runs ahead of the base activity's own creation
        // steps.
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_annouce_detail_receipt, null);
        return view;
    }

    @Override
    protected void findViews() {
        // Hiding the title is the only view setup this screen does.
        hideTitle();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
