/*
 * Second step of password recovery: shows the phone number, takes the SMS code, and controls the
 * resend button with a countdown. startTimerService starts TimerService with 60 seconds and
 * registers a receiver for the "xwgcc.timer.count" broadcast. Each tick passes the remaining
 * seconds to refreshBtnView, which rewrites the button label and re-enables the button once the
 * count reaches zero; the receiver then stops the service. Tapping next sends the phone and code
 * to the server, and a status of 1 opens SetPasswordActivity with both values.
 */
package com.selvinia.cc.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsAuthorityBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 填写验证码
 */
public class FillVerificationCodeActivity extends BaseActivity {

    TextView tvPhone;
    Button btnRefresh, btnNext;
    EditText etCode;

    String strPhone;

    TextView tvSendCodeDesc;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.fill_phone_code,null);
    }

    @Override
    protected void findViews() {
        strPhone = getIntent().getStringExtra("phone");

        tvPhone = findViewById(R.id.tvPhone);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnNext = findViewById(R.id.btnNext);
        etCode = findViewById(R.id.etCode);

        tvSendCodeDesc = findViewById(R.id.tvSendCodeDesc);
        SpannableString spanStr = new SpannableString(getString(R.string.str_send_code_desc));
        // Colors the characters at indices 7 to 9 of the description string; the string must be at
        // least 10 characters long or setSpan throws.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spanStr);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The countdown starts as soon as the screen opens, since the previous screen has just
        // requested a code.
        startTimerService();

        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86)+"  "+strPhone);

        refreshCode = getResources().getString(R.string.str_get_code);
        // Shows the 60-second label at once, before the first broadcast arrives.
        refreshBtnView(60);
    }

    /**
     * Format string from R.string.str_get_code that takes the remaining seconds.
     */
    String refreshCode = "";
    String strRefreshCode = "";
    /**
     * For counts above zero, formats the label with the number, e.g. 60. At zero it formats with
     * an empty string, strips the empty "()" this leaves, and re-enables the button in blue with
     * white text. Disabling happens only in refreshCodeonClick.
     */
    private void refreshBtnView(int timerCnt) {
        if(timerCnt > 0){
            strRefreshCode = String.format(refreshCode, timerCnt);
        }else{
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }

        btnRefresh.setText(strRefreshCode);
    }

    public void refreshCodeonClick(View v) {
        // Computed once and captured by the callbacks, so toasts appear near the button.
        final int yloc = getYLoc(btnRefresh);
        // The countdown restarts before the request and the button is disabled regardless of the
        // outcome; only the timer reaching zero enables it again.
        startTimerService();

        btnRefresh.setBackgroundResource(R.drawable.login_btn_1);
        btnRefresh.setEnabled(false);

        QGHttpRequest.getInstance().getAuthcode(getApplicationContext(),strPhone, new QGHttpHandler<SmsAuthorityBean>(this, true) {
            @Override
            public void onGetDataSuccess(SmsAuthorityBean smsAuthorityBean) {
                if(smsAuthorityBean != null){
                    // Status codes other than -2, -1 and 1 produce no message.
                    switch (smsAuthorityBean.status){
                        case -2:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"验证码发送次数已达今日上限,无法再次发送",yloc);
                            break;

                        case -1:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"验证码发送失败",yloc);
                            break;

                        case 1:
                            Utils.showToastSpecifiedLoc(getApplicationContext(),"验证码发送成功",yloc);
                            break;
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToastSpecifiedLoc(getApplicationContext(),"网络连接失败，请检查您的网络设置",yloc);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    /**
     * Null until the first registerBroadcast; unRegisterBroadcast checks for that.
     */
    TimerBroadcastReceiver timerReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown service and releases the receiver when the screen goes away.
        stopTimerService();
    }

    private void stopTimerService() {
        stopService(new Intent(FillVerificationCodeActivity.this, TimerService.class));
        unRegisterBroadcast();
    }

    private void startTimerService() {
        startService(new Intent(FillVerificationCodeActivity.this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    private void registerBroadcast() {
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter filter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, filter);
    }

    private void unRegisterBroadcast() {
        // unregisterReceiver throws for a receiver that is not registered. This happens here
        // because the receiver already unregisters itself at zero and onDestroy then calls this
        // again, so the exception is caught and only printed.
        try {
            if (null != timerReceiver){
                unregisterReceiver(timerReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收倒计时广播，刷新重发按钮
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 0 and is treated as the end of the countdown.
            int timerCnt = intent.getIntExtra("timer_count", 0);
            if(timerCnt>0){
                refreshBtnView(timerCnt);
            }else{
                refreshBtnView(0);
                // Stops the service once the count reaches zero, so no further ticks arrive.
                stopTimerService();
            }
        }

    }

    String strCode = "";
    public void nextonClick(View v) {
        final int yloc = getYLoc(btnNext);
        // Stored in a field so the success callback can pass the code the user entered to the next
        // screen.
        strCode = etCode.getText().toString().trim();
        if(StringUtil.isEmpty(strCode)){
            Utils.showToastSpecifiedLoc(getApplicationContext(),"请输入验证码",yloc);
        }else{
            hideSoftInput();
            QGHttpRequest.getInstance().checkAuthcode(getApplicationContext(),strPhone,strCode, new QGHttpHandler<Clientuser>(this, true) {
                @Override
                public void onGetDataSuccess(Clientuser clientuser) {
                    if(clientuser != null){
                        int intState = clientuser.getStatus();
                        // -200 and -1 both mean a wrong code, -100 an unknown user, and 1 success;
                        // any other status shows nothing.
                        switch (intState){
                            case -200:
                                Utils.showToastSpecifiedLoc(getApplicationContext(),"请输入正确的验证码",yloc);
                                break;

                            case -1:
                                Utils.showToastSpecifiedLoc(getApplicationContext(),"请输入正确的验证码",yloc);
                                break;

                            case -100:
                                Utils.showToastSpecifiedLoc(getApplicationContext(),"用户不存在",yloc);
                                break;

                            case 1:
                                startActivity(new Intent(FillVerificationCodeActivity.this, SetPasswordActivity.class)
                                        .putExtra("authcode",strCode)
                                        .putExtra("phone",strPhone));
                                break;
                        }
                    }
                }
                @Override
                public void onNetWorkFailure() {
                    Utils.showToastSpecifiedLoc(getApplicationContext(),"网络连接失败，请检查您的网络设置",yloc);
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });

        }

    }

}
