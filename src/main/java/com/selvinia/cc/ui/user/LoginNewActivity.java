/*
 * Login screen that fills in a saved phone and password, checks what the user enters, and sends a
 * login through the inherited addLoginRequest. loginClick validates the phone and password, stores
 * them in fields, and calls loginUser. loginUser goes ahead only after the privacy popup has been
 * accepted, which is recorded in the "show_privates" preference. Accepting the popup sets that
 * flag, starts the push, analytics and ad SDKs, and re-runs loginUser if a login attempt opened
 * it. A password equal to the prefilled one is sent unchanged; any other password is MD5-hashed
 * first.
 */
package com.selvinia.cc.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClearableEditText;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class LoginNewActivity extends BaseActivity {

    ClearableEditText et_mobile;
    ClearableEditText et_passwd;
    ImageView iv_dl1;
    ImageView iv_dl2;

    TextView tv_findpasswd;

    /**
     * Vertical position of the login button, used to place toasts next to it. loginClick sets it,
     * and loginUser reuses it even when it runs later from the popup or the permission callback.
     */
    int yOffset;

    /**
     * Password loaded from the saved user in initData. When the submitted text equals it,
     * loginUser sends it without hashing.
     */
    String dataPassword = "";

    String mobile = "";
    String passwd = "";

    /**
     * Keeps the privacy popup from opening more than once until loginUser resets it to false.
     * Between resets, window focus changes alone cannot reopen it.
     */
    boolean isShowPop = false;

    @Override
    protected View getCenterView() {
        // With a null parent, the inflated root's layout params from XML are not applied here; the
        // base class places the returned view.
        View view = LayoutInflater.from(this).inflate(R.layout.login_2, null);
        return view;
    }

    @Override
    protected void findViews() {
        hideBack();

        et_mobile = (ClearableEditText) findViewById(R.id.mobile_et);
        et_mobile.setFocusable(true);
        et_mobile.setFocusableInTouchMode(true);
        et_mobile.requestFocus();
        et_passwd = (ClearableEditText) findViewById(R.id.passwd_et);
        iv_dl1 = (ImageView) findViewById(R.id.login_divideline1_iv);
        iv_dl2 = (ImageView) findViewById(R.id.login_divideline2_iv);

        // bt_login is not declared in this class, so it comes from BaseActivity, which also uses
        // it when the button is re-enabled.
        bt_login = (Button) findViewById(R.id.login_login_bt);

        tv_findpasswd = (TextView) findViewById(R.id.login_findpasswd_tv);

        String content = getResources().getString(R.string.login_tv_findpasswd_1);
        SpannableString sp = new SpannableString(content);
        // The underline spans the whole string. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge from being underlined.
        sp.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_findpasswd.setTextSize(14);
        tv_findpasswd.setText(sp);

    }

    @Override
    protected void setListener() {

        findViewById(R.id.login_register_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogNewActivity.actionStart(LoginNewActivity.this,getString(R.string.str_xwg_522));
            }
        });
        tv_findpasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginNewActivity.this, FindPasswordActivity.class));
            }
        });

        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches set the same divider drawable, so focus only toggles the clear
                // button.
                if (et_mobile.hasFocus()) {
                    et_mobile.setClearVisible(true);
                    iv_dl1.setBackgroundResource(R.drawable.input_black);
                } else {
                    et_mobile.setClearVisible(false);
                    iv_dl1.setBackgroundResource(R.drawable.input_black);
                }
            }
        });

        et_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action moves focus to the password field, and returning true
                // consumes the event. Other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_passwd.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (et_passwd.hasFocus()) {
                    et_passwd.setClearVisible(true);
                    iv_dl2.setBackgroundResource(R.drawable.input_black);
                } else {
                    et_passwd.setClearVisible(false);
                    iv_dl2.setBackgroundResource(R.drawable.input_black);
                }

            }
        });


    }

    @Override
    protected void initData() {
        hideBack();

        changeCenterContent(getString(R.string.login_title_icon_name_1));

        // The shared-preference user is applied first, then the first LitePal Clientuser. When
        // both exist, the database record overwrites the fields.
        Clientuser user = XwgUtils.getShareUser();
        try{
            if(user!=null){
                et_mobile.setText(user.getMobile());
                dataPassword = user.getPasswd();
                et_passwd.setText(dataPassword);
                if (!StringUtil.isEmpty(user.getMobile())) {
                    // Moves the cursor to the end of the filled text.
                    et_mobile.setSelection(user.getMobile().length());
                }
                if (!StringUtil.isEmpty(dataPassword)) {
                    et_passwd.setSelection(dataPassword.length());
                }
            }
            Clientuser client2 = LitePal.findFirst(Clientuser.class);
            if(client2!=null){
                et_mobile.setText(client2.getMobile());
                dataPassword = client2.getPasswd();
                et_passwd.setText(dataPassword);
                if (!StringUtil.isEmpty(client2.getMobile())) {
                    et_mobile.setSelection(client2.getMobile().length());
                }
                if (!StringUtil.isEmpty(dataPassword)) {
                    et_passwd.setSelection(dataPassword.length());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 登录
     */
    public void loginClick(View v) {

        hideSoftInput();

        // Only the phone is trimmed. Spaces in the password count toward its length and are sent.
        mobile = et_mobile.getText().toString().trim();
        passwd = et_passwd.getText().toString();

        if (!TextUtils.isEmpty(mobile)) {
            TextUtils.isEmpty(passwd);
        }

        yOffset = getYLoc(bt_login);

        // The checks run in order: empty phone, empty password, exactly 11 characters, then the
        // StringUtil.isMobile pattern. For example, the 10-digit "1380013800" stops at the length
        // check. Each failure re-enables the button and shows a toast at yOffset.
        if (TextUtils.isEmpty(mobile)) {
            bt_login.setEnabled(true);
            Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入手机号", yOffset);
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            bt_login.setEnabled(true);
            Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入密码", yOffset);
            return;
        }
        if (mobile.length() != 11) {
            bt_login.setEnabled(true);
            Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入正确的手机号", yOffset);
            return;
        } else {
            if (!StringUtil.isMobile(mobile)) {
                bt_login.setEnabled(true);
                Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入正确的手机号", yOffset);
                return;
            }
        }

        loginUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button on every resume, because loginUser disables it while a hashed
        // login is in flight.
        bt_login.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        bt_login.setEnabled(true);
        // For the back key, super.onKeyDown is not called, so the base key handling is bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back goes to the home page instead of leaving this screen
            intentHome();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, the grant results are not inspected, and the flow goes on to
        // loginUser either way.
        if (requestCode == 3) {
            try {

                // The inner catch keeps a failed first-run cleanup from stopping the login below.
                try {

                    // The array argument is the default, so a missing key reads as true. The first
                    // run deletes the SD database and then stores false, so this happens only
                    // once.
                    boolean isFirst = SharePrefrenceUtil.instance(getApplicationContext()).getBoolean("isFirstStart", new boolean[]{true});
                    DebugUtils.error("isFirstStart:", isFirst + "");
                    //应用第一次启动
                    if (isFirst) {
                        FileUtils.deleteSDDataBase();
                        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("isFirstStart", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loginUser();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void loginUser() {

        // Resetting the flag lets showPrivatesView open the popup again if the user dismissed it
        // on an earlier attempt.
        isShowPop = false;

        if(showPrivatesView(true)){
            // Unchanged prefilled text is sent as is and the button stays enabled. Typed text must
            // be 6 to 15 characters: "abc12" (5) gets the length toast, while "abc123" is replaced
            // by its MD5 hash before sending.
            if (passwd.equals(dataPassword)) {
                addLoginRequest(mobile, passwd, yOffset);
            } else {
                if (passwd.length() >= 6 && passwd.length() <= 15) {
                    // The passwd field now holds the hash, and that is the value addLoginRequest
                    // receives.
                    passwd = DataFormatUtil.md5(passwd);
                    bt_login.setEnabled(false);
                    addLoginRequest(mobile, passwd, yOffset);
                } else {
                    bt_login.setEnabled(true);
                    Utils.showToastSpecifiedLoc(getApplicationContext(), "密码不能小于6位或大于15位", yOffset);
                }
            }
        }else{
            // The preference was not yet set, so the popup has just been shown. Login resumes from
            // its OK callback instead.
            bt_login.setEnabled(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the privacy popup when the window first gains focus, if it has not been accepted.
        // The false argument means accepting it here does not start a login.
        if(hasFocus){
            showPrivatesView(false);
        }
    }

    /**
     * Returns the preference value read before any popup is shown, so accepting inside the
     * callback does not change this call's result. The preference defaults to false when the key
     * is missing.
     */
    private boolean showPrivatesView(boolean isFromLoginClcik){
        boolean isStart = SharePrefrenceUtil.instance(this).getBoolean("show_privates",new boolean[]{false});
        if(!isStart && !isShowPop){
            isShowPop = true;
            PopupWindowUtil.getInstance().initPrivatesView(LoginNewActivity.this, layout_center, new OKListenter() {
                @Override
                public void okClick(String edit) {

                }

                @Override
                public void okClick() {
                    try{
                        // The flag is saved before loginUser is re-run, so that call's
                        // showPrivatesView returns true instead of opening the popup again.
                        SharePrefrenceUtil.instance(LoginNewActivity.this).saveBoolean("show_privates",true);
                        XwgUtils.initUpush(getApplicationContext());

                        UMConfigure.submitPolicyGrantResult(LoginNewActivity.this, true);

                        initAdvertData();
                        // Only a popup opened by a login attempt continues into loginUser. The
                        // window-focus popup just records consent and starts the SDKs.
                        if(isFromLoginClcik)
                            loginUser();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancelClick() {

                }
            });
        }
        return isStart;

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    private void initAdvertData(){


        initAdevert();


    }

    /**
     * The three option maps are passed to GlobalSetting before GDTAdSdk.init is called with the
     * app id from Constants.
     */
    private void initAdevert(){
        Map<String,Boolean> map = new HashMap<>();
        map.put("mac_address",false);
        map.put("android_id",true);
        GlobalSetting.setAgreeReadPrivacyInfo(map);
        Map<String,Boolean> map2 = new HashMap<>();
        map2.put("soate",false);
        GlobalSetting.setConvOptimizeInfo(map2);
        Map<String,String > map3 = new HashMap<>();
        map3.put("shakable","0");
        GlobalSetting.setExtraUserData(map3);


        GDTAdSdk.init(getApplicationContext(), Constants.AD_APPID);
    }
}
