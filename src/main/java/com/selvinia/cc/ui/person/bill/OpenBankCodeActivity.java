/*
 * Runs the step of bank account opening where the user enters the SMS code. initData takes the
 * BankBean, starts a 60-second TimerService and registers a receiver whose ticks count down on the
 * resend button; at zero the button is enabled again and the timer stops. Resending restarts the
 * timer and sends card validation again through initViews, which on success stores the returned
 * customer id as the app user id. The top-right confirm mark sends the typed code with that user
 * id, and a successful opening writes the account numbers back into bankInfo, saves it locally,
 * notifies page listeners and closes the screen.
 */
package com.selvinia.cc.ui.person.bill;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankOpenBean;
import com.selvinia.cc.bean.CheckBankBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.manager.PageListener;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.ui.other.GetPhotoActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 银行卡开户-输入验证码
 */
public class OpenBankCodeActivity extends BaseActivity implements PageListener {
    /**
     * Code-entry step of bank account opening. Needs a BankBean in the "bank_info" extra and
     * closes without one. A "code" extra is not shown: the user types the code texted to the phone.
     */
    EditText codeInput;
    TextView phoneText;
    /**
     * Mobile number taken from bankInfo and shown after the prefix string.
     */
    String phone;

    Button refreshButton;

    /**
     * countdownFormat is the string resource that String.format fills with the seconds left;
     * countdownText holds the last label put on the button.
     */
    String countdownFormat = "", countdownText = "";
    /**
     * The receiver registered by bindTouchListener; unregisterTimerReceiver unregisters whichever
     * instance this field holds at that moment.
     */
    TimerBroadcastReceiver timerReceiver;
    /**
     * Shared, mutable request bean: validation and submission each set their own transaction code
     * on it before sending, and a successful opening writes the account numbers back into it.
     */
    private BankBean bankInfo;
    TextView sendCodeDesc;

    /**
     * First set from the "code" extra in initData, then replaced by the trimmed input when the
     * user confirms.
     */
    String code = "";

    @SuppressLint("InflateParams")
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank_code, null);
    }

    @Override
    protected void findViews() {
        phoneText = (TextView) findViewById(R.id.tvPhone);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        codeInput = (EditText) findViewById(R.id.etCode);
        sendCodeDesc = (TextView) findViewById(R.id.tvSendCodeDesc);
        SpannableString spannableString = new SpannableString(getString(R.string.str_send_code_desc));
        // Colors the characters from index 7 up to, but not including, 10; setSpan throws
        // IndexOutOfBoundsException if the resource string is shorter than 10 characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendCodeDesc.setText(spannableString);
    }

    @Override
    protected void initData() {
        bankInfo = (BankBean) getIntent().getSerializableExtra("bank_info");
        code = (String) getIntent().getSerializableExtra("code");

        // Without a BankBean nothing else runs, so no timer is started and no receiver is
        // registered.
        if (bankInfo == null) {
            finish();
            return;
        }

        // Concatenating with "" always gives a String, which is the text "null" when the getter
        // returns null.
        phone = bankInfo.getMobilePhone() + "";
        // Starts the 60-second countdown as soon as the screen opens.
        bindClickListeners();
        changeLeftContent(getString(R.string.str_fill_code));
        phoneText.setText(getString(R.string.findpswd_86) + "  " + phone);
        countdownFormat = getResources().getString(R.string.str_get_code);
        // Puts 60 on the button right away instead of the bare format string before the first tick
        // arrives.
        updateCountdown(60);
        changeRightMark("确定");
        right_mark.setPadding(20, 20, 20, 20);
        right_mark.setBackgroundResource(R.drawable.shape_stroke);
    }

    /**
     * For count > 0 only the label changes; for example, 42 is formatted into the countdown text,
     * while the enabled state and colors stay as they are.
     */
    private void updateCountdown(int count) {
        if (count > 0) {
            countdownText = String.format(countdownFormat, count);
        } else {
            // At zero the placeholder gets "", and removing "()" drops an empty pair of
            // parentheses left around it; the button then turns blue with white text and becomes
            // clickable again.
            countdownText = String.format(countdownFormat, "");
            countdownText = countdownText.replace("()", "");
            refreshButton.setBackgroundResource(R.drawable.shape_blue);
            refreshButton.setEnabled(true);
            refreshButton.setTextColor(getResources().getColor(R.color.white));
        }
        refreshButton.setText(countdownText);
    }

    /**
     * Resend flow: restarts the 60-second timer, greys out and disables the button until the
     * countdown reaches zero, and sends card validation again through initViews.
     */
    public void refreshCodeonClick(View view) {
        com.selvinia.cc.util.popubwindow.PopupWindowUtil.getInstance().getViewYLoc(this, refreshButton);
        bindClickListeners();
        refreshButton.setBackgroundResource(R.drawable.login_btn_1);
        refreshButton.setEnabled(false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer service and unregisters the receiver so that no tick reaches
        // updateCountdown after the views are gone.
        initPrefs();
        PageNotifier.getInstance().removeListener(this);
    }

    private void initPrefs() {
        Intent timerService = new Intent(this, TimerService.class);
        stopService(timerService);
        unregisterTimerReceiver();
    }

    /**
     * Starts TimerService with a "timer_count" of 60, then registers a new receiver through
     * bindTouchListener.
     */
    private void bindClickListeners() {
        Intent timerService = new Intent(this, TimerService.class);
        startService(timerService.putExtra("timer_count", 60));
        bindTouchListener();
    }


    private void bindTouchListener() {
        timerReceiver = new TimerBroadcastReceiver();
        // Listens for the "xwgcc.timer.count" action; the seconds left arrive in the "timer_count"
        // extra.
        IntentFilter intentFilter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, intentFilter);
    }

    private void unregisterTimerReceiver() {
        // 取消广播接收器
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // This happens when the countdown already called initPrefs at zero and onDestroy calls
            // it again, so the exception is caught and only printed.
            if (timerReceiver != null)
                unregisterReceiver(timerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.getFrontImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 20000 and 20001 tell the results of the front picture and the back
                // picture apart.
                startActivityForResult(new Intent(OpenBankCodeActivity.this, GetPhotoActivity.class), 20000);
            }
        });

        findViewById(R.id.getBackImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OpenBankCodeActivity.this, GetPhotoActivity.class), 20001);
            }
        });

        PageNotifier.getInstance().dispatch(this);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        submitCode();

    }

    private void submitCode() {
        code = codeInput.getText().toString().trim();
        // Empty or whitespace-only input stops here with a toast, and nothing is sent.
        if (StringUtil.isEmpty(code)) {
            AppUtils.showToast(getApplicationContext(), "请输入验证码");
            return;
        }

        // These fields turn bankInfo into the opening request: the transaction code, the typed
        // code as the message validation value, and a fixed "05".
        bankInfo.setTranAbbr("OUTERBANKREGISTNEW");
        bankInfo.setMsgValidate(code);
        bankInfo.setFoudNo("05");
        String uuid = XwgUtils.getUuid(getApplicationContext());
        // This can be the customer id that initViews stored after a successful card validation.
        String user_id = XwgcApplication.getInstance().userId;

        XwgApiClient.getInstance().submitBankSettingId(this, uuid, bankInfo, user_id, new QGHttpHandler<CodeBean>(this, true) {
            @Override
            public void onGetDataSuccess(CodeBean result) {
                // Only the error message is shown here. The opening result itself is read in
                // onGetDataSuccess(String).
                if (result.code != 0 && !StringUtil.isEmpty(result.msg))
                    AppUtils.showToast(getApplicationContext(), result.msg);

            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }


            @Override
            public void onGetDataSuccess(String raw) {
                super.onGetDataSuccess(raw);

                try {
                    // The raw reply is parsed separately, and any parse or field error falls into
                    // the catch, which shows a generic failure.
                    BankOpenBean bean = BankMsgUtil.parseOpenResponse(raw);
                    if (bean.isSuccress()) {

                        // Copies the account, user and bound numbers from the bank's reply into
                        // bankInfo before it is converted and saved, so the stored card result
                        // carries them.
                        bankInfo.setAcNo(bean.getAcNo());
                        bankInfo.setUserNo(bean.getUserNo());
                        bankInfo.setBoundNo(bean.getBoundNo());

                        //存入本地
                        DataStore.saveBankCardResult(BankMsgUtil.toCardResultBean(bankInfo));

                        AppUtils.showToast(getApplicationContext(), "开户成功");
                        // Tells registered page listeners that a load is starting, then closes
                        // this step.
                        PageNotifier.getInstance().notifyLoadStart();
                        finish();
                    } else {
                        if (!StringUtil.isEmpty(bean.getMessage()))
                            AppUtils.showToast(getApplicationContext(), bean.getMessage());
                        else AppUtils.showToast(getApplicationContext(), "开户失败");
                    }
                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "开户失败");
                }
            }
        });
    }

    public class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and ends the countdown just as a real zero does.
            int count = intent.getIntExtra("timer_count", 0);
            if (count > 0)
                updateCountdown(count);
            else {
                updateCountdown(0);
                // At zero the service is stopped and this receiver is unregistered, so later ticks
                // are ignored until a resend registers a new one.
                initPrefs();
            }
        }
    }


    //验证银行卡信息
    public void initViews() {

        // Overwrites any transaction code left by an earlier submit, so the shared bean goes out
        // as a card validation.
        bankInfo.setTranAbbr("CARDVALIDATENEW");
        String uuid = XwgUtils.getUuid(getApplicationContext());

        XwgApiClient.getInstance().validateBankCard(this, uuid, bankInfo, new QGHttpHandler<CheckBankBean>(this, true) {
            @Override
            public void onGetDataSuccess(CheckBankBean result) {
                // An error code is shown only when it has a message. Code 0 with response code
                // "00" saves the new customer id both in memory, for submitCode, and in
                // preferences under "cus_id"; any other reply changes nothing.
                if (result.code != 0 && !StringUtil.isEmpty(result.msg))
                    AppUtils.showToast(getApplicationContext(), result.msg);
                else if (result.code == 0 && result.getRespCode().equals("00")) {
                    XwgcApplication.getInstance().userId = result.getCusSettingNewId();
                    SharePrefrenceUtil.getInstance(OpenBankCodeActivity.this.getApplicationContext()).putString("cus_id", result.getCusSettingNewId());
                }
            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String raw) {
                super.onGetDataSuccess(raw);

                try {
                    BankOpenBean bean = BankMsgUtil.parseOpenResponse(raw);
                    // A reply is accepted only when it succeeds and carries an SMS code; otherwise
                    // its message, or a generic failure text, is shown.
                    if (bean.isSuccress() && !StringUtil.isEmpty(bean.getSmsCode())) {
                        // Already on the code step: the user types the code texted to the phone.
                    } else {
                        if (!StringUtil.isEmpty(bean.getMessage()))
                            AppUtils.showToast(getApplicationContext(), bean.getMessage());
                        else AppUtils.showToast(getApplicationContext(), "验证五要素失败");
                    }
                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "获取五要素失败");
                }
            }
        });
    }


    /**
     * The PageListener callbacks do nothing here; this screen only fires notifyLoadStart after an
     * opening and removes itself from PageNotifier in onDestroy.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

}
