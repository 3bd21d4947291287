package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.string.StringUtil;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 通知内容编辑: edits the announcement's HTML in a rich editor and hands it back under
 * "strContent" for request code 10015.
 */
public class AnnounceContentEditActivity extends BaseActivity {

    RichEditor et_content;
    private String content;

    public static void actionStart(Activity activity, String strContent) {
        activity.startActivityForResult(new Intent(activity, AnnounceContentEditActivity.class)
                .putExtra("strContent", strContent), 10015);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_preview, null);
    }

    @Override
    protected void findViews() {
        et_content = (RichEditor) findViewById(R.id.writtennotification_content_et);
    }

    @Override
    protected void initData() {
        tvCenter.setText("编辑内容");
        changeRightMarkButton("完成");
        content = getIntent().getStringExtra("strContent");
        if (!StringUtil.isEmpty(content))
            et_content.setHtml(content);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightMarkClick() {
        setResult(RESULT_OK, new Intent().putExtra("strContent", et_content.getHtml()));
        finish();
    }
}
