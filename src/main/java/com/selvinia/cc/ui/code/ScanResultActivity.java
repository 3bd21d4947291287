/*
 * Displays a string handed in through the "content" intent extra and lets the user copy it.
 * initData puts the extra into the view and sets the title bar texts. A tap on the text opens the
 * copy popup anchored to that view, using the text shown at that moment.
 */
package com.selvinia.cc.ui.code;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

public class ScanResultActivity extends BaseActivity{

    private TextView contentView;
    private String content;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_scan_result,null);
    }

    @Override
    protected void findViews() {
        contentView = (TextView) findViewById(R.id.scan_content);
    }

    @Override
    protected void setListener() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is read here rather than the field, so the popup copies exactly what is
                // displayed.
                String content = contentView.getText().toString();
                DebugUtils.debug1(content);
                PopupWindowUtil.getInstance().initPopupCopy(ScanResultActivity.this,content,v);
            }
        });
    }

    @Override
    protected void initData() {
        content = getIntent().getStringExtra("content");

        contentView.setText(content);
        changeLeftContent("返回");
        changeCenterContent("提示");
    }
}
