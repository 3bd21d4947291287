/*
 * Shows HTML announcement text, passed as an intent extra, in a disabled RichEditor under the
 * title "预览".
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.string.StringUtil;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 通知 预览
 *
 */
public class AnnouncePreviewActivity extends BaseActivity {

    RichEditor et_content;
    private String content;

    /**
     * The content is passed as an HTML string under the key "strContent".
     */
    public static void actionStart(Activity activity, String strContent) {
        activity.startActivity(new Intent(activity, AnnouncePreviewActivity.class)
                .putExtra("strContent", strContent));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_preview, null);
    }

    @Override
    protected void findViews() {
        et_content = (RichEditor) findViewById(R.id.writtennotification_content_et);
        // Disabling the editor keeps the preview from being edited.
        et_content.setEnabled(false);
    }

    @Override
    protected void initData() {
        tvCenter.setText("预览");
        content = getIntent().getStringExtra("strContent");
        // Empty or missing content leaves the editor blank instead of calling setHtml.
        if (!StringUtil.isEmpty(content))
            et_content.setHtml(content);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
