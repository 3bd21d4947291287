/*
 * Runs the screen where the user types an SMS verification code to finish a three-element bank
 * signing, starting from a BankBean passed in the launching Intent. When the screen opens and
 * whenever the refresh button is tapped, it starts TimerService for a 60-second countdown and
 * registers a receiver whose ticks relabel that button until it is enabled again at zero. The
 * refresh button sends an SFQYFDX request and keeps the returned serial and date in smsResultBean.
 * The confirm button or the title-bar mark sends an SFQY request with that serial, that date and
 * the typed code. On success it stores phone and card in preferences, returns RESULT_OK and
 * finishes; some error codes open dialogs that lead to ID-card or account-information screens.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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

/**
 * Describe:补录三要素锁卡(短信验证码)
 */
public class ThirdSignCodeTeacherActivity extends BaseActivity implements View.OnClickListener{

    TextView tvPhone;
    Button btnSure,btnRefresh;
    EditText etCode;
    TextView tvSendCodeDesc;

    String strPhone;
    /**
     * refreshCode holds the unformatted button-label resource, and strRefreshCode holds the label
     * last rendered from it for a given second count.
     */
    String refreshCode="",strRefreshCode="";
    /**
     * Starts as the "code" extra from the Intent, but thirdSign always overwrites it with the
     * trimmed text of etCode before using it.
     */
    String strCode="";
    /**
     * A new receiver instance is created by every startTimerService call, and this field always
     * points at the latest one.
     */
    TimerBroadcastReceiver timerReceiver;
    private String tag;
    private BankBean bankBean;
    /**
     * Supplies the serial and request date that thirdSign sends; while it is null, both the
     * confirm button and the title-bar mark do nothing.
     */
    private ThirdSignSendSmsPlainBean smsResultBean;//发送短信返回数据
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_third_sign_code, null);
    }

    @Override
    protected void findViews() {
        tvPhone = (TextView)findViewById(R.id.tvPhone);
        btnSure = (Button)findViewById(R.id.btnSure);
        btnRefresh = (Button)findViewById(R.id.btnRefresh);
        etCode = (EditText)findViewById(R.id.etCode);
        tvSendCodeDesc = (TextView)findViewById(R.id.tvSendCodeDesc);
        SpannableString ss = new SpannableString(getString(R.string.str_send_code_desc));
        // Colours characters 7 to 9 of the resource text (the end index 10 is exclusive), so the
        // span only fits if that string keeps its current length and wording.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)),7, 10,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
        tvSendCodeDesc.setText(ss);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        // If this extra is missing, the screen closes below before any timer is started or
        // receiver registered.
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        smsResultBean=(ThirdSignSendSmsPlainBean)getIntent().getSerializableExtra("sms_result");
        strCode = (String) getIntent().getSerializableExtra("code");
        if(bankBean == null){
            finish();
            return;
        }
        // String concatenation turns whatever getMobilePhone returns into a String for the label
        // below.
        strPhone =""+ bankBean.getMobilePhone();
        // Starts the countdown straight away, because an SMS is treated as already sent when the
        // screen opens; refreshBtnView(60) below shows the first label before any tick arrives.
        startTimerService();
        changeCenterContent(getString(R.string.str_fill_code));
        tvPhone.setText(getString(R.string.findpswd_86)+"  "+strPhone);
        refreshCode = getResources().getString(R.string.str_get_code);
        refreshBtnView(60);
    }
    /**
     * For a positive time, the count is formatted into the label. At zero, an empty string is
     * formatted in, any "()" left behind is removed, and the button is turned blue and enabled.
     * For a format of the form text(%s), 42 gives "text(42)" and 0 gives "text". This method never
     * disables the button; refreshCodeonClick does that.
     */
    private void refreshBtnView(int time){
        if(time>0){
            strRefreshCode = String.format(refreshCode, time);
        }else{
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode=strRefreshCode.replace("()", "");
            btnRefresh.setBackgroundResource(R.drawable.shape_blue_4);
            btnRefresh.setEnabled(true);
            btnRefresh.setTextColor(getResources().getColor(R.color.white));
        }
        btnRefresh.setText(strRefreshCode);
    }
    /**
     * Starts a new countdown and greys out the button before the SMS request returns, so the
     * countdown runs even if sending the SMS fails.
     */
    public void refreshCodeonClick(View v){
        getYLoc(btnRefresh);
        startTimerService();
        btnRefresh.setBackgroundResource(R.drawable.shape_gray_4);
        btnRefresh.setTextColor(getResources().getColor(R.color.color_4));
        btnRefresh.setEnabled(false);
        thirdSignSendsms();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and unregisters the receiver so that no tick arrives after the
        // activity is gone.
        stopTimerService();
    }
    /**
     * Runs both when the count reaches zero and in onDestroy. The second run unregisters a
     * receiver that is already unregistered, which Android rejects with an exception that
     * unRegisterBroadcast catches.
     */
    private void stopTimerService(){
        stopService(new Intent(this, TimerService.class));
        unRegisterBroadcast();
    }
    private void startTimerService(){
        // The service reads the start count from the "timer_count" extra, the same key the
        // receiver reads back from each tick.
        startService(new Intent(this, TimerService.class).putExtra("timer_count",60));
        registerBroadcast();
    }
    private void registerBroadcast(){
        timerReceiver = new TimerBroadcastReceiver();
        // Only broadcasts carrying this exact action reach TimerBroadcastReceiver.
        final IntentFilter filter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver, filter);
    }
    private void unRegisterBroadcast(){
        // The try block absorbs the exception thrown when this receiver is unregistered twice,
        // which happens after the countdown ends and the screen is later destroyed.
        try{
            if(timerReceiver != null){
                unregisterReceiver(timerReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void setListener() {
        // Only the confirm button is wired here; the refresh button is handled by
        // refreshCodeonClick.
        btnSure.setOnClickListener(this);
    }
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if(smsResultBean!=null){
            thirdSign(smsResultBean.Plain.getRqirqsn(),smsResultBean.Plain.getRqirqdate());
        }
    }
    /*此方法通过调用eBank帐户代理签约/修改手机交易(SFQYFDX)来获取短信验证码*/
    /**
     三要素绑定银行短信验证码
     */
    private void thirdSignSendsms(){
        // Fills the shared bankBean in place. thirdSign later reuses and overwrites the same
        // object, so fields set here and not reset there still go with the signing request.
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        if(bankBean!=null){
            bankBean.setTranAbbr("SFQYFDX");//交易码
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");//渠道标志
            bankBean.setCustId("0");
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo()); //开户身份证号对应银行卡号
            bankBean.setCustName(bankBean.getAccountName());// 客户姓名取开户姓名
            // The certificate type is the fixed value 1, and the ID number is taken from the
            // account's certificate number.
            bankBean.setIdType("1"); //此项目固定值为 1 证件类型
            bankBean.setIdNo(bankBean.getCertNo());// 同开户身份证
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            QGHttpRequest.getInstance().thirdSignSendsmsTeacher(this, user_uuid, bankBean, new QGHttpHandler<ThirdSignSendSmsPlainBean >(this,true) {
                @Override
                public void onGetDataSuccess(ThirdSignSendSmsPlainBean bean) {
                    // A non-zero top-level code that has a message takes priority over the bank's
                    // Plain response and is posted under 100014.
                    if(bean.code!=0 && !StringUtil.isEmpty(bean.msg)){
                        baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                    }else if(!StringUtil.isEmpty(bean.Plain.RespCode) && bean.Plain.RespCode.equals("00")){//短信发送成功
                        smsResultBean =bean;
                    }else if(!StringUtil.isEmpty(bean.Plain.Message)){
                        //身份证过期---需要更新
                        if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("ANA9001")){
                            showUpdateIDCardMessage("ANA9001");
                        }else if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("709")){
                            showUpdateIDCardMessage("709");
                        }else if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("809")){
                            showUpdateIDCardMessage("809");
                        }else  if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("909")) {
                            showUpdateBanKUserMessage();
                        }else if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("Cusv.E0431")) {
                            baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                        }else{
                            // Other bank messages go through XwgUtils.getBjnsBankMessage, and the
                            // raw message is shown when that lookup returns an empty result.
                            String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if(!StringUtil.isEmpty(msg)){
                                baseHandler.obtainMessage(100014,msg).sendToTarget();
                            }else{
                                baseHandler.obtainMessage(100014,bean.Plain.Message).sendToTarget();
                            }
                        }
                    }else{//失败
                        baseHandler.obtainMessage(100014,"签约发送短信失败").sendToTarget();
                    }
                }
                @Override
                public void onFailed(String message) {
                    // Only failures whose text contains the server-error phrase produce a message;
                    // any other failure text is dropped silently.
                    if(!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")){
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

                // A plain-string success only delegates to the base handler, so nothing changes on
                // this screen.
                @Override
                public void onGetDataSuccess(String message) {
                    super.onGetDataSuccess(message);
                }
            });
        }
    }

    private void thirdSign(final String _serial, final String reqData){
        // The code is read from the field on every attempt, so whatever strCode held from the
        // Intent is never sent.
        strCode = etCode.getText().toString().trim();
        // An empty code stops here with a dialog, before the buttons are disabled, so they stay
        // usable.
        if(StringUtil.isEmpty(strCode)) {
            XwgUtils.showDialog(ThirdSignCodeTeacherActivity.this, layout_center, "请输入验证码");
            return;
        }
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        if(bankBean!=null){
            // The serial and date from the SMS response link this signing to the verification code
            // that was sent.
            bankBean.setTranAbbr("SFQY");//交易码---三要素签约
            bankBean.setChannelType("3");//渠道标志
            bankBean.setTransNo(_serial);
            bankBean.setMsgdate(reqData);
            bankBean.setAccType("0");
            bankBean.setAcNo(bankBean.getAcNo());//帐号
            bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());//虚拟帐号
            bankBean.setCustId("0");
            bankBean.setOperflag("1");//标识
            bankBean.setPan(bankBean.getBankCardNo());//主帐号(银行卡号)
            bankBean.setCustName(bankBean.getAccountName());//开户人姓名
            bankBean.setIdType("1");//证件类型
            bankBean.setIdNo(bankBean.getCertNo());//证件号码(同开户证件号)
            bankBean.setPhoneNo(bankBean.getMobilePhone());//手机号码
            bankBean.setSmsKey(strCode);//短信验证码
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            bankBean.setBankInOut("11");
            // Both submit triggers are disabled to prevent a second request while this one is
            // pending. Each of the five callbacks below enables them again.
            right_mark.setEnabled(false);
            btnSure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSignTeacher(this, user_uuid, bankBean, new QGHttpHandler<PlainResultBean>(this,true) {
                @Override
                public void onGetDataSuccess(PlainResultBean bean) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    if(bean.code!=0 && !StringUtil.isEmpty(bean.msg)){
                        baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                    }else if("00".equals(bean.Plain.RespCode)){//第三方签约成功
                        // Saves the phone and card number joined by "|", for example phone P and
                        // card C become "P|C", under the key "mobile_bank_card".
                        SharePrefrenceUtil.instance(ThirdSignCodeTeacherActivity.this).saveString("mobile_bank_card",bankBean.getMobilePhone()+"|"+bankBean.getBankCardNo());
                        ThirdSignCodeTeacherActivity.this.setResult(RESULT_OK);
                        finish();
                    }else if(!StringUtil.isEmpty(bean.Plain.Message)){
                        // A message saying the account is already signed counts as success and
                        // finishes with RESULT_OK, and this check runs before any MsgCode is
                        // examined.
                        if(bean.Plain.Message.contains("已签约")){ //该帐户已签约
                            ThirdSignCodeTeacherActivity.this.setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        //身份证过期---需要更新
                        if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("ANA9001")){
                            showUpdateIDCardMessage("ANA9001");
                        }else if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("709")){
                            showUpdateIDCardMessage("709");
                        }else if(!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("809")){
                            showUpdateIDCardMessage("809");
                        }else  if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("909")) {
                            showUpdateBanKUserMessage();
                        }else if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("Cusv.E0431")) {
                            baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                        }else{
                            String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if(!StringUtil.isEmpty(msg)){
                                baseHandler.obtainMessage(100014,msg).sendToTarget();
                            }else{
                                baseHandler.obtainMessage(100014,bean.Plain.Message).sendToTarget();
                            }
                        }
                    }else{//失败
                        baseHandler.obtainMessage(100014,"签约失败").sendToTarget();
                    }
                }
                @Override
                public void onFailed(String message) {
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                    // As in the SMS request, failure text without the server-error phrase is not
                    // shown.
                    if(!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")){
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
                public void onGetDataSuccess(String message) {
                    super.onGetDataSuccess(message);
                    right_mark.setEnabled(true);
                    btnSure.setEnabled(true);
                }
            });

        }
    }
    /**
     * 身份证更新提醒
     */
    public void showUpdateIDCardMessage(final String msgCode) {
        // This default text is used when msgCode is empty or matches none of the three codes
        // below.
        String customerMessage = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            //身份证过期---需要更新
            if (msgCode.equals("ANA9001")) {
                customerMessage = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                customerMessage = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                customerMessage = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        // Only the OK button acts, opening the ID-card update screen with the same msgCode; cancel
        // only closes the popup.
        PopupWindowUtil.getInstance().initCancelOkCenterView(ThirdSignCodeTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(ThirdSignCodeTeacherActivity.this,msgCode);
            }

            @Override
            public void okClick(String str) {

            }

            @Override
            public void cancelClick() {
            }
        }, "", customerMessage, "确定");
    }
    /**
     * 帐户信息维护提示
     */
    public void showUpdateBanKUserMessage() {
        // OK opens the account-information supplement screen; cancel does nothing further.
        PopupWindowUtil.getInstance().initCancelOkCenterView(ThirdSignCodeTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLTeacherActivity.actionStart(ThirdSignCodeTeacherActivity.this);
            }

            @Override
            public void okClick(String str) {

            }

            @Override
            public void cancelClick() {
            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSure:
                // With no SMS result yet, the tap is ignored without any message to the user.
                if(smsResultBean!=null){
                    thirdSign(smsResultBean.Plain.getRqirqsn(),smsResultBean.Plain.getRqirqdate());
                }
                break;
            default:
                break;
        }
    }
    public class TimerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A tick without the extra reads as 0 and takes the finishing branch.
            int timerCount = intent.getIntExtra("timer_count", 0);
            if(timerCount > 0){
                refreshBtnView(timerCount);
            }else{
                // At zero, the button is enabled and the service and receiver are stopped; the
                // next refresh tap starts a new countdown and registers a new receiver.
                refreshBtnView(0);
                stopTimerService();
            }
        }
    }
}
