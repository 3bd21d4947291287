/*
 * Screen that closes the user's electronic bank account in several steps. It shows the holder
 * name, phone and card number passed in under "bank_info", sends an SMS code to that phone, asks
 * for confirmation and a password, and then sends a pre-close request. Sending a code starts
 * TimerService with 60, and the screen listens for its "xwgcc.timer.count" broadcasts to count the
 * resend button down and re-enable it at zero. The password screen's result under request code
 * 10002 supplies random, randJnlNo and strEncryptData, which go into the pre-close request
 * together with strCode and messageTaskId. The reply's Status picks the next step: 91 leads to at
 * most four result queries, 93 to a final close request, and 00 (or code DS00000) to notifying
 * BillManagerSubject observers and finishing.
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
import com.selvinia.cc.bean.EProtocolAcNoBean;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.bean.MELEGetPhoneCodeBean;
import com.selvinia.cc.bean.MEPreCloseAccountBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class MsPreCloseAccountActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {
    private Button submit, btnRefresh;
    private TextView name, mobile, bankNo;
    private EditText etCode;
    private LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Encrypted password result taken from the password screen's reply in onActivityResult, sent
     * as PwdResult in the pre-close request.
     */
    private String strEncryptData;
    /**
     * Set by submitData from etCode and read later by msMEPreCloseAccount, so the request carries
     * the code as it was when submit was pressed.
     */
    private String strCode;//短信验证码
    private String strBankNo;
    private TimerBroadcastReceiver timerReceiver;
    /**
     * Format template read from R.string.str_get_code in initData; refreshBtnView fills in the
     * seconds left.
     */
    private String refreshCode;
    private String strRefreshCode;
    private BankBean bankBean;
    /**
     * Set only when msSendSms gets a DS00000 reply; if no code was sent successfully it stays
     * null, and default Gson then leaves MessageTaskId out of the pre-close JSON.
     */
    private String messageTaskId; //短信ID

    /**
     * 随机数
     */
    private String random;
    /**
     * 交易流水号
     */
    private String randJnlNo;

    /**
     * Both overloads put the BankBean under "bank_info", the key initData reads back; an Activity
     * argument resolves to this overload.
     */
    public static void actionStart(Activity context, BankBean data) {
        context.startActivity(new Intent(context, MsPreCloseAccountActivity.class)
                .putExtra("bank_info", data));
    }

    public static void actionStart(Context context, BankBean data) {
        context.startActivity(new Intent(context, MsPreCloseAccountActivity.class)
                .putExtra("bank_info", data));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_pre_close_account, null);
    }

    @Override
    protected void findViews() {
        submit = (Button) findViewById(R.id.submit);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        bankNo = (TextView) findViewById(R.id.bankNo);
        etCode = (EditText) findViewById(R.id.etCode);
    }

    @Override
    protected void initData() {
        changeLeftContent("注销电子账户");
        // May be null when started without the extra; the labels then keep their layout text.
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        refreshCode = getResources().getString(R.string.str_get_code);
        if (bankBean != null) {
            // Each label is set only for a non-empty value, so a missing card number leaves bankNo
            // with its layout text, which submitData then checks.
            if (!StringUtil.isEmpty(bankBean.getAccountName())) {
                name.setText(bankBean.getAccountName());
            }
            if (!StringUtil.isEmpty(bankBean.getMobilePhone())) {
                mobile.setText(bankBean.getMobilePhone());
            }
            if (!StringUtil.isEmpty(bankBean.getBankCardNo())) {
                bankNo.setText(bankBean.getBankCardNo());
            }
        }
    }

    /**
     * Drives the resend button: a positive count shows the remaining seconds and keeps it
     * disabled, zero or less restores the blue enabled look with the plain label.
     */
    private void refreshBtnView(int count) {
        if (count > 0) {
            strRefreshCode = String.format(refreshCode, count);
            btnRefresh.setBackgroundResource(R.drawable.login_btn_1);
            btnRefresh.setEnabled(false);
        } else {
            // With an empty argument a placeholder written inside parentheses becomes "()", which
            // the next line strips so the idle label shows no empty brackets.
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
            btnRefresh.setEnabled(true);
        }
        btnRefresh.setText(strRefreshCode);
    }

    /**
     * Disables the button and starts the countdown before the SMS request, so it cannot be pressed
     * again while the request is in flight; msSendSms starts the countdown once more on success.
     */
    public void refreshCodeonClick(View view) {
        getYLoc(btnRefresh);
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.login_btn_1);
        btnRefresh.setEnabled(false);
        msSendSms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown service and drops the receiver so no broadcast reaches a destroyed
        // screen; the observer is removed so BillManagerSubject no longer calls back into it.
        stopTimerService();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void stopTimerService() {
        stopService(new Intent(this, TimerService.class));
        unRegisterBroadcast();
    }

    private void startTimerService() {
        // The 60 passed as timer_count is the countdown length; TimerService broadcasts the
        // remaining count, and the receiver stops it at zero.
        startService(new Intent(this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    private void registerBroadcast() {
        // A new receiver replaces the field each time, and unRegisterBroadcast always removes the
        // one stored last.
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "xwgcc.timer.count");
        registerReceiver(timerReceiver, intentFilter);
    }

    private void unRegisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which happens when the countdown already ended and onDestroy unregisters
        // again; the catch keeps that from crashing.
        try {
            if (timerReceiver != null) {
                unregisterReceiver(timerReceiver);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void submitData() {
        // Reads the card number from the label filled in initData, not from user input, so the
        // first check fails only when bank_info had no card number.
        strBankNo = bankNo.getText().toString().trim();
        strCode = etCode.getText().toString().trim();
        // Checks the card number first, then the code, and shows one toast for the first missing
        // value; only with both present does the confirmation popup appear.
        if (StringUtil.isEmpty(strBankNo)) {
            Utils.showToast(getApplicationContext(), "请输入银行卡号");
        } else if (StringUtil.isEmpty(strCode)) {
            Utils.showToast(getApplicationContext(), "请输入验证码");
        } else {
            showCloseDialog();
        }
    }

    @Override
    protected void setListener() {
        // Registration here is paired with unregistration in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
        submit.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            // Unlike refreshCodeonClick, this path leaves the button enabled until a DS00000 reply
            // starts the countdown.
            msSendSms();
        } else if (v.getId() == R.id.submit) {
            submitData();
        }
    }

    /**
     * BillDataObserver callbacks are all empty, so notifications this screen raises itself, such
     * as unBankSuccess after a close, change nothing here.
     */
    @Override
    public void withDrawalsSuccess(){}

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }

    @Override
    public void bindBankSuccess() {

    }
    @Override
    public void unBankSuccess() {

    }

    @Override
    public void orderPay(String orderId, int payType) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    private void showCloseDialog() {
        // The popup is anchored on layout_center; only the no-argument okClick acts, opening the
        // password screen whose result comes back through onActivityResult.
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick(String str) {
            }

            @Override
            public void okClick() {
                MsPasswordActivity.actionStart(MsPreCloseAccountActivity.this);
            }

            @Override
            public void cancelClick() {
            }
        }, "", "确定注销此电子账户?");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK, request code 10002, non-null data and a non-null "radom" extra;
        // any other result leaves the state unchanged and sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002 && data != null) {
                MELEGenerateRandResult result = (MELEGenerateRandResult) data.getSerializableExtra("radom");
                if (result != null) {
                    // The three values must be stored before msMEPreCloseAccount runs, because it
                    // reads them from the fields rather than taking arguments.
                    random = result.Random;
                    randJnlNo = result.RandJnlNo;
                    strEncryptData = result.strEncryptData;
                    msMEPreCloseAccount();
                }
            }
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

    }

    /**
     * Inner class so it can update btnRefresh; onReceive runs on the main thread, which is what
     * makes the view changes in refreshBtnView allowed.
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver {
        //onReceive方法不能耗时，因为是在主线程中的
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which takes the reset branch and stops the countdown.
            int count = intent.getIntExtra("timer_count", 0);
            if (count > 0) {
                refreshBtnView(count);
            } else {
                // At zero the button is re-enabled and the service stopped and unregistered, so
                // later ticks are not handled.
                refreshBtnView(0);
                stopTimerService();
            }
        }
    }

    /**
     * 发送短信验证码
     */
    private void msSendSms() {
        Contactinfo user = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (user != null) {
            user.getName();
            user.getMobile();
        }
        // The code is sent to the phone number shown on screen, taken from bank_info, or an empty
        // number when no bean was passed.
        String mobile = bankBean != null ? bankBean.getMobilePhone() : "";
        String sch_id = XwgcApplication.getInstance().sch_id;
        MELEGetPhoneCodeBean bean = new MELEGetPhoneCodeBean();
        bean.MobilePhone = mobile;
        bean.TemplateId = "C01";
        Gson gson = new Gson();
        String requestData = gson.toJson(bean);
        QGHttpRequest.getInstance().msSendSms(getApplicationContext(), sch_id, requestData, new QGHttpHandler<MsBankResult>(this) {
            @Override
            public void onGetDataSuccess(MsBankResult msBankResult) {
                // On DS00000 the task id is kept for the pre-close request; 511 gets a fixed
                // unavailable text; otherwise the server message, or a generic failure text, is
                // posted to baseHandler.
                if (msBankResult != null && msBankResult.code.equals("DS00000")) {
                    messageTaskId = msBankResult.MessageTaskId;
                    Utils.showToast(getApplicationContext(), "短信已发送");
                    // Shows 60 at once instead of waiting for the first broadcast from the service
                    // started next.
                    refreshBtnView(60);
                    startTimerService();
                } else if (msBankResult != null && msBankResult.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.message)) {
                    baseHandler.obtainMessage(100014, msBankResult.message).sendToTarget();
                } else {
                    baseHandler.obtainMessage(100014, "发送短信验证码失败").sendToTarget();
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
        });
    }

    /**
     * Number of result queries this screen has sent. msMECloseAccountResultQuery raises it by one
     * for each query it sends.
     */
    private int count;

    /**
     * 电子账户预注销
     */
    private void msMEPreCloseAccount() {
        String sch_id = XwgcApplication.getInstance().sch_id;
        MEPreCloseAccountBean bean = new MEPreCloseAccountBean();
        // Account fields are filled only when a bound, verified card record exists; otherwise an
        // empty bean is serialized and sent.
        BankCardResultBean resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            // The account number comes from the local database record, not from the BankBean shown
            // on screen.
            bean.EProtocolAcNo = BankUtil.getBankBean(resultBean).EProtocolAcNo;
            bean.RandJnlNo = randJnlNo;
            bean.Random = random;
            bean.PwdResult = strEncryptData;
            bean.MessageCode = strCode;
            bean.MessageTaskId = messageTaskId;
        }
        Gson gson = new Gson();
        String requestData = gson.toJson(bean);
        QGHttpRequest.getInstance().msMEPreCloseAccount(this, sch_id, requestData, new QGHttpHandler<MsBankResult>(this, true) {
            @Override
            public void onGetDataSuccess(MsBankResult msBankResult) {
                // Status is tested before code, so a reply with Status 91 or 93 is followed up
                // even if its code is DS00000.
                if (msBankResult != null && !StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("91")) {
                    //返回为91的要再次调注销结果查询接口，如果多次返回为91，则认为注销失败
                    if (count <= 3) {
                        msMECloseAccountResultQuery(msBankResult.ChannelJnlNo);
                    } else {
                        baseHandler.obtainMessage(100014, "注销失败，请稍候再试").sendToTarget();
                    }
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("93")) {
                    // Status 93 moves on to the final close, passing the ChannelJnlNo from this
                    // reply.
                    msMECloseAccount(msBankResult.ChannelJnlNo);
                } else if (msBankResult != null && ((!StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("00")) || msBankResult.code.equals("DS00000"))) {
                    Utils.showToast(getApplicationContext(), "注销电子账户成功");
                    // Notifies every registered BillDataObserver that the account is unbound
                    // before this screen finishes.
                    BillManagerSubject.getInstance().unBankSuccess();
                    finish();
                } else if (msBankResult != null && msBankResult.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.message)) {
                    baseHandler.obtainMessage(100014, msBankResult.message).sendToTarget();
                }
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onGetDataSuccess(String object) {
                super.onGetDataSuccess(object);
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 电子账户注销
     */
    private void msMECloseAccount(String channelJnlNo) {
        String sch_id = XwgcApplication.getInstance().sch_id;
        EProtocolAcNoBean bean = new EProtocolAcNoBean();
        // The body carries the ChannelJnlNo from the reply that returned 93, in the EProtocolAcNo
        // field.
        bean.EProtocolAcNo = channelJnlNo;
        Gson gson = new Gson();
        String requestData = gson.toJson(bean);
        QGHttpRequest.getInstance().msMECloseAccount(this, sch_id, requestData, new QGHttpHandler<MsBankResult>(this, false) {
            @Override
            public void onGetDataSuccess(MsBankResult msBankResult) {
                // Only code DS00000 counts as closed here; Status is not read.
                if (msBankResult != null && msBankResult.code.equals("DS00000")) {
                    Utils.showToast(getApplicationContext(), "注销电子账户成功");
                    BillManagerSubject.getInstance().unBankSuccess();
                    finish();
                } else if (msBankResult != null && msBankResult.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.message)) {
                    baseHandler.obtainMessage(100014, msBankResult.message).sendToTarget();
                }
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onGetDataSuccess(String object) {
                super.onGetDataSuccess(object);
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 电子账户单笔查询
     */
    private void msMECloseAccountResultQuery(String channelJnlNo) {
        // A query is sent while count is at most 3, matching the limit in msMEPreCloseAccount.
        // After that the close is reported as failed and no request is made.
        if (count > 3) {
            baseHandler.obtainMessage(100014, "注销失败，请稍候再试").sendToTarget();
            return;
        }
        // Incremented before sending: queries go out at count 0, 1, 2 and 3, leaving it at 4, so
        // the fifth 91 reply reports failure without a request.
        ++count;
        String sch_id = XwgcApplication.getInstance().sch_id;
        EProtocolAcNoBean bean = new EProtocolAcNoBean();
        bean.EProtocolAcNo = channelJnlNo;
        Gson gson = new Gson();
        String requestData = gson.toJson(bean);
        QGHttpRequest.getInstance().msMECloseAccountResultQuery(this, sch_id, requestData, new QGHttpHandler<MsBankResult>(this, false) {
            @Override
            public void onGetDataSuccess(MsBankResult msBankResult) {
                if (msBankResult != null && !StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("91")) {
                    // Another 91 calls back into this method with the new journal number, and the
                    // count check above bounds this loop.
                    msMECloseAccountResultQuery(msBankResult.ChannelJnlNo);
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("93")) {
                    // As in the pre-close reply, 93 leads to the final close with this reply's
                    // journal number.
                    msMECloseAccount(msBankResult.ChannelJnlNo);
                } else if (msBankResult != null && ((!StringUtil.isEmpty(msBankResult.Status) && msBankResult.Status.equals("00")) || msBankResult.code.equals("DS00000"))) {
                    Utils.showToast(getApplicationContext(), "注销电子账户成功");
                    BillManagerSubject.getInstance().unBankSuccess();
                    finish();
                } else if (msBankResult != null && msBankResult.code.equals("511")) {
                    // 511 and server messages are reported as in msMEPreCloseAccount; any reply
                    // matching no branch shows nothing and the screen stays open.
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                } else if (msBankResult != null && !StringUtil.isEmpty(msBankResult.message)) {
                    baseHandler.obtainMessage(100014, msBankResult.message).sendToTarget();
                }
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onGetDataSuccess(String object) {
                super.onGetDataSuccess(object);
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

}
