/*
 * Lets a user replace the bank card bound to an account through a chain of screens and requests.
 * The SMS button sends a code to the displayed phone number, keeps the returned task id, and runs
 * a 60-step countdown whose TimerService broadcasts relabel the button. Submit only checks that
 * the card number and code are filled, then opens MsPasswordActivity. The values that come back
 * under request code 10002 trigger a card BIN query, and only a success code with support flag "0"
 * leads to the change request, which closes the screen on success. Each stage fills fields that
 * later requests read, so an SMS send and a submit should both happen before the password result
 * arrives, or the change request carries null values.
 */
package com.selvinia.cc.ui.pay.ms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MEBindCardChangeBean;
import com.selvinia.cc.bean.MELECardBinQueryBean;
import com.selvinia.cc.bean.MELECardBinQueryResult;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.bean.MELEGetPhoneCodeBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 民生变更银行卡
 */
public class MsChangeBankCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView name, mobile;
    private EditText bankNo, etCode;
    private Button submit, btnRefresh;
    /**
     * Account shown on screen and the source of EProtocolAcNo and the bank name for the change
     * request. It comes from the "bank_info" extra and may be null, in which case both requests
     * return at once.
     */
    private BankBean bankBean;
    /**
     * Random, randJnlNo and strEncryptData are filled only in onActivityResult from the password
     * screen's result, and all three go into the change request.
     */
    private String random;
    private String randJnlNo;
    private String strRefreshCode;
    /**
     * Card number and code as trimmed at the last submit. The later requests read these copies,
     * not the live input fields.
     */
    private String strCode;
    private String strBankNo;
    /**
     * One dialog spans both requests: it is shown before the BIN query and, on the path that
     * continues, dismissed only by the change request's callbacks.
     */
    private LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Kept so the receiver can be unregistered both when the countdown ends and in onDestroy.
     */
    private TimerBroadcastReceiver timerReceiver;
    /**
     * Task id from a successful SMS send. It stays null until then and goes into the change
     * request as it is.
     */
    private String messageTaskId;
    private String strEncryptData;
    /**
     * Format template for the SMS button label, which refreshBtnView fills with the remaining
     * seconds.
     */
    private String refreshCode;

    public static void actionStart(Activity activity, BankBean bean) {
        // The card is passed as a Serializable under "bank_info", the key initData reads back.
        activity.startActivity(new Intent(activity, MsChangeBankCardActivity.class).putExtra("bank_info", bean));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_change_bank_card, null);
    }

    @Override
    protected void findViews() {
        submit = (Button) findViewById(R.id.submit);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        bankNo = (EditText) findViewById(R.id.bankNo);
        etCode = (EditText) findViewById(R.id.etCode);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent("变更银行卡");
        // Null when the screen starts without the extra, and the name and phone labels then keep
        // their layout text.
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        refreshCode = getResources().getString(R.string.str_get_code);
        if (bankBean != null) {
            if (!StringUtil.isEmpty(bankBean.getAccountName())) {
                name.setText(bankBean.getAccountName());
            }
            if (!StringUtil.isEmpty(bankBean.getMobilePhone())) {
                mobile.setText(bankBean.getMobilePhone());
            }
        }
    }

    /**
     * Only validation happens here: with both fields filled, the values are saved and the password
     * screen opens, and the work resumes in onActivityResult.
     */
    private void submitData() {
        strBankNo = bankNo.getText().toString().trim();
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strBankNo)) {
            Utils.showToast(getApplicationContext(), "请输入银行卡号");
            return;
        }
        if (StringUtil.isEmpty(strCode)) {
            Utils.showToast(getApplicationContext(), "请输入验证码");
            return;
        }
        // Its result is handled in onActivityResult, which reacts only to request code 10002 with
        // RESULT_OK.
        MsPasswordActivity.actionStart(this);
    }

    /*****************
     * 请求民生银行卡信息
     *****************/
    private void msBankQuery() {
        // Without the card there is nothing to change, so no request is made and no dialog is
        // shown.
        if (bankBean == null)
            return;
        bankBean.random = random;
        bankBean.randJnlNo = randJnlNo;

        MELECardBinQueryBean bean = new MELECardBinQueryBean();
        // The query carries only the card number saved at submit.
        bean.TAcNo = strBankNo;

        Gson gson = new Gson();
        String strParam = gson.toJson(bean);
        String schId = XwgcApplication.getInstance().sch_id;
        dialog.loadingSoft();
        QGHttpRequest.getInstance().msCardBinQuery(getApplicationContext(),
                schId, strParam, new QGHttpHandler<MELECardBinQueryResult>(this) {
                    @Override
                    public void onGetDataSuccess(MELECardBinQueryResult result) {
                        submit.setEnabled(true);
                        // DS00000 counts as success. The returned bank name is stored on bankBean
                        // because the change request passes it along.
                        if (result != null && result.code.equals("DS00000")) {
                            hideSoftInput();
                            bankBean.setBank_name(result.BankName);

                            // Only "0" continues. The dialog is left up here so it covers the
                            // second request too.
                            if (result.IsSupportOpenAccount.equals("0")) {
                                msMEBindCardChange();
                            } else {
                                dialog.dismissDialog();
                                baseHandler.obtainMessage(100014,
                                        "民生银行不支持该卡开通电子账户").sendToTarget();
                            }
                        } else if (result != null && result.code.equals("511")) {
                            dialog.dismissDialog();
                            baseHandler.obtainMessage(100014,
                                    "服务不可用").sendToTarget();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            dialog.dismissDialog();
                            // These two codes get a fixed card-number message in place of the
                            // server's text.
                            if (result.code.equals("DS00004") || result.code.equals("DS02007")) {
                                baseHandler.obtainMessage(100014,
                                        "请输入正确的银行卡号").sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014,
                                        result.message).sendToTarget();
                            }
                        } else {
                            // A null result, or one with no message, also ends with the
                            // card-number message.
                            dialog.dismissDialog();
                            baseHandler.obtainMessage(100014,
                                    "请输入正确的银行卡号").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        submit.setEnabled(true);
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), getResources().
                                getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        submit.setEnabled(true);
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /*****************
     * 变更银行卡
     *****************/
    private void msMEBindCardChange() {
        if (bankBean == null)
            return;
        String cusId = XwgcApplication.getInstance().cus_id;
        String schId = XwgcApplication.getInstance().sch_id;
        MEBindCardChangeBean bean = new MEBindCardChangeBean();
        // Values from three stages meet here: the SMS task id, the code and card number from
        // submit, and the password result's random, journal number and encrypted data.
        bean.EProtocolAcNo = bankBean.EProtocolAcNo;
        bean.MessageTaskId = messageTaskId;
        bean.MessageCode = strCode;
        bean.PwdResult = strEncryptData;
        bean.RandJnlNo = randJnlNo;
        bean.Random = random;
        bean.TAcNo = strBankNo;

        Gson gson = new Gson();
        String strParam = gson.toJson(bean);
        QGHttpRequest.getInstance().msMEBindCardChange(getApplicationContext(), schId,
                bankBean.getBank_name(), strParam, new QGHttpHandler<MsBankResult>(this) {
                    @Override
                    public void onGetDataSuccess(MsBankResult result) {
                        if (result != null && result.code.equals("DS00000")) {
                            dialog.dismissDialog();
                            // Success closes the screen without setting a result for the caller.
                            finish();
                        } else if (result != null && result.code.equals("511")) {
                            baseHandler.obtainMessage(100014,
                                    "服务不可用").sendToTarget();
                            dialog.dismissDialog();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            baseHandler.obtainMessage(100014,
                                    result.message).sendToTarget();
                            dialog.dismissDialog();
                        } else {
                            baseHandler.obtainMessage(100014,
                                    "变更银行卡失败").sendToTarget();
                            dialog.dismissDialog();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), getResources().
                                getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /*****************
     * 发送验证码
     *****************/
    private void msSendSms() {
        // The dialog goes up before validation, so the empty-phone path has to dismiss it itself.
        dialog.loadingSoft();
        // The number is read from the label filled from bankBean, not from anything the user
        // types.
        String mobilePhone = mobile.getText().toString().trim();
        if (StringUtil.isEmpty(mobilePhone)) {
            dialog.dismissDialog();
            baseHandler.obtainMessage(100014, "请输入手机号").sendToTarget();
            return;
        }
        String schId = XwgcApplication.getInstance().sch_id;
        MELEGetPhoneCodeBean bean = new MELEGetPhoneCodeBean();
        bean.MobilePhone = mobilePhone;
        bean.TemplateId = "C01";

        Gson gson = new Gson();
        String strParam = gson.toJson(bean);
        // Disabled during the request to block repeat sends. Every callback re-enables it, and on
        // success refreshBtnView(60) disables it again straight away.
        btnRefresh.setEnabled(false);
        QGHttpRequest.getInstance().msSendSms(getApplicationContext(),
                schId, strParam, new QGHttpHandler<MsBankResult>(this) {
                    @Override
                    public void onGetDataSuccess(MsBankResult result) {
                        dialog.dismissDialog();
                        btnRefresh.setEnabled(true);
                        if (result != null && result.code.equals("DS00000")) {
                            messageTaskId = result.MessageTaskId;
                            Utils.showToast(getApplicationContext(), "短信已发送");
                            // Shows 60 at once, and later values come from the timer broadcasts.
                            refreshBtnView(60);
                            startTimerService();
                        } else if (result != null && result.code.equals("511")) {
                            baseHandler.obtainMessage(100014,
                                    "服务不可用").sendToTarget();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            baseHandler.obtainMessage(100014,
                                    result.message).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014,
                                    "发送短信验证码失败").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        dialog.dismissDialog();
                        btnRefresh.setEnabled(true);
                        Utils.showToast(getApplicationContext(), getResources().
                                getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        dialog.dismissDialog();
                        btnRefresh.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            msSendSms();
        } else if (v.getId() == R.id.submit) {
           submitData();
        }
    }

    /**
     * For num > 0 the count fills the template, for example 60, and the button stays disabled. For
     * 0 or less the template is filled with an empty string and any "()" left behind is stripped,
     * then the button is re-enabled with white text.
     */
    private void refreshBtnView(int num) {
        if (num > 0) {
            strRefreshCode = String.format(refreshCode, num);
            btnRefresh.setBackgroundResource(R.drawable.login_btn_1);
            btnRefresh.setEnabled(false);
        } else {
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }

    /*****************
     * 启动计时服务
     *****************/
    private void startTimerService() {
        // The service gets the starting count of 60 under "timer_count", the same key the receiver
        // reads from its broadcasts.
        startService(new Intent(this, TimerService.class)
                .putExtra("timer_count", 60));
        registerBroadcast();
    }

    /*****************
     * 注册广播
     *****************/
    private void registerBroadcast() {
        timerReceiver = new TimerBroadcastReceiver();
        // Only broadcasts with this action reach the receiver.
        IntentFilter filter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, filter);
    }

    /*****************
     * 停止服务
     *****************/
    private void stopTimerService() {
        stopService(new Intent(this, TimerService.class));
        unRegisterBroadcast();
    }

    /*****************
     * 注销广播
     *****************/
    private void unRegisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
        // registered. That happens when onDestroy runs after the countdown has ended, because the
        // reference is not cleared, and the catch absorbs it.
        try {
            if (timerReceiver != null)
                unregisterReceiver(timerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown and unregisters the receiver, so no broadcast reaches a
        // destroyed activity.
        stopTimerService();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or missing data leaves the state unchanged and sends
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            if (data != null) {
                MELEGenerateRandResult result = (MELEGenerateRandResult)
                        data.getSerializableExtra("radom");
                if (result != null) {
                    random = result.Random;
                    randJnlNo = result.RandJnlNo;
                    strEncryptData = result.strEncryptData;
                    // Starts the request chain with the values just stored.
                    msBankQuery();
                }
            }
        }
    }

    public class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and is treated as the end of the countdown.
            int counts = intent.getIntExtra("timer_count", 0);
            if (counts > 0) {
                refreshBtnView(counts);
            } else {
                refreshBtnView(0);
                // At zero the button is reset first, then the service and receiver are released.
                stopTimerService();
            }
        }
    }
}
