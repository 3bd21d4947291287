/*
 * Shows an undismissable exit notice whose message depends on the "from" extra. Confirming
 * relaunches MainActivity with KEY_EXIST_APP set to true and closes this screen.
 */
package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 退出app
 */
public class ExistDialogActivity extends Activity {


    /**
     * Extra key set to true on the MainActivity intent when the user confirms.
     */
    public static final String KEY_EXIST_APP = "exist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exist_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.str_exit_title);
        String from = getIntent().getStringExtra("from");
        // Example: from "-100" shows str_exit_content_100, "429" shows str_exit_content_429, and
        // null, empty or any other value falls back to str_exit_content.
        if (!StringUtil.isEmpty(from) && from.equals("-100"))
            ((TextView) findViewById(R.id.content)).setText(R.string.str_exit_content_100);
        else if (!StringUtil.isEmpty(from) && from.equals("429"))
            ((TextView) findViewById(R.id.content)).setText(R.string.str_exit_content_429);
        else
            ((TextView) findViewById(R.id.content)).setText(R.string.str_exit_content);

        ((TextView) findViewById(R.id.confirm)).setText("确 定");
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exist();
            }
        });
    }

    /**
     * 禁止系统back按钮销毁dialog
     */
    @Override
    public void onBackPressed() {
    }

    private void exist() {
        // MainActivity receives the exist flag, then this dialog finishes so it is not left on the
        // back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(KEY_EXIST_APP, true);
        startActivity(intent);
        finish();
    }
}
