/*
 * Sets a new password for a phone number using an auth code from the launching Intent, then logs
 * in with it. saveAndLogin(View) validates the two password fields, MD5-hashes the password, and
 * calls the private saveAndLogin, which sends editPasswordByAuthcode. Status 1 passes the phone
 * and the hashed password to the inherited addLoginRequest. Status -1, network failure or timeout
 * shows a toast and posts a delayed message, and the handler makes the button clickable again 500
 * ms later. The button is made unclickable right after the request is started.
 */
package com.selvinia.cc.ui.user;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.widget.ClearableEditText;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 设置密码页面
 */
public class SetPasswordActivity extends BaseActivity {

    TextView tvPhone;
    ClearableEditText etPassword;
    ClearableEditText etPasswordConfirm;
    ImageView ivPassword, ivPasswordConfirm;
    /**
     * After validation, strPassword holds the MD5 hash, and both the password change and the login
     * use it.
     */
    String authcode, strPhone, strPassword, strPasswordConfirm;


    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.set_password, null);
        return view;
    }

    @Override
    protected void findViews() {
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etPassword = (ClearableEditText) findViewById(R.id.etPassword);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        etPassword.requestFocus();
        etPasswordConfirm = (ClearableEditText) findViewById(R.id.etPasswordConfirm);
        // btnSaveAndLogin is inherited from BaseActivity, not declared here.
        btnSaveAndLogin = (Button) findViewById(R.id.btnSaveAndLogin);
        ivPassword = (ImageView) findViewById(R.id.ivPassword);
        ivPasswordConfirm = (ImageView) findViewById(R.id.ivPasswordConfirm);
    }

    @Override
    protected void setListener() {

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches set the same drawable, so focus only toggles the clear button.
                if (etPassword.hasFocus()) {
                    etPassword.setClearVisible(true);
                    ivPassword.setBackgroundResource(R.drawable.input_black);
                } else {
                    ivPassword.setBackgroundResource(R.drawable.input_black);
                    etPassword.setClearVisible(false);
                }
            }
        });
        etPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etPasswordConfirm.hasFocus()) {
                    etPasswordConfirm.setClearVisible(true);
                    ivPasswordConfirm.setBackgroundResource(R.drawable.input_black);
                } else {
                    ivPasswordConfirm.setBackgroundResource(R.drawable.input_black);
                    etPasswordConfirm.setClearVisible(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both values come from Intent extras "authcode" and "phone"; either is null if the
        // launching Intent omits it.
        authcode = getIntent().getStringExtra("authcode");
        strPhone = getIntent().getStringExtra("phone");

        changeCenterContent(getString(R.string.str_set_password));

        tvPhone.setText(strPhone);
    }

    /**
     * The handler ignores the message contents. Any message it receives makes the button clickable
     * again.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message arg0) {
            btnSaveAndLogin.setClickable(true);
        }
    };

    /**
     * 保存并登录
     */
    public void saveAndLogin(View view) {
        // yLoc places the later toasts next to the button, while the three empty-field toasts use
        // the default position.
        int yLoc = getYLoc(btnSaveAndLogin);
        strPassword = etPassword.getText().toString();
        strPasswordConfirm = etPasswordConfirm.getText().toString();
        // The checks run in order: empty phone, empty password, empty confirmation, phone pattern,
        // length 6 to 15, then match. For example, "abc123" and "abc124" pass the length check but
        // fail the match.
        if (StringUtil.isEmpty(strPhone)) {
            Utils.showToast(getApplicationContext(), "请输入手机号");
            return;
        }
        if (StringUtil.isEmpty(strPassword)) {
            Utils.showToast(getApplicationContext(), "请输入密码");
            return;
        }
        if (StringUtil.isEmpty(strPasswordConfirm)) {
            Utils.showToast(getApplicationContext(), "输入确认密码");
            return;
        }
        if (!StringUtil.isMobile(strPhone)) {
            Utils.showToastSpecifiedLoc(getApplicationContext(), "您输入的手机号无效", yLoc);
            return;
        }
        if (strPassword.length() < 6 || strPassword.length() > 15) {
            Utils.showToastSpecifiedLoc(getApplicationContext(), "密码不能小于6位或大于15位", yLoc);
            return;
        }
        if (!strPassword.equals(strPasswordConfirm)) {
            Utils.showToastSpecifiedLoc(getApplicationContext(), "两次密码输入不一致", yLoc);
            return;
        }
        hideSoftInput();

        // Hashing happens only after every check passes, so the comparison above uses the plain
        // text.
        strPassword = DataFormatUtil.md5(strPassword);
        saveAndLogin();
        // The button is made unclickable after the request call; the handler restores it on
        // failure.
        btnSaveAndLogin.setClickable(false);
    }

    /**
     * 修改密码
     */
    private void saveAndLogin() {
        final int yOffset = getYLoc(btnSaveAndLogin);
        // The boolean passed to QGHttpHandler along with the activity is its own option; its
        // callbacks below decide what follows.
        QGHttpRequest.getInstance().editPasswordByAuthcode(getApplicationContext(), strPhone, authcode, strPassword, new QGHttpHandler<Clientuser>(this, true) {
            @Override
            public void onGetDataSuccess(Clientuser t) {
                if (t != null) {
                    int status = t.getStatus();
                    // A null result, or any status other than 1 and -1, takes neither branch: no
                    // toast is shown and no message is posted.
                    switch (status) {
                        case 1: {
                            addLoginRequest(strPhone, strPassword, yOffset);
                            break;
                        }
                        case -1:
                            Utils.showToastSpecifiedLoc(getApplicationContext(), "设置密码失败", yOffset);
                            // The 500 ms delay keeps the button unclickable briefly after the
                            // failure toast.
                            handler.sendMessageDelayed(new Message(), 500);
                            break;
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToastSpecifiedLoc(getApplicationContext(), "网络连接失败，请检查您的网络设置", yOffset);
                handler.sendMessageDelayed(new Message(), 500);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                handler.sendMessageDelayed(new Message(), 500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This resets only the enabled state; the clickable flag is controlled separately by the
        // handler.
        btnSaveAndLogin.setEnabled(true);
    }


}
