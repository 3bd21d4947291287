/*
 * Runs the screen where the user types an SMS verification code to finish a bank signing request
 * for the card passed in the intent. initData reads the card, an optional earlier send-SMS result
 * and a code from the intent, then starts a 60-second countdown: TimerService broadcasts ticks and
 * TimerBroadcastReceiver relabels the resend button on each one. Resending fills the shared
 * bankBean with send-SMS fields and keeps a successful reply in smsResultBean. Confirming, from
 * btnSure or the title-bar right mark, refills the same bean with signing fields and the typed
 * code, using that reply's serial number and date. A "00" reply closes the screen with RESULT_OK,
 * and some message codes open prompts that lead to ID-card update or customer-info screens.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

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

public class ThirdSignCodeTeacherActivity extends BaseActivity implements View.OnClickListener{

    EditText etCode;
    String strPhone;
    TextView tvPhone,tvSendCodeDesc;
    Button btnRefresh,btnSure;
    /**
     *广播接收
     */
    TimerBroadcastReceiver timerReceiver;
    /**
     * refreshCode holds the resend label's format string with one placeholder, strRefreshCode
     * holds the last formatted label, and strCode starts as the intent's "code" extra but is
     * replaced by the typed text in thirdSign before any use.
     */
    String refreshCode="",strRefreshCode="",strCode="";
    private String tag;
    private BankBean bankBean;
    /**
     * Stays null until the intent supplies it or a send-SMS reply has RespCode "00"; both confirm
     * paths do nothing while it is null, since signing needs its serial number and date.
     */
    private ThirdSignSendSmsPlainBean smsResultBean;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_third_sign_code,null);
    }

    /**
     * 控件初始化
     */
    @Override
    protected void findViews() {
        tvPhone=(TextView) findViewById(R.id.tvPhone);
        btnRefresh=(Button) findViewById(R.id.btnRefresh);
        btnSure=(Button) findViewById(R.id.btnSure);
        etCode=(EditText) findViewById(R.id.etCode);
        tvSendCodeDesc=(TextView) findViewById(R.id.tvSendCodeDesc);
        SpannableString spannableString = new SpannableString(getString(R.string.str_send_code_desc));
        // Colours characters 7 to 9 of the description green, because the end index 10 is
        // exclusive; the string must be at least 10 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSendCodeDesc.setText(spannableString);
    }

    @Override
    protected void initData() {
        tag=getIntent().getStringExtra("from");
        bankBean=(BankBean) getIntent().getSerializableExtra("bank_info");
        smsResultBean=(ThirdSignSendSmsPlainBean) getIntent().getSerializableExtra("sms_result");
        // The extra is cast straight to String, so an extra of any other type would throw
        // ClassCastException here.
        strCode=(String) getIntent().getSerializableExtra("code");
        // With no card there is no phone or account data to send, so the screen closes, and the
        // return also skips starting the timer.
        if(bankBean==null){
            finish();
            return;
        }
        strPhone=bankBean.getMobilePhone()+"";
        // The countdown starts as soon as the screen opens, before any resend from this screen, so
        // the resend button first becomes usable when the count reaches 0.
        startTimerService();
        //设置标题
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86)+"  "+strPhone);
        refreshCode=getResources().getString(R.string.str_get_code);
        // Shows the full count of 60 at once, so the label is right before the first broadcast
        // arrives.
        refreshBtnView(60);
    }
    /**
     * For a positive count, the count fills the placeholder, so 42 gives the format with 42 in it.
     * At 0 or below the placeholder gets "", and an empty "()" left behind is removed. The button
     * is then restyled blue with white text and enabled. Only refreshCodeonClick greys it out
     * again.
     */
    private void refreshBtnView(int count) {
        if(count>0){
            strRefreshCode=String.format(refreshCode,count);
        }else{
            strRefreshCode=String.format(refreshCode,"");
            strRefreshCode=strRefreshCode.replace("()","");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue_4);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }

    /**
     * 点击刷新验证码
     * @param v
     */
    public void refreshCodeonClick(View v){
        // Restarts the 60-second countdown, then greys and disables the button until the receiver
        // sees 0, and only then asks for a new SMS.
        getYLoc(btnRefresh);
        // A new receiver is registered here. The button is enabled only after a countdown ends,
        // and the receiver unregisters itself at that point, so no earlier receiver is left
        // registered.
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);
        thirdSignSendsms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭计时
        stopTimerService();
    }
    /**
     * 关闭计时器服务
     */
    private void stopTimerService(){
        stopService(new Intent(this, TimerService.class));
        unRegisterBroadcast();
    }

    /**
     * 计时器启动
     */
    private void startTimerService(){
        // The service gets the same "timer_count" key that TimerBroadcastReceiver reads from each
        // broadcast.
        startService(new Intent(this, TimerService.class).putExtra("timer_count", 60));
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast(){
        // Replaces the field, so unRegisterBroadcast can only reach the most recently registered
        // receiver.
        timerReceiver = new TimerBroadcastReceiver();//注册广播
        // Only broadcasts with this exact action reach the receiver, so it has to match the one
        // TimerService sends.
        IntentFilter intentFilter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, intentFilter);
    }

    private void unRegisterBroadcast(){
        try {
            // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered. That happens when onDestroy runs after the countdown's end has
            // already unregistered it, and the catch absorbs it.
            if(timerReceiver!=null){
                unregisterReceiver(timerReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        // Only btnSure goes through onClick; the resend button is handled by the public
        // refreshCodeonClick.
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // The right mark does the same as btnSure: it signs with the serial number and date from
        // the stored send-SMS reply.
        if(null != smsResultBean){
            thirdSign(smsResultBean.Plain.getRqirqsn(),smsResultBean.Plain.getRqirqdate());
        }
    }

    /**
     * 发送签约短信验证码
     */
    private void thirdSignSendsms() {
        String token= XwgUtils.getUserUUID(getApplicationContext());
        if(bankBean!=null) {
            // These values are set on the shared bankBean itself. Fields set here that thirdSign
            // does not overwrite are still in place when the signing request is sent.
            bankBean.setTranAbbr("SFQYFDX");
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");
            bankBean.setCustId("0");
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");
            bankBean.setIdNo(bankBean.getCertNo());
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            // Both confirm paths stay disabled while the request runs, and every callback below
            // turns them on again.
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSignSendsms(this, token, bankBean, new QGHttpHandler<ThirdSignSendSmsPlainBean>(this, true) {

                @Override
                public void onGetDataSuccess(ThirdSignSendSmsPlainBean result) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // A non-zero code with a message shows that message and ignores Plain. A
                    // non-zero code with an empty msg falls through to the Plain checks.
                    if (result.code!=0&&!StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }else {
                        // Only RespCode "00" replaces smsResultBean; any other reply leaves the
                        // earlier value as it was.
                        if (!StringUtil.isEmpty(result.Plain.RespCode) && result.Plain.RespCode.equals("00")) {
                            smsResultBean=result;
                        } else if(!StringUtil.isEmpty(result.Plain.Message)){
                            // Message codes are checked only when Message is non-empty. A reply
                            // with MsgCode "909" but an empty Message, for example, reaches the
                            // generic failure text instead.
                            if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("ANA9001")){
                                showUpdateIDCardMessage("ANA9001");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("709")){
                                showUpdateIDCardMessage("709");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("809")){
                                showUpdateIDCardMessage("809");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("909")){
                                showUpdateBanKUserMessage();
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("Cusv.E0431")){
                                baseHandler.obtainMessage(100014,getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            } else{
                                // For codes not matched above, the text is mapped through
                                // getBjnsBankMessage, and the raw message is shown when the
                                // mapping comes back empty.
                                String bankMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                if(!StringUtil.isEmpty(bankMessage)) {
                                    baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
                                }else{
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                            }
                        }else{
                            baseHandler.obtainMessage(100014, "签约发送短信失败").sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // Only failure text containing this server-error phrase is shown to the user;
                    // any other failure message passes here without a notice.
                    if(!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
                        baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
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
                public void onGetDataSuccess(String result) {
                    // The String overload defers to the base handler and then re-enables both
                    // confirm paths, like every other callback.
                    super.onGetDataSuccess(result);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }
            });
        }
    }

    /**
     * 签约
     * @param msgDate
     */
    private void thirdSign(String transNo,String msgDate) {
        // The typed text is trimmed, and an empty code stops with a dialog before any request is
        // made.
        strCode=etCode.getText().toString().trim();
        if(StringUtil.isEmpty(strCode)){
            XwgUtils.showDialog(this, layout_center, "请输入验证码");
            return;
        }
        String token= XwgUtils.getUserUUID(getApplicationContext());
        if(bankBean!=null) {
            bankBean.setTranAbbr("SFQY");
            bankBean.setChannelType("3");
            bankBean.setTransNo(transNo);
            bankBean.setMsgdate(msgDate);
            bankBean.setAccType("0");
            bankBean.setAcNo(bankBean.getAcNo());
            bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
            bankBean.setCustId("0");
            bankBean.setOperflag("1");
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");
            bankBean.setIdNo(bankBean.getCertNo());
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            // The typed code travels to the server as smsKey, next to the serial number and date
            // set above.
            bankBean.setSmsKey(strCode);
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            bankBean.setBankInOut("11");
            QGHttpRequest.getInstance().thirdSign(this, token, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    if(result.code!=0&&!StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }else {
                        // Calling equals on the constant also handles a null RespCode, which
                        // simply counts as a failure.
                        if ("00".equals(result.Plain.RespCode)) {
                            // Saves the phone number and card number joined by "|" under
                            // "mobile_bank_card" before returning RESULT_OK to the caller.
                            SharePrefrenceUtil.instance(ThirdSignCodeTeacherActivity.this).saveString("mobile_bank_card", bankBean.getMobilePhone() + "|" + bankBean.getBankCardNo());
                            setResult(RESULT_OK);
                            finish();
                        } else if(!StringUtil.isEmpty(result.Plain.Message)){
                            // A message containing "已签约" also counts as success, but unlike the
                            // "00" path it saves no preference.
                            if(result.Plain.Message.contains("已签约")){
                                setResult(RESULT_OK);
                                finish();
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("ANA9001")){
                                showUpdateIDCardMessage("ANA9001");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("709")){
                                showUpdateIDCardMessage("709");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("809")){
                                showUpdateIDCardMessage("809");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("909")){
                                showUpdateBanKUserMessage();
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("Cusv.E0431")){
                                baseHandler.obtainMessage(100014,getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            }else {
                                String bankMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                if (!StringUtil.isEmpty(bankMessage)) {
                                    baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
                                } else {
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                            }
                        }else{
                            baseHandler.obtainMessage(100014,"签约失败").sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // As in the send path, only the server-error phrase produces a notice here.
                    if(!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
                        baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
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
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                }
            });
        }
    }

    /**
     * 提示
     */
    public void showUpdateIDCardMessage(final String state){
        // This default text is used when state is empty or not one of the three codes below; state
        // itself goes on unchanged to UpdateIDCardTeacherActivity.
        String content="证件有效期已超期，是否更新身份证信息？";
        if(!StringUtil.isEmpty(state)){
            if(state.equals("ANA9001")){
                content="客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            }else if(state.equals("709")){
                content="客户证件有效期已超期，是否更新身份证信息？";
            }else if(state.equals("809")){
                content="客户信息不完整且证件有效期已超期，是否更新身份证信息并前往补录信息？";
            }
        }
        // Only the OK button does anything: it opens the ID-card update screen. Cancel and the
        // String overload of okClick are empty.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(ThirdSignCodeTeacherActivity.this,state);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        },"",content,"确定");
    }
    /**
     * 提示
     */
    public void showUpdateBanKUserMessage(){
        // The OK button opens the customer-info completion screen, and cancel does nothing.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLTeacherActivity.actionStart(ThirdSignCodeTeacherActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        },"","客户信息不完整，是否确定补录信息？","确定");
    }


    /**
     * 广播收到回复
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra reads as 0 and ends the countdown at once.
        int count = intent.getIntExtra("timer_count", 0);
            if (count > 0) {
                refreshBtnView(count);
            }else {
                refreshBtnView(0);
                // At 0 the receiver stops the service and unregisters itself, so the next resend
                // can register a new one without leaving two behind.
                stopTimerService();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming does nothing until a send-SMS reply has been stored.
        if (v.getId() == R.id.btnSure) {
            if(null != smsResultBean){
                thirdSign(smsResultBean.Plain.getRqirqsn(),smsResultBean.Plain.getRqirqdate());
            }
        }
    }
}
