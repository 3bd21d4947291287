/*
 * Collects a complaint of at most 140 characters and posts it to the server through the feedback
 * request. The input filter caps the length, and a text watcher keeps a remaining-characters
 * counter in step with the field. The title bar's right button, shown by initData, submits the
 * text and closes the screen once the server answers.
 */
package com.selvinia.cc.ui.person;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

/**
 * 投诉界面
 */
public class ComplainActivity extends BaseActivity {

    private EditText feedbackText;
    private TextView textLeft;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_complain, null);
    }

    @Override
    protected void findViews() {
        feedbackText = findViewById(R.id.feedback_text);
        textLeft = findViewById(R.id.feedback_text_left);
        changeCenterContent("投诉");
    }

    @Override
    protected void setListener() {
        // The filter enforces the 140-character cap, so the counter below never drops under 0.
        feedbackText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(140)
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left; for example, 25 characters typed gives 140 - 25 =
                // 115.
                textLeft.setText((140 - s.length()) + "");
            }
        };
        feedbackText.addTextChangedListener(watcher);

    }

    @Override
    protected void initData() {
        right_mark.setVisibility(View.VISIBLE);
        right_mark.setText("确定");
    }

    @Override
    protected void rightMarkClick() {

        // Whitespace-only text counts as empty. The text sent is not trimmed, so its length
        // includes leading and trailing spaces.
        String text = feedbackText.getText().toString();
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty( text.trim())){
            Utils.showToast(getApplicationContext(), "请先输入内容");
            return;
        }
        // The version and the text length are sent as strings by appending "".
        sendFeedbackData(XwgUtils.getUserUUID(getApplicationContext()), Utils.getVersion(getApplicationContext()) + "",
                text.length() + "", text,
                new QGHttpHandler<StatusBean>(this, true) {

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean obj) {
                        // Any parsed response counts as success; the status in the returned bean
                        // is not read.
                        Utils.showToast(getApplicationContext(), "发送成功");
                        hideSoftInput();
                        finish();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                });

    }


    private void sendFeedbackData(String userUUID, String versionName, String length, String text, QGHttpHandler<StatusBean> qgHttpHandler) {
        // Passes the application context to the request rather than this activity.
        QGHttpRequest.getInstance().sendFeedback(getApplicationContext(), userUUID, versionName, length, text, qgHttpHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
    }
}
