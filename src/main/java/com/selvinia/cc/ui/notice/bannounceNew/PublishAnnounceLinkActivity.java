/*
 * Collects an article link for a notice as a title and a URL. Both must be non-empty; an empty one
 * shows a toast and keeps the screen open. When both are filled, it returns them to the calling
 * activity as a result.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.string.StringUtil;

//发通知->添加文章链接
public class PublishAnnounceLinkActivity extends BaseActivity {
    private EditText etInput;
    private EditText etInput2;
    private TextView tvSure;

    /**
     * Uses request code 1000. The caller's `onActivityResult` receives `RESULT_OK` with
     * "key_link_title" and "key_link". Leaving by back press returns no extras.
     */
    public static void actionStart(Activity pa) {
        Intent intent = new Intent(pa, PublishAnnounceLinkActivity.class);
        pa.startActivityForResult(intent, 1000);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_announce_link, null);
    }

    @Override
    protected void findViews() {
        etInput = findViewById(R.id.etInput);
        etInput2 = findViewById(R.id.etInput2);
        tvSure = findViewById(R.id.tvSure);
    }

    @Override
    protected void setListener() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSure();
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent("添加文章链接");
    }

    /**
     * The title is checked before the link, and each has its own toast message. Text is passed on
     * exactly as typed, with no trimming.
     */
    private void clickSure() {
        String title = etInput.getText().toString().toString();
        String link = etInput2.getText().toString().toString();
        if (StringUtil.isEmpty(title)) {
            Utils.showToast(getApplicationContext(), getString(R.string.str_xwg_386_1));
            return;
        }
        if (StringUtil.isEmpty(link)) {
            Utils.showToast(getApplicationContext(), getString(R.string.str_xwg_387_1));
            return;
        }
        // The soft keyboard is hidden before the activity finishes.
        hideSoftInput();
        Intent intent = new Intent();
        intent.putExtra("key_link_title", title);
        intent.putExtra("key_link", link);
        // The result must be set before `finish` so it is delivered to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }
}
