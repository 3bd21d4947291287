/*
 * First step of password recovery: the user enters a phone number, nextonClick checks that it is
 * present and a valid mobile number, then asks for confirmation in a popup. Confirming calls
 * sendSms, which requests an SMS code from the server. A status of 1 opens
 * FillVerificationCodeActivity with the number in the "phone" extra; other statuses and network
 * failures show toasts positioned at the next button.
 */
package com.selvinia.cc.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsAuthorityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class FindPasswordActivity extends BaseActivity {

    EditText et_phone;
    Button bt_next;
    /**
     * Kept as the anchor view for the confirmation popup.
     */
    View parentView;
    @Override
    protected View getCenterView() {
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_findpasswd, null);
        return parentView;
    }


    @Override
    protected void findViews() {
        et_phone = (EditText) findViewById(R.id.findpswd_phone);
        bt_next = (Button) findViewById(R.id.findpswd_btnext);

        // The cursor stays hidden until the first touch turns it on.
        et_phone.setCursorVisible(false);

    }

    @Override
    protected void setListener() {
        et_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the cursor and moves it to the start of the field; returning false lets
                // the EditText still handle the touch itself.
                et_phone.setCursorVisible(true);
                et_phone.setSelection(0);
                return false;
            }
        });

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // The next button is clickable only at exactly 11 characters; for example, 10 or
                // 12 digits make it unclickable.
                if (editable.length() == 11) {
                    bt_next.setClickable(true);
                } else {
                    bt_next.setClickable(false);
                }

            }
        };
        et_phone.addTextChangedListener(tw);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_findpasswd));
    }

    public void nextonClick(View v) {
        final int yloc = getYLoc(bt_next);
        // Leading and trailing spaces are trimmed before the empty and mobile-number checks.
        final String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastSpecifiedLoc(getApplicationContext(),"请输入手机号",yloc);
        } else {
            hideSoftInput();
            if (StringUtil.isMobile(phone)) {

                String titleStr = getResources().getString(R.string.str_phone_confirm);
                // The confirmation message embeds the prefix string and the entered number.
                String messageStr = String.format(getApplicationContext().getString(R.string.str_send_code_message),
                        getApplicationContext().getResources().getString(R.string.findpswd_86)+"  "+phone);

                PopupWindowUtil.getInstance().initCancelOkView(this, parentView,
                        new OKListenter() {
                            @Override
                            public void okClick() {
                                // The request is sent first, then the popup is closed; cancelling
                                // does nothing, so the user stays on this screen.
                                sendSms(phone);

                                PopupWindowUtil.getInstance().dismissPopuWindow();
                            }

                            @Override
                            public void cancelClick() {

                            }

                            @Override
                            public void okClick(String strContent) {

                            }
                        }, titleStr, messageStr);
            } else {
                Utils.showToastSpecifiedLoc(getApplicationContext(), "你输入的是一个无效的手机号码", yloc);
            }
        }
    }

    private void sendSms(final String phone){

        // Recomputed here because sendSms runs later, from the popup callback.
        final int yloc = getYLoc(bt_next);

        QGHttpRequest.getInstance().getAuthcode(getApplicationContext(),phone, new QGHttpHandler<SmsAuthorityBean>(this, true) {
            @Override
            public void onGetDataSuccess(SmsAuthorityBean smsAuthorityBean) {
                if(smsAuthorityBean != null){
                    // The same getAuthcode status codes produce different messages in
                    // FillVerificationCodeActivity's resend handler, for example -1 there means
                    // sending failed.
                    switch (smsAuthorityBean.status){
                        case -200:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"你输入的是一个无效的手机号码",yloc);
                            break;
                        case -1:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"用户不存在",yloc);
                            break;
                        case -2:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"验证码次数已达发送上限，本日内无法再发送",yloc);
                            break;

                        case 1:
                            // FillVerificationCodeActivity reads this "phone" extra in its
                            // findViews.
                            startActivity(new Intent(FindPasswordActivity.this, FillVerificationCodeActivity.class).putExtra("phone",phone));
                            break;

                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToastSpecifiedLoc(getApplicationContext(), "网络连接失败，请检查您的网络设置", yloc);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

}
