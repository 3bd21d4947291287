/*
 * Collects an SMS verification code and submits a card-signing request with it, closing with
 * RESULT_OK when the server accepts it or reports the card as already signed. initData reads the
 * bank details and an earlier SMS response from the intent, then starts a 60-second TimerService
 * countdown whose "xwgcc.timer.count" broadcasts drive the resend button's label. Resending calls
 * thirdSignSendsms, which replaces smsResultBean on success; the confirm button or the right title
 * mark passes that bean's serial number and date to thirdSign. Both requests fill and send the
 * same bankBean, so whichever runs last decides its fields, and errors from both go through one
 * shared code-to-dialog mapping.
 */
package com.selvinia.cc.ui.pay.bjns;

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
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.ThirdSignSendSmsPlainBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

//北京农商行签约
public class ThirdSignCodeActivity extends BaseActivity implements View.OnClickListener {
    TextView tvPhone;
    Button btnSure;
    Button btnRefresh;
    EditText etCode;
    TextView tvSendCodeDesc;
    /**
     * Holds only the receiver created by the latest registerBroadcast call, which is the one
     * unRegisterBroadcast removes.
     */
    TimerBroadcastReceiver timerReceiver;
    private String tag;
    private BankBean bankBean;
    /**
     * Comes from the intent or from a resend that returned RespCode "00"; while it is null,
     * neither the confirm button nor the right mark starts signing.
     */
    private ThirdSignSendSmsPlainBean smsResultBean;
    /**
     * Format template for the resend button, filled with the remaining seconds by refreshBtnView.
     */
    String refreshCode = "";
    String strRefreshCode = "";
    String strPhone;
    /**
     * Starts as the intent's "code" extra but is overwritten with the typed text each time
     * thirdSign runs.
     */
    String strCode = "";

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_third_sign_code, null);
    }

    @Override
    protected void findViews() {
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        etCode = (EditText) findViewById(R.id.etCode);
        tvSendCodeDesc = (TextView) findViewById(R.id.tvSendCodeDesc);
        // The span colours characters 7 to 9 (end index 10 is exclusive), so the description
        // string must be at least 10 characters long or setSpan throws IndexOutOfBoundsException.
        SpannableString spanStr = new SpannableString(getString(R.string.str_send_code_desc));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.code_green));
        spanStr.setSpan(foregroundColorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spanStr);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        smsResultBean = (ThirdSignSendSmsPlainBean) getIntent().getSerializableExtra("sms_result");
        strCode = (String) getIntent().getSerializableExtra("code");
        // With no bank info there is nothing to sign, so the activity closes before any timer or
        // receiver is started.
        if (bankBean == null) {
            finish();
            return;
        }
        strPhone = bankBean.getMobilePhone() + "";
        // The countdown starts on entry, so the first resend is only offered once it reaches zero.
        startTimerService();
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86) + "  " + strPhone);
        refreshCode = getResources().getString(R.string.str_get_code);
        // Shows 60 at once, matching the timer_count given to the service, instead of waiting for
        // the first broadcast.
        refreshBtnView(60);
    }

    /**
     * Only the zero case re-enables and recolours the button; disabling it is done by
     * refreshCodeonClick. For example, a template ending in "(%s)" reads "...(42)" at 42 seconds,
     * while at zero it is filled with "" and the leftover "()" is removed.
     */
    private void refreshBtnView(int s) {
        if (s > 0) {
            strRefreshCode = String.format(refreshCode, s);
        } else {
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue_4);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }

    /**
     * Not attached in setListener; its public single-View signature is the form Android uses for
     * click handlers declared in a layout.
     */
    public void refreshCodeonClick(View view) {
        getYLoc(btnRefresh);
        // Restarts the 60-second countdown and registers a fresh receiver before the request is
        // sent, so the button stays disabled until the countdown ends, even if sending fails.
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);
        thirdSignSendsms();
    }

    /**
     * Stops the countdown and removes the receiver so broadcasts no longer reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimerService();
    }

    private void stopTimerService() {
        stopService(new Intent(ThirdSignCodeActivity.this, TimerService.class));
        unRegisterBroadcast();
    }

    private void startTimerService() {
        startService(new Intent(ThirdSignCodeActivity.this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    private void registerBroadcast() {
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter filter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, filter);
    }

    private void unRegisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
        // registered, which happens when the countdown already ended and onDestroy calls
        // stopTimerService again; the exception is caught and printed.
        try {
            if (timerReceiver != null) {
                unregisterReceiver(timerReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and therefore ends the countdown.
            int count = intent.getIntExtra("timer_count", 0);
            if (count > 0) {
                refreshBtnView(count);
            } else {
                refreshBtnView(0);
                // At zero the service is stopped and the receiver removed, so later ticks are not
                // handled.
                stopTimerService();
            }
        }
    }

    @Override
    protected void setListener() {
        btnSure.setOnClickListener(this);
    }

    /**
     * Behaves like the confirm button: nothing is submitted until smsResultBean exists.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (smsResultBean != null) {
            thirdSign(smsResultBean.Plain.getRqirqsn(), smsResultBean.Plain.getRqirqdate());
        }
    }

    /**
     * Fills bankBean for the SMS request (transaction "SFQYFDX"), copying card number, account
     * name, certificate number and phone into the request fields; thirdSign later overwrites
     * several of these on the same object.
     */
    private void thirdSignSendsms() {
        String userId = XwgUtils.getUserUUID(getApplicationContext());
        if (bankBean != null) {
            bankBean.setTranAbbr("SFQYFDX");
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");
            bankBean.setCustId("0");//客户号
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");//证件号码类型
            bankBean.setIdNo(bankBean.getCertNo());
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            bankBean.setStartDate(DateUtil.getDateNowYMD17());//起始时间
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            QGHttpRequest.getInstance().thirdSignSendsms(this, userId, bankBean, new QGHttpHandler<ThirdSignSendSmsPlainBean>(this, true) {

                @Override
                public void onGetDataSuccess(ThirdSignSendSmsPlainBean plainResultBean) {
                    // A non-zero code with a message is shown as is; a non-zero code with an empty
                    // message falls through to the checks on Plain.
                    if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg) ) {
                        baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                    } else if (!StringUtil.isEmpty(plainResultBean.Plain.RespCode) && plainResultBean.Plain.RespCode.equals("00")) {//短信发送成功，保存签约所需的流水号和日期
                        smsResultBean = plainResultBean;
                    } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                        // Codes ANA9001, 709 and 809 offer an ID card update, 909 offers
                        // completing customer details, Cusv.E0431 shows a fixed resource text, and
                        // any other message is shown mapped by XwgUtils.getBjnsBankMessage, or raw
                        // when the mapping returns empty.
                        if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "ANA9001".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("ANA9001");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "709".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("709");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "809".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("809");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "909".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateBanKUserMessage();
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "Cusv.E0431".equals(plainResultBean.Plain.MsgCode)) {
                            baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                        } else {
                            String bankMessage = XwgUtils.getBjnsBankMessage(plainResultBean.Plain.Message);
                            if (!StringUtil.isEmpty(bankMessage)) {
                                baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                            }
                        }
                    } else {//签约失败
                        baseHandler.obtainMessage(100014, "签约发送短信失败").sendToTarget();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Only failure text containing this server-error phrase produces a message;
                    // any other failure is silent.
                    if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String mResult) {
                    super.onGetDataSuccess(mResult);

                }
            });
        }
    }

    //签约确认并绑定银行卡
    private void thirdSign(String tansNo, String msgDate) {
        // The typed code is trimmed, so input made only of spaces counts as empty and stops here
        // before any request is built.
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        String userId = XwgUtils.getUserUUID(getApplicationContext());
        if (bankBean != null) {
            // Sets transaction "SFQY" and attaches the serial number, date and SMS key to the same
            // bankBean used for the send request.
            bankBean.setTranAbbr("SFQY");
            bankBean.setChannelType("3");
            bankBean.setTransNo(tansNo);
            bankBean.setMsgdate(msgDate);
            bankBean.setAccType("0");
            bankBean.setAcNo(bankBean.getAcNo());
            bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
            bankBean.setCustId("0");
            bankBean.setOperflag("1");//操作标志
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");//证件号码类型
            bankBean.setIdNo(bankBean.getCertNo());
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            bankBean.setSmsKey(strCode);//动态校验码
            bankBean.setStartDate(DateUtil.getDateNowYMD17());//起始时间
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);//有效期
            bankBean.setBankInOut("11");
            // Both triggers stay disabled while the request runs to stop a second submission;
            // every callback below re-enables them.
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSign(this, userId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg) ) {
                        baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                    } else if ("00".equals(plainResultBean.Plain.RespCode)) {
                        // Saves phone and card number joined as "phone|card" under
                        // "mobile_bank_card" before returning RESULT_OK.
                        SharePrefrenceUtil.instance(ThirdSignCodeActivity.this).saveString("mobile_bank_card", bankBean.getMobilePhone() + "|" + bankBean.getBankCardNo());
                        setResult(RESULT_OK);
                        finish();
                    } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                        // A message saying the card is already signed counts as success and is
                        // checked before the code mapping, but unlike the "00" case it saves
                        // nothing to preferences.
                        if (plainResultBean.Plain.Message.contains("已签约")) {//此银行卡已经签约
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        // Same code-to-dialog mapping as in thirdSignSendsms.
                        if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "ANA9001".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("ANA9001");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "709".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("709");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "809".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateIDCardMessage("809");
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "909".equals(plainResultBean.Plain.MsgCode)) {
                            showUpdateBanKUserMessage();
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && "Cusv.E0431".equals(plainResultBean.Plain.MsgCode)) {
                            baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                        } else {
                            String bankMessage = XwgUtils.getBjnsBankMessage(plainResultBean.Plain.Message);
                            if (!StringUtil.isEmpty(bankMessage)) {
                                baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                            }
                        }
                    } else {//签约失败
                        baseHandler.obtainMessage(100014, "签约失败").sendToTarget();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // As with the send request, only this server-error text is shown; the buttons
                    // are re-enabled in every case.
                    if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String mResult) {
                    // The raw-string callback also re-enables the buttons, so a response delivered
                    // this way does not leave them disabled.
                    super.onGetDataSuccess(mResult);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }
            });

        }
    }

    //签约证件过期，更新身份证信息
    public void showUpdateIDCardMessage(String msgCode) {
        // Default text for any code other than the three handled below, including a null or empty
        // one.
        String msg = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            if (msgCode.equals("ANA9001")) {
                msg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                msg = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                msg = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        // Cancel only closes the popup; confirming opens UpdateIDCardActivity with the same code
        // so that screen receives it.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardActivity.actionStart(ThirdSignCodeActivity.this,msgCode);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String text) {

            }
        }, "", msg, "确定");
    }

    //客户补录信息页面
    public void showUpdateBanKUserMessage() {
        // Confirming opens BankKHXXBLActivity; cancelling does nothing further.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
               BankKHXXBLActivity.actionStart(ThirdSignCodeActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String text) {

            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");

    }


    @Override
    public void onClick(View view) {
        // Only btnSure is registered with this listener; a tap before any SMS response has been
        // stored gives no feedback.
        switch (view.getId()) {
            case R.id.btnSure:
                if (smsResultBean != null) {
                    thirdSign(smsResultBean.Plain.getRqirqsn(), smsResultBean.Plain.getRqirqdate());
                }
                break;
        }
    }
}
