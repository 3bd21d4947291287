/*
 * Collects an SMS verification code and submits one of three bank operations, chosen by the "from"
 * intent extra: opening an account, changing the bound card, or binding a card. initData reads the
 * BankBean from the intent, starts a 60-second TimerService and registers a receiver whose
 * broadcasts drive the resend button label. The resend button reruns the card check, which stores
 * a customer id in XwgcApplication; openBankAccount later reads that id. Each submit path disables
 * both confirm controls until a callback fires. On success, observers are told through
 * BillManagerSubject.bindBankSuccess and the screen finishes.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.Spanned;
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

public class OpenBankCodeActivity extends BaseActivity implements BillDataObserver, View.OnClickListener
{

    /**
     * View references are assigned in findViews, so they are null before BaseActivity calls it.
     */
    TextView    tvPhone, tvSendCodeDesc;
    Button      btnRefresh, btnSure;
    EditText    etCode;
    /**
     * refreshCode holds the resend label's format string loaded in initData; strRefreshCode holds
     * the text most recently formatted from it for the button.
     */
    String      refreshCode   = "", strRefreshCode="";
    String      strPhone;
    private String tag;
    private BankBean bankBean;
    /**
     * Starts as the "code" intent extra, but every submit path overwrites it with the trimmed text
     * from etCode before use.
     */
    String strCode="";


    @Override
    protected View getCenterView()
    {
        // The inflated layout gets no parent, so BaseActivity is expected to place it into its own
        // centre container.
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank_code, null);
    }

    @Override
    protected void findViews()
    {
        tvPhone = findViewById(R.id.tvPhone);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnSure = findViewById(R.id.btnSure);
        etCode = findViewById(R.id.etCode);
        tvSendCodeDesc = findViewById(R.id.tvSendCodeDesc);
        SpannableString spannableString = new SpannableString(getString(R.string.str_send_code_desc));
        // Colours the characters at indices 7 to 9 (the end index 10 is exclusive); setSpan throws
        // IndexOutOfBoundsException if the string resource is shorter than 10 characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spannableString);
    }

    @Override
    protected void initData()
    {
        tag = getIntent().getStringExtra("from");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        // The extra is read as a Serializable and cast, so a value stored under "code" that is not
        // a String throws ClassCastException here.
        strCode = (String) getIntent().getSerializableExtra("code");
        // Without a BankBean no request can be built, so the screen closes at once; the return
        // stops the timer from starting for a finished activity.
        if (bankBean == null)
        {
            finish();
            return;
        }
        // String concatenation turns whatever getMobilePhone returns into text for the label
        // below.
        strPhone = bankBean.getMobilePhone() + "";
        startTimerService();
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86) + "  " + strPhone);
        refreshCode = getResources().getString(R.string.str_get_code);
        // Shows the starting value of 60 right away, matching the timer_count extra sent to
        // TimerService, so the label is filled before the first broadcast arrives.
        refreshBtnView(60);
    }

    /**
     * Formats the resend label from the countdown value; only the zero branch changes the button's
     * look and enables it, while disabling happens in refreshCodeonClick.
     */
    private void refreshBtnView(int timer)
    {
        if(timer > 0){
            // For example, with timer 45 the format string's single placeholder receives 45.
            strRefreshCode = String.format(refreshCode, timer);
        } else{
           // When the resource wraps its placeholder in parentheses, formatting with an empty
           // string leaves "()", and the replace below removes that pair so the label shows no
           // count.
           strRefreshCode = String.format(refreshCode, "");
           strRefreshCode = strRefreshCode.replace("()", "");
           btnRefresh.setBackgroundResource(R.drawable.shape_blue_4);
           btnRefresh.setEnabled(true);
           btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }

    /**
     * Restarts the countdown, greys out and disables the resend button, then reruns the card
     * check. The button stays disabled until the countdown broadcast reaches zero; request results
     * do not re-enable it.
     */
    public void refreshCodeonClick(View v)
    {
        getYLoc(btnRefresh);
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);
        checkBankData();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the service and removing the receiver here keeps broadcasts from reaching a
        // destroyed activity; the observer unregistration pairs with the registration in
        // setListener.
        super.onDestroy();
        stopTimerService();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void stopTimerService()
    {
        // Stopping the service ends its countdown, and the receiver is removed right after so no
        // further label updates run.
        stopService(new Intent(OpenBankCodeActivity.this, TimerService.class));
        unRegisterBroadcast();
    }

    private void startTimerService()
    {
        // The timer_count extra of 60 sets the countdown length, and it matches the initial
        // refreshBtnView(60) in initData.
        startService(new Intent(OpenBankCodeActivity.this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    private void registerBroadcast()
    {
        // timerReceiver keeps the most recently registered receiver so unRegisterBroadcast has
        // something to remove.
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter filter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, filter);
    }

    private void unRegisterBroadcast()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
        // registered. This can happen here because stopTimerService runs when the countdown ends
        // and again in onDestroy.
        try
        {
            if (timerReceiver != null)
            {
                unregisterReceiver(timerReceiver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener()
    {
        // Registration must pair with the unregister call in onDestroy; this screen only posts
        // events and does nothing with the callbacks it receives.
        BillManagerSubject.getInstance().registerDataSubject(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void rightMarkClick()
    {
        super.rightMarkClick();
        // The same dispatch as onClick: "bank_change_card" and "bank_bind_card" get their own
        // paths, and any other tag, including null or empty, goes to openBankAccount.
        if(!StringUtil.isEmpty(tag)){
            if(tag.equals("bank_change_card")){
                bankChangeCard();
            }else if(tag.equals("bank_bind_card")){
                bankBindCard();
            } else if(tag.equals("BANK_OPEN_HU")){
                openBankAccount();
            }else{
                openBankAccount();
            }
        } else{
            openBankAccount();
        }

    }

    /**
     * Sends the account-opening request with the typed code and the cus_id from an earlier
     * successful checkBankData; with no code entered it shows a dialog and sends nothing.
     */
    private void openBankAccount()
    {
        strCode = etCode.getText().toString().trim();
        if(StringUtil.isEmpty(strCode)){
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        // These fields are set on the shared bankBean itself, so they stay on it for any later
        // request this screen makes with the same bean.
        bankBean.setTranAbbr("OUTERBANKREGISTNEW");
        bankBean.setMsgValidate(strCode);
        bankBean.setFoudNo("05");
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String cus_id = XwgcApplication.getInstance().cus_id;
        // Both confirm controls stay disabled while the request is in flight, which blocks a
        // second submit; every callback below enables them again.
        right_mark.setEnabled(false);
        btnSure.setEnabled(false);
        QGHttpRequest.getInstance().openBankAccount(this, userUUID, bankBean, cus_id, new QGHttpHandler<PlainResultBean>(this, true)
        {

            @Override
            public void onGetDataSuccess(PlainResultBean bean)
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                // A non-zero code counts as a server error only when msg is non-empty. With code
                // != 0 and an empty msg, control falls through to the RespCode check.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg))
                {
                    //服务器发生了错误
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                }else if(bean.Plain.RespCode.equals("00")){
                    // Copies the account identifiers returned by the server onto bankBean before
                    // it is converted and saved to the local database.
                    bankBean.setAcNo(bean.Plain.getAcNo());
                    bankBean.setUserNo(bean.Plain.getUserNo());
                    bankBean.setBoundNo(bean.Plain.getBoundNo());
                    bankBean.setVirtualAcNo(bean.Plain.getVirtualAcNo());

                    DataBaseUtil.saveorUpdateBankData(BankUtil.getBankCardResultBean(bankBean));
                    //清除缓存数据。
                    SharePrefrenceUtil.instance(OpenBankCodeActivity.this).saveString("mobile_bank_card", "");
                    // Because of the default dispatch branch, a "from" tag of "add_bank_card" also
                    // arrives here, and only the toast text differs. Other tags also clear the two
                    // stored base64 image values.
                    if(!StringUtil.isEmpty(tag) && tag.equals("add_bank_card")){
                        Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), "添加银行卡成功");
                    } else {
                        Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), "开户成功");
                        SharePrefrenceUtil.instance(OpenBankCodeActivity.this).saveString("base64front", "");
                        SharePrefrenceUtil.instance(OpenBankCodeActivity.this).saveString("base64Back", "");
                    }
                    // Notifies all registered observers; this activity's own bindBankSuccess is
                    // empty, so only other screens react before this one finishes.
                    BillManagerSubject.getInstance().bindBankSuccess();
                    OpenBankCodeActivity.this.finish();
                }
                else {

                    // The response code WZX001 maps to a fixed string resource. Other failures
                    // prefer the text from getBjnsBankMessage, then the server's raw Message, then
                    // a generic failure text.
                    if(bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("WZX001")){
                        baseHandler.obtainMessage(100014, OpenBankCodeActivity.this.getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                    } else{
                        if(!StringUtil.isEmpty(bean.Plain.Message)){
                            String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if(!StringUtil.isEmpty(msg)){
                                baseHandler.obtainMessage(100014, msg).sendToTarget();
                            } else{
                                baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                            }
                        } else{
                            baseHandler.obtainMessage(100014, "开户失败").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg)
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                // Only errors containing the server-error text open a dialog; any other onFailed
                // message re-enables the buttons without showing anything.
                if(!StringUtil.isEmpty(errorMsg) && errorMsg.contains("服务器遇到了一个错误")){
                    DialogNewActivity.actionStart(OpenBankCodeActivity.this.getApplicationContext(), "银行服务暂时不可用");
                }
            }

            @Override
            public void onNetWorkFailure()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), OpenBankCodeActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }

            // Raw string responses only re-enable the controls after the base handler runs, so a
            // non-parsed reply cannot leave the form locked.
            @Override
            public void onGetDataSuccess(String str)
            {
                super.onGetDataSuccess(str);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }
        });
    }

    // 校验五要素
    public void checkBankData()
    {
        // Runs the card check; a successful reply stores the customer id that openBankAccount
        // later sends.
        bankBean.setTranAbbr("CARDVALIDATENEW");
        //UUID
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String cus_id = XwgcApplication.getInstance().cus_id;
        QGHttpRequest.getInstance().checkBankData(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, true)
        {

            @Override
            public void onGetDataSuccess(PlainResultBean bean)
            {
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg))
                {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                }else if((bean.code ==0 && !StringUtil.isEmpty(bean.getRespCode()) && bean.getRespCode().equals("00") )|| (bean.getPlain() != null && "00".equals(bean.getPlain().RespCode))){
                    // The new id is stored both in the application singleton and in shared
                    // preferences under "cus_id". The in-memory copy is the one openBankAccount
                    // reads.
                    XwgcApplication.getInstance().cus_id = bean.getCusSettingNewId();
                    SharePrefrenceUtil.instance(OpenBankCodeActivity.this.getApplicationContext()).saveString("cus_id", bean.getCusSettingNewId());
                }
                else
                {
                    // Unlike openBankAccount, this checks Plain for null before using Message, and
                    // falls back to the fixed text for a failed card check.
                    if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message))
                    {
                        String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                        if (!StringUtil.isEmpty(msg))
                        {
                            baseHandler.obtainMessage(100014, msg).sendToTarget();
                        }
                        else
                        {
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    }
                    else
                    {
                        baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg)
            {
                // Only errors containing the server-error text are shown, as a handler message
                // here rather than the dialog used in openBankAccount.
                if(!StringUtil.isEmpty(errorMsg) && errorMsg.contains("服务器遇到了一个错误")){
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure()
            {
                Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), OpenBankCodeActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut()
            {
                Utils.showToast(OpenBankCodeActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String str)
            {
                super.onGetDataSuccess(str);
            }
        });
    }

    /**
     * Builds a card-change request from the locally stored bound card plus the new card on
     * bankBean. If no bound card is stored, it returns before disabling any control.
     */
    private void bankChangeCard()
    {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode))
        {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean bean = DataBaseUtil.getBankBindData();
        if (bean == null)
        {
            return;
        }
        BankBean oldBean = BankUtil.getBankBean(bean);
        // Tag number and both account numbers come from the stored card, so the request targets
        // the existing account while the card numbers come from the new input.
        bankBean.setTagNumber(oldBean.getTagNumber());
        bankBean.setAcNo(oldBean.getAcNo());
        bankBean.setVirtualAcNo(oldBean.getVirtualAcNo());
        bankBean.setMobileCode(strCode);
        bankBean.setBankCode(bankBean.getBankNo());
        // The new card number comes from bankBean and the old one from the database record;
        // bankBindCard sets only the new one.
        bankBean.setNewBankNO(bankBean.getBankCardNo());
        bankBean.setOldBankNo(oldBean.getBankCardNo());
        // Both the change and bind paths send the same TranAbbr and BankInOut values; what sets
        // them apart is the request method called and the OldBankNo field.
        bankBean.setTranAbbr("BDKHK");
        bankBean.setBankInOut("11");
        String uuid = XwgUtils.getUserUUID(this);
        right_mark.setEnabled(false);
        btnSure.setEnabled(false);
        QGHttpRequest.getInstance().bankChangeCard(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true)
        {

            @Override
            public void onGetDataSuccess(PlainResultBean bean)
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                // Server errors are shown here as a toast, while bankBindCard opens
                // DialogNewActivity for the same case.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg))
                {
                    //服务器发生了错误
                    Utils.showToast(OpenBankCodeActivity.this, bean.msg);
                }
                else if (bean.Plain.RespCode.equals("00"))
                {
                    //清除缓存数据。
                    SharePrefrenceUtil.instance(OpenBankCodeActivity.this).saveString("mobile_bank_card", "");
                    BillManagerSubject.getInstance().bindBankSuccess();
                    OpenBankCodeActivity.this.finish();
                }
                else
                {
                    if(!StringUtil.isEmpty(bean.Plain.Message)){
                        String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                        if (!StringUtil.isEmpty(msg))
                        {
                            baseHandler.obtainMessage(100014, msg).sendToTarget();
                        }
                        else
                        {
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    } else{
                        baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                    }
                }

            }

            @Override
            public void onNetWorkFailure()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this, OpenBankCodeActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String str)
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                super.onGetDataSuccess(str);
            }

            // Unlike openBankAccount, the base handler's onFailed runs first, then the controls
            // are enabled again.
            @Override
            public void onFailed(String errorMsg)
            {
                super.onFailed(errorMsg);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }
        });

    }

    /**
     * Mirrors bankChangeCard, including the silent return when no stored bound card exists, but
     * leaves OldBankNo unset and calls bankBindCard on QGHttpRequest.
     */
    private void bankBindCard()
    {
        strCode = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(strCode))
        {
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        BankCardResultBean bean = DataBaseUtil.getBankBindData();
        if (bean == null)
        {
            return;
        }
        BankBean oldBean = BankUtil.getBankBean(bean);
        bankBean.setTagNumber(oldBean.getTagNumber());
        bankBean.setAcNo(oldBean.getAcNo());
        bankBean.setVirtualAcNo(oldBean.getVirtualAcNo());
        bankBean.setMobileCode(strCode);
        bankBean.setBankCode(bankBean.getBankNo());
        bankBean.setNewBankNO(bankBean.getBankCardNo());
        bankBean.setTranAbbr("BDKHK");
        bankBean.setBankInOut("11");
        String uuid = XwgUtils.getUserUUID(this);
        right_mark.setEnabled(false);
        btnSure.setEnabled(false);
        QGHttpRequest.getInstance().bankBindCard(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true)
        {

            @Override
            public void onGetDataSuccess(PlainResultBean bean)
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg))
                {
                    //服务器发生了错误
                    DialogNewActivity.actionStart(OpenBankCodeActivity.this.getApplicationContext(), bean.msg);
                }
                else if (bean.Plain.RespCode.equals("00"))
                {
                    //清除缓存数据。
                    SharePrefrenceUtil.instance(OpenBankCodeActivity.this).saveString("mobile_bank_card", "");
                    BillManagerSubject.getInstance().bindBankSuccess();
                    OpenBankCodeActivity.this.finish();
                }
                else
                {
                    if(!StringUtil.isEmpty(bean.Plain.Message)){
                        String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                        if (!StringUtil.isEmpty(msg))
                        {
                            baseHandler.obtainMessage(100014, msg).sendToTarget();
                        }
                        else
                        {
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    } else{
                        // The fallback text is the same one the card-change path uses.
                        baseHandler.obtainMessage(100014, "换卡失败").sendToTarget();
                    }
                }

            }

            @Override
            public void onNetWorkFailure()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this, OpenBankCodeActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut()
            {
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
                Utils.showToast(OpenBankCodeActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String str)
            {
                super.onGetDataSuccess(str);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }

            @Override
            public void onFailed(String errorMsg)
            {
                super.onFailed(errorMsg);
                right_mark.setEnabled(true);
                btnSure.setEnabled(true);
            }
        });

    }


    /**
     * Set by registerBroadcast and read by unRegisterBroadcast; it stays null until the timer
     * first starts.
     */
    TimerBroadcastReceiver timerReceiver;


    /**
     * A non-static inner class, so it can update this activity's button directly from the
     * countdown broadcast.
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra reads as 0, which is handled the same as the countdown finishing.
            int timer = intent.getIntExtra("timer_count", 0);
            if(timer > 0){
                refreshBtnView(timer);
            } else{
                // At zero the button is enabled with its plain label, then the service is stopped
                // and this receiver removed, so no later broadcast changes the label.
                refreshBtnView(0);
                stopTimerService();
            }

        }
    }

    @Override
    public void onClick(View view)
    {
        // Only btnSure is registered with this listener in setListener; the resend button's
        // refreshCodeonClick is presumably attached in the layout instead.
        int id = view.getId();
        if(id == R.id.btnSure){
            if(!StringUtil.isEmpty(tag)){
                if(tag.equals("bank_change_card")){
                    bankChangeCard();
                }else if(tag.equals("bank_bind_card")){
                    bankBindCard();
                } else if(tag.equals("BANK_OPEN_HU")){
                    openBankAccount();
                }else{
                    openBankAccount();
                }
            } else{
                openBankAccount();
            }
        }
    }

    /**
     * This observer callback and the ones below are empty; the screen registers with
     * BillManagerSubject but takes no action on any event.
     */
    @Override
    public void bindBankSuccess()
    {

    }

    @Override
    public void unBankSuccess()
    {

    }

    @Override
    public void withDrawalsSuccess()
    {

    }

    @Override
    public void xiaoHuSuccess()
    {

    }

    @Override
    public void orderPay(String orderId, int payType)
    {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean)
    {

    }

    @Override
    public void rechargeSuccess()
    {

    }
}
