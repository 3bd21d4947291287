/*
 * Shows a screen where the user enters a verification code sent to the phone of the bank card
 * passed in the intent, then submits that card to one of three server calls. When the screen
 * opens, TimerService starts a 60-step countdown. The service's broadcasts relabel the resend
 * button and re-enable it once the count reaches zero. The "from" extra picks the call for the
 * confirm button and the title mark: change card, bind card, or open an account for anything else.
 * Each call fills the shared bankBean with the code and request fields, disables both buttons
 * until a callback arrives, and on RespCode "00" notifies BillManagerSubject and finishes.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Registers with BillManagerSubject as a BillDataObserver in setListener and unregisters in
 * onDestroy, but every observer callback below is empty.
 */
public class OpenBankCodeTeacherActivity extends BaseActivity implements BillDataObserver, View.OnClickListener {

    TextView tvPhone;
    Button btnRefresh;
    Button btnSure;
    EditText etCode;
    /**
     * Comes from the "bank_info" extra and is never replaced. Each request method writes its own
     * fields into this same object before sending it, so fields set by an earlier call stay on it
     * for later calls.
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

        SpannableString spannerString = new SpannableString(getString(R.string.str_send_code_desc));
        // Colours characters 7 to 9 green, because the end index 10 is exclusive. The string
        // resource must be at least 10 characters long, or setSpan throws.
        spannerString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spannerString);
    }


    /**
     * Taken from the "from" extra. It is null when the extra is absent, which the dispatch code
     * treats as the open-account case.
     */
    private String tag;
    String strPhone;
    /**
     * Format template for the resend button, read in initData. The same template is formatted with
     * an int and with an empty string, so its placeholder must accept both.
     */
    String refreshCode = "";
    String strRefreshCode = "";
    /**
     * Starts as the "code" extra, but every submit method overwrites it with the trimmed text of
     * etCode before use.
     */
    String strCode = "";

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        strCode = (String) getIntent().getSerializableExtra("code");
        // Without a card there is nothing to verify. The return stops bankBean.getMobilePhone from
        // running on null after finish is requested.
        if (bankBean == null) {
            finish();
            return;
        }
        // Concatenating with "" turns a null phone into the text "null" instead of throwing.
        strPhone = bankBean.getMobilePhone() + "";
        // Starts the first countdown as soon as the screen opens, without waiting for a tap on
        // resend.
        startTimerService();
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86) + "  " + strPhone);

        refreshCode = getResources().getString(R.string.str_get_code);

        // Shows the starting count straight away, so the label is filled before the first
        // broadcast arrives.
        refreshBtnView(60);
    }

    /**
     * Counts above zero only change the label. Zero also turns the button blue, enables it and
     * sets its text white, and this is the only place the button is re-enabled.
     */
    private void refreshBtnView(int value) {
        if (value > 0) {
            strRefreshCode = String.format(refreshCode, value);
        } else {
            // For example, if the template were "Resend(%s)", formatting with "" gives "Resend()".
            // The replace then strips the empty brackets, leaving "Resend".
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue_4);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }

    /**
     * Restarts the 60-step countdown and greys out and disables the button until refreshBtnView
     * gets zero. It then re-sends the card data to the server through checkBankData.
     */
    public void refreshCodeonClick(View v) {
        getYLoc(btnRefresh);
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);

        checkBankData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service and removes the receiver, so no broadcast can reach refreshBtnView
        // after the views are gone.
        stopTimerService();
        // Undoes the registration made in setListener.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void stopTimerService() {
        stopService(new Intent(OpenBankCodeTeacherActivity.this, TimerService.class));
        unRegisterBroadcast();

    }

    private void startTimerService() {

        // The service reads the start value from the "timer_count" extra, the same key the
        // receiver reads back from each broadcast.
        startService(new Intent(OpenBankCodeTeacherActivity.this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    /**
     * Holds only the most recently registered receiver, and unRegisterBroadcast removes exactly
     * that one.
     */
    TimerBroadcastReceiver timerReceiver;

    private void registerBroadcast() {
        // 注册广播
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xwgcc.timer.count");
        registerReceiver(timerReceiver, intentFilter);
    }

    /**
     * The try block is needed because stopTimerService can run twice. When the count reaches zero,
     * the receiver unregisters itself; onDestroy then unregisters the same receiver again, and
     * Android throws IllegalArgumentException, which is caught and printed here.
     */
    private void unRegisterBroadcast() {
        // 解绑广播
        try {
            TimerBroadcastReceiver receiver = timerReceiver;
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class TimerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and so ends the countdown.
            int timerCount = intent.getIntExtra("timer_count", 0);
            if (timerCount > 0) {
                refreshBtnView(timerCount);
            } else {
                refreshBtnView(0);
                // Stopping here also unregisters this receiver, so no further ticks are handled
                // until the next startTimerService.
                stopTimerService();
            }
        }
    }

    @Override
    protected void setListener() {
        // Must stay paired with the unregister in onDestroy, or the subject keeps a reference to a
        // destroyed activity.
        BillManagerSubject.getInstance().registerDataSubject(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // "bank_change_card" goes to bankChangeCard and "bank_bind_card" goes to bankBindCard.
        // Every other tag, including null, empty and "BANK_OPEN_HU", goes to openBankAccount.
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
            default:
                break;
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

        // Same routing as the confirm button, so both controls submit the same request for a given
        // tag.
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

    private void openBankAccount() {
        // An empty or whitespace-only code shows a dialog and sends nothing.
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(OpenBankCodeTeacherActivity.this, layout_center, "请输入验证码");
            return;
        }
        // Marks bankBean as an account-opening request and attaches the typed code.
        bankBean.setTranAbbr("OUTERBANKREGISTNEW");
        bankBean.setMsgValidate(strCode);
        bankBean.setFoudNo("05");

        String userUid = XwgUtils.getUserUUID(getApplicationContext());
        // Uses the cus_id that a successful checkBankData stored on the application object. Before
        // any check succeeds, this is whatever value was already there.
        String cus_id = XwgcApplication.getInstance().cus_id;
        // Both submit controls stay disabled until a callback re-enables them, which blocks a
        // second request while one is pending.
        right_mark.setEnabled(false);
        btnSure.setEnabled(false);

        QGHttpRequest.getInstance().openBankAccountTeacher(this, userUid, bankBean, cus_id, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);


                // Checks run in this order: a non-zero code with a message shows that message;
                // otherwise a Plain RespCode of "00" is success; anything else goes to the error
                // branch.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else if (bean.Plain != null && "00".equals(bean.Plain.RespCode)) {

                    // Copies the account numbers returned by the server onto bankBean before it is
                    // converted and saved locally. Later changes of card read these values back
                    // through DataBaseUtil.getBankBindData.
                    bankBean.setAcNo(bean.Plain.getAcNo());
                    bankBean.setVirtualAcNo(bean.Plain.getVirtualAcNo());
                    bankBean.setUserNo(bean.Plain.getUserNo());
                    bankBean.setBoundNo(bean.Plain.getBoundNo());

                    DataBaseUtil.saveorUpdateBankData(BankUtil.getBankCardResultBean(bankBean));
                    // Clears the stored "mobile_bank_card" value after a successful open. The
                    // change and bind paths also clear it on success.
                    SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                    // The "add_bank_card" tag reaches this method through the default branch of
                    // the dispatch and gets its own success toast.
                    if (!StringUtil.isEmpty(tag) && tag.equals("add_bank_card")) {
                        Utils.showToast(getApplicationContext(), "添加银行卡成功");
                    } else {
                        Utils.showToast(getApplicationContext(), "开户成功");
                    }

                    // Observers are notified before this activity closes.
                    BillManagerSubject.getInstance().bindBankSuccess();
                    OpenBankCodeTeacherActivity.this.finish();

                } else {
                    if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.MsgCode)) {
                        // The MsgCode "WZX001" is replaced by a message from the app's own
                        // resources, and the more general message handling below is skipped.
                        if (bean.Plain.MsgCode.equals("WZX001")) {
                            baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            return;
                        }
                    }
                    if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {

                        // Prefers the text that XwgUtils.getBjnsBankMessage derives from the
                        // bank's message and falls back to the raw message when that is empty.
                        String desc = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                        if (!StringUtil.isEmpty(desc)) {
                            baseHandler.obtainMessage(100014, desc).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, "开户失败").sendToTarget();
                    }
                }

            }

            @Override
            public void onFailed(String message) {
                // Only failures whose message contains the server-error phrase show a toast. Every
                // other failure just re-enables the buttons.
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                if (!StringUtil.isEmpty(message)) {
                    if (message.contains("服务器遇到了一个错误")) {
                        Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
                    }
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
            public void onGetDataSuccess(String strRTN) {
                // The raw-string callback only restores the buttons after the base handling.
                super.onGetDataSuccess(strRTN);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }
        });
    }

    /**
     * 验证五要素
     */
    public void checkBankData() {
        // Runs when resend is tapped. It neither disables the buttons nor takes a code from the
        // user.
        bankBean.setTranAbbr("CARDVALIDATENEW");
        String userUid = XwgUtils.getUserUUID(getApplicationContext());
        String cus_id = XwgcApplication.getInstance().cus_id;
        QGHttpRequest.getInstance().checkBankDataTeacher(this, userUid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else if (bean.code == 0 && !StringUtil.isEmpty(bean.getRespCode()) && bean.getRespCode().equals("00") || (bean.getPlain() != null && bean.getPlain().RespCode.equals("00"))) {
                    // Stores the new customer id both in memory and in preferences, and
                    // openBankAccount later sends this in-memory value.
                    XwgcApplication.getInstance().cus_id = bean.getCusSettingNewId();
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.getCusSettingNewId());
                } else {
                    if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {

                        String desc = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                        if (!StringUtil.isEmpty(desc)) {
                            baseHandler.obtainMessage(100014, desc).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                    }

                }

            }

            @Override
            public void onGetDataSuccess(String strRTN) {
                super.onGetDataSuccess(strRTN);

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
            public void onFailed(String message) {
                if (!StringUtil.isEmpty(message)) {
                    if (message.contains("服务器遇到了一个错误")) {
                        // Unlike the open-account path, this failure message goes through
                        // baseHandler instead of a toast.
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();

                    }
                }


            }
        });
    }


    /**
     * Works only when a bound card is already stored locally. If getBankBindData returns null,
     * nothing is sent, no message appears and the buttons stay enabled.
     */
    private void bankChangeCard() {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();//获取当前绑定的银行卡信息
        if (bankCardResultBean != null) {
            BankBean oBankBean = BankUtil.getBankBean(bankCardResultBean);
            // Reuses the account numbers of the currently bound card, so only the card number
            // changes on the server side.
            bankBean.setAcNo(oBankBean.getAcNo());
            bankBean.setVirtualAcNo(oBankBean.getVirtualAcNo());
            bankBean.setMobileCode(strCode);
            bankBean.setBankCode(bankBean.getBankNo());
            bankBean.setNewBankNO(bankBean.getBankCardNo());
            // The old card number is sent only by this method; bankBindCard leaves it unset.
            bankBean.setOldBankNo(oBankBean.getBankCardNo());
            bankBean.setTranAbbr("BDKHK");
            bankBean.setBankInOut("11");
            String userUid = XwgUtils.getUserUUID(this);
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().bankChangeCardTeacher(this, userUid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean bean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // Unlike openBankAccount, a server error message is shown as a toast here.
                    if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                        Utils.showToast(OpenBankCodeTeacherActivity.this, bean.msg);
                    } else if (bean.Plain != null && "00".equals(bean.Plain.RespCode)) {

                        // Success does not write the card to the local database, unlike
                        // openBankAccount.
                        SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                        BillManagerSubject.getInstance().bindBankSuccess();
                        OpenBankCodeTeacherActivity.this.finish();

                    } else {
                        if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {
                            String desc = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if (!StringUtil.isEmpty(desc)) {
                                baseHandler.obtainMessage(100014, desc).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                            }
                        } else {
                            baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                        }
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
                public void onGetDataSuccess(String strRTN) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    super.onGetDataSuccess(strRTN);
                }
            });

        }

    }


    /**
     * Uses the same transaction fields and the same stored-card requirement as bankChangeCard, but
     * sends no old card number and calls bankBindCardTeacher instead.
     */
    private void bankBindCard() {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();//获取当前绑定的银行卡信息
        if (bankCardResultBean != null) {
            BankBean oBankBean = BankUtil.getBankBean(bankCardResultBean);
            bankBean.setAcNo(oBankBean.getAcNo());
            bankBean.setVirtualAcNo(oBankBean.getVirtualAcNo());
            bankBean.setMobileCode(strCode);
            bankBean.setBankCode(bankBean.getBankNo());
            bankBean.setNewBankNO(bankBean.getBankCardNo());
            bankBean.setTranAbbr("BDKHK");
            bankBean.setBankInOut("11");
            String userUid = XwgUtils.getUserUUID(this);
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().bankBindCardTeacher(this, userUid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean bean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                        Utils.showToast(OpenBankCodeTeacherActivity.this, bean.msg);
                    } else if (bean.Plain != null && "00".equals(bean.Plain.RespCode)) {

                        SharePrefrenceUtil.instance(OpenBankCodeTeacherActivity.this).saveString("mobile_bank_card", "");
                        BillManagerSubject.getInstance().bindBankSuccess();
                        OpenBankCodeTeacherActivity.this.finish();

                    } else {
                        if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {
                            String desc = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if (!StringUtil.isEmpty(desc)) {
                                baseHandler.obtainMessage(100014, desc).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                            }
                        } else {
                            // Shows the same fallback failure text as the change-card path.
                            baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                        }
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
                public void onGetDataSuccess(String strRTN) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    super.onGetDataSuccess(strRTN);
                }
            });

        }

    }


    /**
     * This and the remaining observer callbacks do nothing, so the bindBankSuccess notice this
     * activity sends itself before finishing has no effect here.
     */
    @Override
    public void orderPay(String orderId, int state) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bindBankSuccess() {
    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBillDeleteInfo) {

    }

    @Override
    public void unBankSuccess() {

    }
}
