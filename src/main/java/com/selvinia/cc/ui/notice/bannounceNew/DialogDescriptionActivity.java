/*
 * Shows a text passed in the "strContent" extra on a dialog-style screen that getCenterView
 * supplies to BaseActivity, with a tips view switched by the "showtips" extra. initData uses the
 * views that findViews looked up, so findViews must run before it. Touching outside and the back
 * key both do nothing, which leaves the close button, finishing without an exit animation, as the
 * only way out.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.string.StringUtil;

public class DialogDescriptionActivity extends BaseActivity implements OnClickListener {


    private TextView content;
    private String str_content;
    private TextView tips;
    private boolean showTips;

    /**
     * Omits the "showtips" extra, so initData falls back to true and the tips are shown;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void actionStart(Context context, String content) {
        Intent intent = new Intent(context, DialogDescriptionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("strContent", content);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String content, boolean isShowTips) {
        Intent intent = new Intent(context, DialogDescriptionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("strContent", content).putExtra("showtips", isShowTips);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dialog_description, null);
        return view;
    }

    @Override
    protected void findViews() {
        setFinishOnTouchOutside(false);
        content = (TextView) findViewById(R.id.content);
        tips = (TextView) findViewById(R.id.tips);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hideTitle();
        str_content = getIntent().getStringExtra("strContent");
        // Defaults to true when the extra is absent.
        showTips = getIntent().getBooleanExtra("showtips", true);
        if (showTips) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        // A null or empty text leaves whatever the layout put in the TextView.
        if (!StringUtil.isEmpty(str_content)) {
            content.setText(str_content);
            // multi-line text is left aligned, a single line centered
            content.post(() -> {
                // Posting defers the check until after layout, when getLineCount reflects the
                // wrapped lines; called directly it returns 0 before the first layout.
                if (content.getLineCount() > 1) {
                    content.setGravity(Gravity.LEFT);
                }else{
                    content.setGravity(Gravity.CENTER);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                // Passing 0 for both animations removes the closing transition.
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * The empty body without a super call means the back key cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {

    }
}
