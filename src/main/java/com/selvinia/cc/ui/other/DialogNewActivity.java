/*
 * Shows a modal message dialog as its own activity, started through actionStart with the text and
 * an optional title flag. Back presses and outside touches are both blocked, so the close button
 * is the only way to dismiss it. Text that wraps onto several lines is left-aligned, and a single
 * line is centered.
 */
package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.string.StringUtil;

public class DialogNewActivity extends Activity implements View.OnClickListener {

    private TextView title, content;
    private String str_content;
    private boolean isShowTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_new);
        // Together with the empty onBackPressed, this leaves the close button as the only way out.
        setFinishOnTouchOutside(false);


        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        findViewById(R.id.close).setOnClickListener(this);
        initData();
    }

    public static void actionStart(Context context, String strContent) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the dialog from a non-activity Context.
        Intent it = new Intent(context, DialogNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("strContent", strContent);
        context.startActivity(it);
    }

    public static void actionStart(Context context, String strContent, boolean isShowTitle) {
        Intent it = new Intent(context, DialogNewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("strContent", strContent);
        it.putExtra("isShowTitle", isShowTitle);
        context.startActivity(it);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                // Zero transitions remove the exit animation.
                overridePendingTransition(0, 0);
                break;
        }
    }


    protected void initData() {
        str_content = getIntent().getStringExtra("strContent");

        // Defaults to true, so the two-argument actionStart always shows the title.
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);
        if (isShowTitle) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // Empty or absent content leaves the layout's own text untouched.
        if (!StringUtil.isEmpty(str_content)) {
            content.setText(str_content);
            // Line count is only known after layout, hence the post; example: text wrapping to 2
            // lines is left-aligned, a single line is centered.
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() > 1) {
                        content.setGravity(Gravity.LEFT);
                    } else {
                        content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
    }
}
