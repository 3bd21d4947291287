/*
 * Collects an SMS verification code for a bank card and submits it in one of three request flows,
 * chosen by the "from" intent extra: opening an account, changing the bound card, or binding a
 * card. initData reads the BankBean from the intent and starts a 60-second resend countdown.
 * TimerService drives the countdown through broadcasts that TimerBroadcastReceiver turns into
 * button labels. Both the confirm button and the title's right mark route through the same tag
 * dispatch to a submit method. Each submit method fills request fields on the shared bankBean and
 * disables the confirm controls until a callback re-enables them. A successful submit notifies
 * BillManagerSubject and finishes the activity.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Registers itself with BillManagerSubject as a BillDataObserver, but every observer callback here
 * is empty, so it only raises bindBankSuccess for other observers and never reacts to one.
 */
public class OpenBankCodeTeacherActivity extends BaseActivity implements BillDataObserver, View.OnClickListener {

    TextView tvPhone;
    Button btnRefresh;
    EditText etCode;
    Button btnSure;


    /**
     * Resend-button label template read from R.string.str_get_code in initData; refreshBtnView
     * formats it with the remaining seconds.
     */
    String refreshCode = "";
    /**
     * Label last written to btnRefresh by refreshBtnView.
     */
    String strRefreshCode = "";
    /**
     * Replaced by a new instance on every registerBroadcast call, so unRegisterBroadcast can only
     * remove the most recent receiver.
     */
    TimerBroadcastReceiver timerReceiver;

    String strPhone;
    /**
     * Seeded from the "code" intent extra, but each submit method overwrites it with the trimmed
     * text of etCode before sending.
     */
    String strCode = "";

    /**
     * Value of the "from" extra; the tag dispatch in onClick and rightMarkClick compares it
     * against fixed tags, and openBankAccount also checks it for "add_bank_card".
     */
    private String tag;
    /**
     * Request payload shared by all flows; each submit method adds its own transaction fields to
     * this same object before sending it.
     */
    private BankBean bankBean;
    TextView tvSendCodeDesc;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank_code, null);
    }

    @Override
    protected void findViews() {
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnSure = (Button) findViewById(R.id.btnSure);
        etCode = (EditText) findViewById(R.id.etCode);
        tvSendCodeDesc = (TextView) findViewById(R.id.tvSendCodeDesc);
        // Colours characters 7 to 9 (end index 10 is exclusive) of the description string green,
        // so that string must be at least 10 characters long or setSpan throws.
        SpannableString spanContent = new SpannableString(getString(R.string.str_send_code_desc));
        spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spanContent);
    }

    @Override
    protected void initData() {
        // Reads "from", "bank_info" and "code"; without bank_info there is nothing to submit, so
        // the activity finishes at once and no timer or receiver is started.
        tag = getIntent().getStringExtra("from");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        strCode = (String) getIntent().getSerializableExtra("code");
        if (bankBean == null) {
            finish();
            return;
        }
        // Appending an empty string turns whatever getMobilePhone returns into text for the phone
        // label.
        strPhone = bankBean.getMobilePhone() + "";
        // The service starts with 60 ticks, and the label is pre-drawn with 60 below so it matches
        // before the first broadcast arrives.
        startTimerService();
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86) + "  " + strPhone);
        refreshCode = getResources().getString(R.string.str_get_code);
        refreshBtnView(60);
    }

    /**
     * Renders the resend label; a positive count only changes the text, while zero also restores
     * the blue background, white text and enabled state. For a template like X(%s), 42 gives
     * X(42); 0 first gives X(), then the "()" is stripped, leaving X.
     */
    private void refreshBtnView(int currentTime) {
        if (currentTime > 0) {
            strRefreshCode = String.format(refreshCode, currentTime);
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
     * Public handler for the resend button, presumably wired from the layout. It restarts the
     * 60-second countdown and greys out and disables the button until the countdown reaches zero.
     * checkBankData then re-runs the card check, which is what sends a new code.
     */
    public void refreshCodeonClick(View view) {
        getYLoc(btnRefresh);
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);
        checkBankData();
    }

    /**
     * Stopping the service and unregistering the receiver here keeps broadcasts from reaching a
     * destroyed activity; the observer is removed to match the registration in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimerService();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void stopTimerService() {
        stopService(new Intent(this, TimerService.class));
        unRegisterBroadcast();
    }

    /**
     * Always starts the service with 60 and registers a fresh receiver, so every resend restarts
     * the count from 60.
     */
    private void startTimerService() {
        startService(new Intent(this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    @Override
    protected void setListener() {
        // Registration pairs with the unregister call in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Only "bank_change_card" and "bank_bind_card" pick other flows; "BANK_OPEN_HU", any other
        // tag, and a null or empty tag all open an account.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("bank_change_card")) {
                bankChangeCard();
            } else if (tag.equals("bank_bind_card")) {
                bankBindCard();
            } else if (tag.equals("BANK_OPEN_HU")) {
                openBankAccount();
            } else {
                openBankAccount();
            }
        } else {
            openBankAccount();
        }
    }

    /**
     * Requires a non-empty code; otherwise it shows a dialog and sends nothing. Sets TranAbbr
     * OUTERBANKREGISTNEW, the typed code as MsgValidate and FoudNo "05". It sends them with the
     * cus_id that checkBankData last stored in the application object.
     */
    private void openBankAccount() {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        bankBean.setTranAbbr("OUTERBANKREGISTNEW");
        bankBean.setMsgValidate(strCode);
        bankBean.setFoudNo("05");

        final String userid = XwgUtils.getUserUUID(getApplicationContext());
        final String custid = XwgcApplication.getInstance().cus_id;
        // Both submit controls stay disabled until one of the callbacks below re-enables them,
        // which prevents duplicate submissions while the request is in flight.
        right_mark.setEnabled(false);
        btnSure.setEnabled(false);
        QGHttpRequest.getInstance().openBankAccountTeacher(this, userid, bankBean, custid, new QGHttpHandler<PlainResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(PlainResultBean plainResultBeanResultBean) {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                // A non-zero top-level code is shown only when it has a message; a non-zero code
                // with an empty msg falls through to the Plain checks below.
                if (plainResultBeanResultBean.code != 0 && !StringUtil.isEmpty(plainResultBeanResultBean.msg))
                    baseHandler.obtainMessage(100014, plainResultBeanResultBean.msg).sendToTarget();
                else {
                    // RespCode "00" means success: the returned account numbers are copied into
                    // bankBean, which is converted and saved to the local database before the
                    // activity closes.
                    if (plainResultBeanResultBean.Plain != null && plainResultBeanResultBean.Plain.RespCode.equals("00")) {
                        bankBean.setAcNo(plainResultBeanResultBean.Plain.getAcNo());
                        bankBean.setUserNo(plainResultBeanResultBean.Plain.getUserNo());
                        bankBean.setBoundNo(plainResultBeanResultBean.Plain.getBoundNo());
                        bankBean.setVirtualAcNo(plainResultBeanResultBean.Plain.getVirtualAcNo());
                        DataBaseUtil.saveorUpdateBankData(BankUtil.getBankCardResultBean(bankBean));
                        SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                        // The add-card tag only shows its own toast. Every other tag also blanks
                        // the two stored base64 image preferences before showing the
                        // account-opened toast.
                        if (!StringUtil.isEmpty(tag) && tag.equals("add_bank_card"))
                            Utils.showToast(getApplicationContext(), "添加银行卡成功");
                        else {
                            SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("base64front", "");
                            SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("base64Back", "");
                            Utils.showToast(getApplicationContext(), "开户成功");
                        }
                        // Notifies the other registered observers; this activity's own
                        // bindBankSuccess is empty.
                        BillManagerSubject.getInstance().bindBankSuccess();
                        finish();
                    } else if (plainResultBeanResultBean != null && plainResultBeanResultBean.Plain != null
                            && !StringUtil.isEmpty(plainResultBeanResultBean.Plain.MsgCode) && plainResultBeanResultBean.Plain.MsgCode.equals("WZX001"))
                        baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                    else if (plainResultBeanResultBean.Plain != null && !StringUtil.isEmpty(plainResultBeanResultBean.Plain.Message)) {
                        // A bank message is first mapped through getBjnsBankMessage; if that
                        // yields nothing, the raw Message is shown instead.
                        String bankmsg = XwgUtils.getBjnsBankMessage(plainResultBeanResultBean.Plain.Message);
                        if (!StringUtil.isEmpty(bankmsg))
                            baseHandler.obtainMessage(100014, bankmsg).sendToTarget();
                        else
                            baseHandler.obtainMessage(100014, plainResultBeanResultBean.Plain.Message).sendToTarget();
                    } else
                        baseHandler.obtainMessage(100014, "开户失败").sendToTarget();
                }
            }

            @Override
            public void onFailed(String failure) {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                // Only a failure text containing the server-error phrase opens the "bank service
                // unavailable" dialog; any other failure just re-enables the controls silently.
                if (!StringUtil.isEmpty(failure) && failure.contains("服务器遇到了一个错误"))
                    DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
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
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }


        });

    }

    /**
     * Re-validates the card with TranAbbr CARDVALIDATENEW. It leaves the submit controls enabled
     * and reports failures through baseHandler message 100014 or toasts.
     */
    public void checkBankData() {
        bankBean.setTranAbbr("CARDVALIDATENEW");
        final String userid = XwgUtils.getUserUUID(getApplicationContext());
        final String custid = XwgcApplication.getInstance().cus_id;

        QGHttpRequest.getInstance().checkBankDataTeacher(this, userid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(PlainResultBean plainResultBeanResultBean) {
                // Success is either a top-level code 0 with RespCode "00", or a Plain block with
                // RespCode "00", whatever the top-level code.
                if (plainResultBeanResultBean.code != 0 && !StringUtil.isEmpty(plainResultBeanResultBean.msg))
                    baseHandler.obtainMessage(100014, plainResultBeanResultBean.msg).sendToTarget();
                else if ((plainResultBeanResultBean.code == 0 && !StringUtil.isEmpty(plainResultBeanResultBean.getRespCode()) && plainResultBeanResultBean.getRespCode().equals(
                        "00"))
                        || (plainResultBeanResultBean.getPlain() != null && plainResultBeanResultBean.getPlain().RespCode.equals("00"))) {
                    // Stores the returned cus_id both in the application singleton, which
                    // openBankAccount reads, and in preferences under "cus_id".
                    XwgcApplication.getInstance().cus_id = plainResultBeanResultBean.getCusSettingNewId();
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", plainResultBeanResultBean.getCusSettingNewId());
                } else {
                    if (plainResultBeanResultBean.getPlain() != null && !StringUtil.isEmpty(plainResultBeanResultBean.Plain.Message)) {
                        String bankmsg = XwgUtils.getBjnsBankMessage(plainResultBeanResultBean.Plain.Message);
                        if (!StringUtil.isEmpty(bankmsg))
                            baseHandler.obtainMessage(100014, bankmsg).sendToTarget();
                        else
                            baseHandler.obtainMessage(100014, plainResultBeanResultBean.Plain.Message).sendToTarget();
                    } else
                        baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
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
            public void onFailed(String failure) {
                // Here the server-error text goes to baseHandler instead of opening
                // DialogNewActivity as openBankAccount does.
                if (!StringUtil.isEmpty(failure) && failure.contains("服务器遇到了一个错误"))
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
            }

            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }

        });

    }

    /**
     * Needs both a typed code and a stored bound-card record. With no record it returns silently,
     * with no message and with the controls left enabled.
     */
    private void bankChangeCard() {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
        if (resultBean != null) {
            BankBean oldbean = BankUtil.getBankBean(resultBean);

            // Carries the old card's tag number and account numbers over, uses the new card number
            // as NewBankNO and the old one as OldBankNo, and sends TranAbbr BDKHK with BankInOut
            // "11".
            bankBean.setTagNumber(oldbean.getTagNumber());
            bankBean.setAcNo(oldbean.getAcNo());
            bankBean.setVirtualAcNo(oldbean.getVirtualAcNo());
            bankBean.setMobileCode(strCode);
            bankBean.setBankCode(bankBean.getBankNo());
            bankBean.setNewBankNO(bankBean.getBankCardNo());
            bankBean.setOldBankNo(oldbean.getBankCardNo());
            bankBean.setTranAbbr("BDKHK");
            bankBean.setBankInOut("11");

            final String userid = XwgUtils.getUserUUID(this);
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().bankChangeCardTeacher(this, userid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBeanResultBean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // In this flow, a top-level error message is shown as a toast instead of
                    // through baseHandler.
                    if (plainResultBeanResultBean.code != 0 && !StringUtil.isEmpty(plainResultBeanResultBean.msg))
                        Utils.showToast(OpenBankCodeTeacherActivity.this, plainResultBeanResultBean.msg);
                    else {
                        // On RespCode "00" only the "mobile_bank_card" preference is cleared
                        // before notifying and closing; unlike openBankAccount, nothing is written
                        // to the database.
                        if (plainResultBeanResultBean.Plain != null && plainResultBeanResultBean.Plain.RespCode.equals("00")) {
                            SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                            BillManagerSubject.getInstance().bindBankSuccess();
                            finish();
                        } else if (plainResultBeanResultBean.Plain != null && !StringUtil.isEmpty(plainResultBeanResultBean.Plain.Message)) {
                            String bankmsg = XwgUtils.getBjnsBankMessage(plainResultBeanResultBean.Plain.Message);
                            if (!StringUtil.isEmpty(bankmsg))
                                baseHandler.obtainMessage(100014, bankmsg).sendToTarget();
                            else
                                baseHandler.obtainMessage(100014, plainResultBeanResultBean.Plain.Message).sendToTarget();
                        } else
                            baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(OpenBankCodeTeacherActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(OpenBankCodeTeacherActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onFailed(String failure) {
                    // Delegates failure reporting to the base handler, then re-enables the
                    // controls.
                    super.onFailed(failure);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }

                @Override
                public void onGetDataSuccess(String result) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    super.onGetDataSuccess(result);
                }

            });

        }
    }

    /**
     * Same preconditions and request fields as bankChangeCard, except that OldBankNo is not set;
     * it is sent through bankBindCardTeacher.
     */
    private void bankBindCard() {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
        if (resultBean != null) {
            BankBean oldbean = BankUtil.getBankBean(resultBean);

            bankBean.setTagNumber(oldbean.getTagNumber());
            bankBean.setAcNo(oldbean.getAcNo());
            bankBean.setVirtualAcNo(oldbean.getVirtualAcNo());
            bankBean.setMobileCode(strCode);
            bankBean.setBankCode(bankBean.getBankNo());
            bankBean.setNewBankNO(bankBean.getBankCardNo());
            bankBean.setTranAbbr("BDKHK");
            bankBean.setBankInOut("11");

            final String userid = XwgUtils.getUserUUID(this);
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().bankBindCardTeacher(this, userid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBeanResultBean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // A top-level error message opens DialogNewActivity here, where bankChangeCard
                    // shows a toast.
                    if (plainResultBeanResultBean.code != 0 && !StringUtil.isEmpty(plainResultBeanResultBean.msg))
                        DialogNewActivity.actionStart(getApplicationContext(), plainResultBeanResultBean.msg);
                    else {
                        if (plainResultBeanResultBean.Plain != null && plainResultBeanResultBean.Plain.RespCode.equals("00")) {
                            SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                            BillManagerSubject.getInstance().bindBankSuccess();
                            finish();
                        } else if (plainResultBeanResultBean.Plain != null && !StringUtil.isEmpty(plainResultBeanResultBean.Plain.Message)) {
                            String bankmsg = XwgUtils.getBjnsBankMessage(plainResultBeanResultBean.Plain.Message);
                            if (!StringUtil.isEmpty(bankmsg))
                                baseHandler.obtainMessage(100014, bankmsg).sendToTarget();
                            else
                                baseHandler.obtainMessage(100014, plainResultBeanResultBean.Plain.Message).sendToTarget();
                        } else
                            baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(OpenBankCodeTeacherActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    Utils.showToast(OpenBankCodeTeacherActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onFailed(String failure) {
                    super.onFailed(failure);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }

                @Override
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }

            });

        }
    }

    /**
     * The observer callbacks are intentionally no-ops; this screen only emits bindBankSuccess and
     * ignores every notification it receives.
     */
    @Override
    public void rechargeSuccess() {}

    @Override
    public void xiaoHuSuccess() {}

    @Override
    public void withDrawalsSuccess() {}

    @Override
    public void unBankSuccess() {}

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {}

    @Override
    public void bindBankSuccess() {}

    /**************************** 监听器 ********************************/
    private void registerBroadcast() {
        timerReceiver = new TimerBroadcastReceiver();
        // Listens for the "xwgcc.timer.count" action, which TimerService is expected to broadcast
        // with a "timer_count" extra.
        IntentFilter intcls = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, intcls);
    }

    /**
     * A failure to unregister is caught and logged. This matters because the countdown reaching
     * zero already unregisters the receiver, and onDestroy then tries again. Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private void unRegisterBroadcast() {
        try {
            if (timerReceiver != null)
                unregisterReceiver(timerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so that it can update the activity's button directly.
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so it ends the countdown just as the final tick does.
            int current_timer_count = intent.getIntExtra("timer_count", 0);
            if (current_timer_count > 0) {
                refreshBtnView(current_timer_count);
            } else {
                // On zero, re-enables the resend button and stops both the service and this
                // receiver.
                refreshBtnView(0);
                stopTimerService();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only btnSure is handled; the resend button is wired separately to refreshCodeonClick.
        switch (v.getId()) {
            case R.id.btnSure:
                if (!StringUtil.isEmpty(tag)) {
                    if (tag.equals("bank_change_card")) {
                        bankChangeCard();
                    } else if (tag.equals("bank_bind_card")) {
                        bankBindCard();
                    } else if (tag.equals("BANK_OPEN_HU")) {
                        openBankAccount();
                    } else {
                        openBankAccount();
                    }
                } else {
                    openBankAccount();
                }


                break;


        }

    }

    /**
     * Empty, like the other observer callbacks.
     */
    @Override
    public void orderPay(String order_no, int bill_id) {}
}
