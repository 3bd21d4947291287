/*
 * Top-up screen for an account tied to a bound bank card. Each onResume reads the locally stored
 * bound-card record, shows the holder name, masked card, bank name, limits and a balance fetched
 * from the server, then reloads the bound-card list from the server into the local database.
 * Pressing confirm starts a chain: checkSignStatus either calls rechargeAccount directly or opens
 * the phone dialog, whose SMS request leads to ThirdSignCodeActivity and, through
 * onActivityResult, back to rechargeAccount. The fields resultBean and bankBean are shared and
 * rewritten by most of these steps. The screen registers with BillManagerSubject in setListener
 * and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.ThirdSignSendSmsPlainBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户充值界面
 *
 */
public class ReChargeNewActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {
    /**
     * Amount typed by the user, in yuan; read and trimmed both by rechargeAccount and by the
     * 100011 branch of handler.
     */
    private EditText account;
    private TextView bankNo;
    private TextView bankCardNo;
    /**
     * Disabled while a sign-status, SMS or recharge request is in flight and re-enabled in every
     * callback of those requests, so a second tap cannot send a duplicate order.
     */
    private Button btn_sure;
    /**
     * Shows the daily limit followed by the single-payment limit, filled from the local card list
     * by getLocalData or from the server list by getBankCardList.
     */
    private TextView paylimmit;
    private ImageView bank_icon;
    private TextView tips;
    private TextView tv_account_name, tv_bank_card;
    /**
     * Shows the free balance returned by balanceInquiry, followed by the unit text from
     * str_xwg_449.
     */
    private TextView pay_total;
    /**
     * layout_recharge and layout_recharge_no are shown one at a time by initBankBindData,
     * depending on the bound card's verify status.
     */
    private LinearLayout layout_recharge_no, layout_recharge, layout_limit;
    /**
     * Locally stored bound-card record. initBankData and rechargeAccount reassign it, and the
     * limit lookups read its bank code, so it must be set before getLocalData or getBankCardList
     * runs.
     */
    private BankCardResultBean resultBean;
    /**
     * Request bean sent with every bank call. balanceInquiry, checkSignStatus and rechargeAccount
     * may replace it, and each request overwrites fields such as TranAbbr on the same object, so
     * values set by one request, like the phone number entered in showOkDialog, carry over to the
     * next.
     */
    private BankBean bankBean;

    @Override
    protected View getCenterView() {
        // Inflated with no parent; the view is returned to BaseActivity as the screen's center
        // content.
        return LayoutInflater.from(this).inflate(R.layout.activity_recharge_2,
                null);
    }

    @Override
    protected void findViews() {
        layout_recharge_no = (LinearLayout) findViewById(R.id.layout_recharge_no);
        layout_recharge = (LinearLayout) findViewById(R.id.layout_recharge);
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        tips = (TextView) findViewById(R.id.tips);
        bankNo = (TextView) findViewById(R.id.bankNo);
        bankCardNo = (TextView) findViewById(R.id.bankCardNo);
        account = (EditText) findViewById(R.id.account);
        paylimmit = (TextView) findViewById(R.id.paylimmit);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        pay_total = (TextView) findViewById(R.id.pay_total);
        layout_limit = (LinearLayout) findViewById(R.id.layout_limit);
    }

    @Override
    protected void setListener() {
        // The observer is registered here and removed in onDestroy, so bindBankSuccess can refresh
        // the card list while this screen exists.
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure2).setOnClickListener(this);
        findViewById(R.id.btn_cancel2).setOnClickListener(this);
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("账户充值");
    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, so returning from BindBankCardNewActivity,
        // ThirdSignCodeActivity or an ID update screen refreshes the card, balance and limits
        // without extra wiring.
        super.onResume();
        initBankData();
        getBankCardBindList();

    }

    /**
     * Fills the card panel in three steps: visibility from the bound record, an asynchronous
     * balance request, then bank name, masked number and limits from the verified record. The
     * balance reply can arrive after the rest of this method has run.
     */
    private void initBankData() {
        // 更新已绑定银行卡信息
        initBankBindData();

        balanceInquiry();

        // When no record is returned here, tips stays visible and the bank labels keep whatever
        // text they had.
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            bankBean = BankUtil.getBankBean(resultBean);
            tips.setVisibility(View.GONE);

            // bank_status is refreshed only when a bank bean can be built. The stored value
            // defaults to 1, and onClick blocks recharging only when it is exactly 0.
            if (bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
                getLocalData();

                // 判断商户银行状态，为0时禁止充值
                XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Confirm is blocked when bank_status is 0 or when XwgUtils.getIsByStudent returns true;
        // otherwise the sign-status check decides whether signing must come before the recharge.
        if (v.getId() == R.id.btn_sure) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                if (XwgUtils.getIsByStudent(getApplicationContext())) {
                    // The keyboard is hidden before the message is posted to baseHandler under
                    // code 100014, the route this class uses for every on-screen error text.
                    hideSoftInput();
                    baseHandler.obtainMessage(100014, "您已经毕业，暂时无法充值").sendToTarget();
                } else {
                    checkSignStatus(); // 查询签约状态
                }

            } else {
                hideSoftInput();
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
            }

        } else if (v.getId() == R.id.btn_cancel || v.getId() == R.id.btn_cancel2) {
            finish();
        } else if (v.getId() == R.id.btn_sure2) {
            //跳转到绑定银行卡页面
            startActivity(new Intent(this, BindBankCardNewActivity.class).putExtra("from", "bank_bind_card"));
        }
    }

    /**
     * Validates the amount, builds the recharge request on bankBean and, on the reply, either
     * records the order number and closes the screen or maps the bank's message code to a prompt.
     * It is reached from checkSignStatus, thirdSign and onActivityResult, never directly from the
     * button.
     */
    private void rechargeAccount() {
        String cusId = XwgUtils.getUserUUID(getApplicationContext());
        String strAmount = account.getText().toString().trim();
        // Checks run in order: not empty, XwgUtils.isNormalAmount, greater than zero, at most 15
        // by Utils.getStrlength. The first check that fails shows its dialog over layout_center
        // and stops the method.
        if (!StringUtil.isEmpty(strAmount)) {
            if (XwgUtils.isNormalAmount(strAmount)) {
                // parseDouble runs only after isNormalAmount has accepted the text. Inputs such as
                // "0" or "0.00" fail here and get the same message as a malformed amount.
                if (Double.parseDouble(strAmount) > 0) {

                    if (Utils.getStrlength(strAmount) <= 15) {
                        // The record is reread before each recharge. When its verify status is not
                        // "3", bankBean keeps whatever object an earlier step left in it.
                        resultBean = DataBaseUtil.getBankBindData();
                        if (resultBean != null) {
                            if (resultBean.getVerify_status().equals("3")) {
                                bankBean = BankUtil.getBankBean(resultBean);
                            }

                        }

                        // With no bank bean, no request is sent and no message is shown.
                        if (bankBean != null) {
                            bankBean.setTranAbbr("WEECH"); // 交易码
                            bankBean.setAmount(strAmount + ""); // 充值金额（元）
                            // Order number derived from the user's CCID through
                            // XwgUtils.getTermSsn. The same value is later appended to the stored
                            // order lists, whether the bank accepts or rejects the recharge.
                            String merOrderNo = XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())); // 生成订单号
                            bankBean.setMerOrderNo(merOrderNo);
                            bankBean.setBankInOut("11"); // 内外转标志
                            // Every callback below re-enables the button, including the raw-string
                            // onGetDataSuccess variant.
                            btn_sure.setEnabled(false);
                            QGHttpRequest.getInstance().reChargetBankAccount(this, cusId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                                @Override
                                public void onGetDataSuccess(PlainResultBean data) {

                                    btn_sure.setEnabled(true);
                                    // The reply counts as a usable answer when code is 0 or msg is
                                    // empty. Otherwise msg itself is shown in the final else
                                    // branch.
                                    if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                                        // "00" is the only response code treated as a completed
                                        // recharge.
                                        if (data.Plain.RespCode.equals("00")) {
                                            try {
                                                String rechargeSuccess = String.format(getString(R.string.str_xwg_493), strAmount);
                                                Utils.showToast(getApplicationContext(), rechargeSuccess);

                                                // The stored lists are JSON string arrays. For
                                                // example, weech_noss "[\"A1\"]" with order "B2"
                                                // becomes "[\"A1\",\"B2\"]". An empty stored value
                                                // starts a new list.
                                                List<String> weech_noss = new ArrayList<String>();
                                                if (resultBean != null && !StringUtil.isEmpty(resultBean.getWeech_noss())) {
                                                    String weech_noss1 = resultBean.getWeech_noss();
                                                    Gson gson = new Gson();
                                                    weech_noss = gson.fromJson(weech_noss1, new TypeToken<List<String>>() {
                                                    }.getType());
                                                }
                                                // The same order number goes into both the plain and
                                                // the half-year list. The record is then written
                                                // back so later reads from DataBaseUtil see both
                                                // lists.
                                                if (resultBean != null && bankBean != null) {
                                                    weech_noss.add(bankBean.getMerOrderNo());
                                                    String weech_noss2 = new Gson().toJson(weech_noss);
                                                    resultBean.setWeech_noss(weech_noss2);

                                                    List<String> half_year_weech_noss = new ArrayList<String>();
                                                    if (!StringUtil.isEmpty(resultBean.getHalf_year_weech_noss())) {
                                                        String half_year_weech_noss1 = resultBean.getHalf_year_weech_noss();
                                                        Gson gson = new Gson();
                                                        half_year_weech_noss = gson.fromJson(half_year_weech_noss1, new TypeToken<List<String>>() {
                                                        }.getType());
                                                    }
                                                    half_year_weech_noss.add(bankBean.getMerOrderNo());
                                                    String jsonString_2 = new Gson().toJson(half_year_weech_noss);
                                                    resultBean.setHalf_year_weech_noss(jsonString_2);
                                                    DataBaseUtil.saveorUpdateBankData(resultBean);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Runs even when the JSON bookkeeping throws, so
                                                // observers always hear of the success and the
                                                // screen always closes after a "00" reply.
                                                BillManagerSubject.getInstance().rechargeSuccess();
                                                finish();
                                            }

                                        } else {
                                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                                // Q001 opens the phone dialog that starts SMS
                                                // signing. ANA9001, 709 and 809 ask for an ID
                                                // update, 909 asks for missing customer details, and
                                                // Cusv.E0431 shows a fixed text. Any other code
                                                // falls through to the translated bank message.
                                                if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("Q001")) {
                                                    showOkDialog();
                                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("ANA9001")) {
                                                    //弹框提示更新证件信息有效期
                                                    showUpdateIDCardMessage("ANA9001");
                                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("709")) {
                                                    showUpdateIDCardMessage("709");
                                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("809")) {
                                                    showUpdateIDCardMessage("809");
                                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("909")) {
                                                    showUpdateBanKUserMessage();
                                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("Cusv.E0431")) {
                                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                                } else {
                                                    // XwgUtils.getBjnsBankMessage may return an empty
                                                    // text, in which case the bank's raw Message is
                                                    // formatted into str_xwg_494 instead.
                                                    String mgg = XwgUtils.getBjnsBankMessage(data.Plain.Message);
                                                    if (!StringUtil.isEmpty(mgg)) {
                                                        String rechargeSuccess = String.format(getString(R.string.str_xwg_494), mgg);
                                                        baseHandler.obtainMessage(100014, rechargeSuccess).sendToTarget();
                                                    } else {
                                                        String rechargeSuccess = String.format(getString(R.string.str_xwg_494), data.Plain.Message);
                                                        baseHandler.obtainMessage(100014, rechargeSuccess).sendToTarget();
                                                    }

                                                    // 保存
                                                    try {
                                                        // The order number is recorded even though the
                                                        // recharge was rejected, in the same two lists as on
                                                        // success. Any exception here is caught and printed,
                                                        // and the screen stays open.
                                                        List<String> weech_noss = new ArrayList<String>();
                                                        if (!StringUtil.isEmpty(resultBean.getWeech_noss())) {
                                                            String weech_noss1 = resultBean.getWeech_noss();
                                                            Gson gson = new Gson();
                                                            weech_noss = gson.fromJson(weech_noss1, new TypeToken<List<String>>() {
                                                            }.getType());
                                                        }
                                                        weech_noss.add(bankBean.getMerOrderNo());
                                                        String jsonString_1 = new Gson().toJson(weech_noss);
                                                        resultBean.setWeech_noss(jsonString_1);
                                                        List<String> half_year_weech_noss = new ArrayList<String>();
                                                        if (!StringUtil.isEmpty(resultBean.getHalf_year_weech_noss())) {
                                                            String half_year_weech_noss1 = resultBean.getHalf_year_weech_noss();
                                                            Gson gson = new Gson();
                                                            half_year_weech_noss = gson.fromJson(half_year_weech_noss1, new TypeToken<List<String>>() {
                                                            }.getType());
                                                        }
                                                        half_year_weech_noss.add(bankBean.getMerOrderNo());
                                                        String jsonString_2 = new Gson().toJson(half_year_weech_noss);
                                                        resultBean.setHalf_year_weech_noss(jsonString_2);
                                                        DataBaseUtil.saveorUpdateBankData(resultBean);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            } else {
                                                // Shown when the bank gives a non-"00" code with an
                                                // empty Message, whatever MsgCode is.
                                                baseHandler.obtainMessage(100014, "充值失败").sendToTarget();
                                            }
                                        }
                                    } else {
                                        // Server-level rejection: a non-zero code together with a
                                        // non-empty msg.
                                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                                    }

                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    btn_sure.setEnabled(true);
                                    // Only errors whose text contains the server-error phrase
                                    // produce a message; any other failure text just re-enables
                                    // the button.
                                    if (!StringUtil.isEmpty(errorMsg)) {
                                        if (errorMsg.contains("服务器遇到了一个错误")) {
                                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                                        }
                                    }
                                }

                                @Override
                                public void onNetWorkFailure() {
                                    btn_sure.setEnabled(true);
                                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                                }

                                @Override
                                public void onNetWorkTimeOut() {
                                    btn_sure.setEnabled(true);
                                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                                }

                                @Override
                                public void onGetDataSuccess(String backData) {
                                    // Raw-text success callback; the button is re-enabled after
                                    // the base handling.
                                    super.onGetDataSuccess(backData);
                                    btn_sure.setEnabled(true);
                                }
                            });


                        }

                    } else {
                        XwgUtils.showDialog(this, layout_center, "充值金额不能超过15位");
                    }
                } else {
                    XwgUtils.showDialog(this, layout_center, "请输入正确的充值金额");
                }
            } else {
                XwgUtils.showDialog(this, layout_center, "请输入正确的充值金额");
            }
        } else {
            XwgUtils.showDialog(this, layout_center, "请输入充值金额");
        }

    }

    /**
     * Shows a popup prefilled with the bank bean's phone number. Confirming with a number stores
     * it on bankBean and sends the signing SMS. Exceptions while building the popup, for example
     * when bankBean is null, are caught and printed.
     */
    private void showOkDialog() {
        try {
            String userTel = bankBean.getMobilePhone();
            String str_arr_3 = getString(R.string.str_xwg_91);
            PopupWindowUtil.getInstance().initBjnsMobilekView(this, layout_center, userTel, "", str_arr_3, new OKListenter() {
                @Override
                public void okClick() {
                }

                @Override
                public void okClick(String mobilePhone) {
                    // The entered number overwrites MobilePhone on the shared bean, so it is also
                    // used as PhoneNo by thirdSignSendsms and any later thirdSign call.
                    if (bankBean != null) {
                        bankBean.setMobilePhone(mobilePhone);
                        thirdSignSendsms();
                    }
                }

                @Override
                public void cancelClick() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the signing fields on bankBean and asks the bank to send a verification SMS. A "00"
     * reply hands the bean and the SMS result to ThirdSignCodeActivity; other replies go through
     * the same message-code mapping as rechargeAccount, except Q001.
     */
    private void thirdSignSendsms() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        if (bankBean != null) {
            bankBean.setTranAbbr("SFQYFDX");
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");
            bankBean.setCustId("0");
            bankBean.setAccType("0");
            // Pan, CustName, IdNo and PhoneNo are copied from the bean's own card, account name,
            // certificate and phone fields, so they must already be set by BankUtil.getBankBean
            // and showOkDialog.
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");
            bankBean.setIdNo(bankBean.getCertNo());
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            // The signing start date is the current date from DateUtil.getDateNowYMD17, and the
            // expiry is always the Constants.SAC_EXPDATE_DEFAULT value.
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            btn_sure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSignSendsms(this, userUUID, bankBean, new QGHttpHandler<ThirdSignSendSmsPlainBean>(this, true) {
                @Override
                public void onGetDataSuccess(ThirdSignSendSmsPlainBean data) {
                    btn_sure.setEnabled(true);
                    if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                        // Unlike rechargeAccount, an empty RespCode is checked first, so a missing
                        // code falls into the error branch instead of throwing.
                        if (!StringUtil.isEmpty(data.Plain.RespCode) && data.Plain.RespCode.equals("00")) {
                            // Request code 1001 must match the check in onActivityResult, which
                            // runs rechargeAccount once the code screen returns RESULT_OK.
                            startActivityForResult(new Intent(ReChargeNewActivity.this, ThirdSignCodeActivity.class).putExtra("bank_info", bankBean).putExtra("sms_result", data), 1001);

                        } else {
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("ANA9001")) {
                                    //弹框提示更新证件信息有效期
                                    showUpdateIDCardMessage("ANA9001");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("709")) {
                                    showUpdateIDCardMessage("709");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("809")) {
                                    showUpdateIDCardMessage("809");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("909")) {
                                    showUpdateBanKUserMessage();
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("Cusv.E0431")) {
                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                } else {
                                    String mgg = XwgUtils.getBjnsBankMessage(data.Plain.Message);
                                    if (!StringUtil.isEmpty(mgg)) {
                                        baseHandler.obtainMessage(100014, mgg).sendToTarget();
                                    } else {
                                        baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                                    }

                                }
                            } else {
                                // Fallback text when the bank rejects the SMS request without a
                                // Message.
                                baseHandler.obtainMessage(100014, "签约发送短信失败").sendToTarget();
                            }
                        }
                    } else {
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    btn_sure.setEnabled(true);

                    if (!StringUtil.isEmpty(errorMsg)) {
                        if (errorMsg.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    btn_sure.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    btn_sure.setEnabled(true);

                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String backData) {
                    btn_sure.setEnabled(true);
                    super.onGetDataSuccess(backData);
                }
            });
        }
    }

    /**
     * Completes signing with the SMS transaction number, message date and the code the user typed,
     * then runs rechargeAccount on a "00" reply. Other replies use the same message-code mapping
     * as the SMS request. This path does not disable or re-enable btn_sure.
     */
    private void thirdSign(String smsTransNo, String msgDate, String verifyCode) {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());

        if (bankBean != null) {
            bankBean.setTranAbbr("SFQY");
            bankBean.setChannelType("3");
            // smsTransNo and msgDate come from the earlier SMS reply; Operflag "1" and SmsKey set
            // to the verification code are what set this request apart from the SMS request.
            bankBean.setTransNo(smsTransNo);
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
            bankBean.setSmsKey(verifyCode);
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            bankBean.setBankInOut("11");

            QGHttpRequest.getInstance().thirdSign(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {

                    if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                        // RespCode is read without an empty check here, unlike in the SMS and
                        // sign-status replies.
                        if (data.Plain.RespCode.equals("00")) {
                            rechargeAccount();
                        } else {
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("ANA9001")) {
                                    //弹框提示更新证件信息有效期
                                    showUpdateIDCardMessage("ANA9001");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("709")) {
                                    showUpdateIDCardMessage("709");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("809")) {
                                    showUpdateIDCardMessage("809");
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("909")) {
                                    showUpdateBanKUserMessage();
                                } else if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("Cusv.E0431")) {
                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                } else {
                                    String mgg = XwgUtils.getBjnsBankMessage(data.Plain.Message);
                                    if (!StringUtil.isEmpty(mgg)) {
                                        baseHandler.obtainMessage(100014, mgg).sendToTarget();
                                    } else {
                                        baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                                    }

                                }
                            } else {
                                baseHandler.obtainMessage(100014, "充值失败").sendToTarget();
                            }
                        }
                    } else {
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    if (!StringUtil.isEmpty(errorMsg)) {
                        if (errorMsg.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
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
                public void onGetDataSuccess(String backData) {
                    super.onGetDataSuccess(backData);
                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the signing code screen (request 1001) returning RESULT_OK continues to the
        // recharge; cancelling it leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            rechargeAccount();
        }
    }

    /**
     * Fetches the bank list with limits from the server and stores it locally, then shows the
     * limits of the entry whose bank id equals resultBean's bank code. Failure replies with a
     * non-"00" code show nothing.
     */
    private void getBankCardList() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, userUUID, new QGHttpHandler<PlainResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(PlainResultBean data) {
                if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                    if (data.Plain.RespCode.equals("00") && !StringUtil.isEmpty(data.Plain.List)) {
                        String strList = data.Plain.List;

                        Gson gson = new Gson();
                        List<BankCardBean> mList = gson.fromJson(strList, new TypeToken<List<BankCardBean>>() {
                        }.getType());

                        if (mList != null && mList.size() > 0) {
                            // The whole server list is saved before matching, so getLocalData can
                            // show the same limits on later visits without a network call.
                            DataBaseUtil.saveBankCardList(mList);
                            for (BankCardBean bankCardBean : mList) {
                                // resultBean must be set before this reply arrives, because its
                                // bank code is read for every non-empty entry.
                                if (bankCardBean != null && !StringUtil.isEmpty(bankCardBean.getBankId()) && bankCardBean.getBankId().equals(resultBean.getBank_code())) {
                                    // 充值
                                    String bank_limit = getApplicationContext().getString(R.string.str_bjns_pay_limmet_5);
                                    String mDay_limit = String.format(bank_limit, bankCardBean.getBankDayLimit());
                                    String single_limit = getApplicationContext().getString(R.string.str_bjns_pay_limmet_4);
                                    String mLimit = String.format(single_limit, bankCardBean.getBankLimit());
                                    String str_pay_total = getString(R.string.str_empty);
                                    // Every ".00" is stripped from the formatted text, so a limit
                                    // of "5000.00" is shown as "5000".
                                    mDay_limit = mDay_limit.replace(".00", "");
                                    mLimit = mLimit.replace(".00", "");
                                    paylimmit.setText(mDay_limit + mLimit);

                                    // Only the first entry with a matching bank id is used.
                                    break;

                                }
                            }


                        }
                    } else {
                        if (!StringUtil.isEmpty(data.Plain.Message)) {

                        } else {

                        }

                    }
                }

            }

            @Override
            public void onFailed(String errorMsg) {
                if (!StringUtil.isEmpty(errorMsg)) {
                    if (errorMsg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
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
            public void onGetDataSuccess(String backData) {
                super.onGetDataSuccess(backData);
            }


        });
    }

    /**
     * Local counterpart of getBankCardList: reads the stored card list and shows the daily and
     * single limits of the first entry whose bank id matches resultBean's bank code. An empty or
     * missing list leaves paylimmit unchanged.
     */
    private void getLocalData() {
        List<BankCardBean> mList = DataBaseUtil.getBankCardList();
        if (mList != null && mList.size() > 0) {
            for (BankCardBean bankCardBean : mList) {
                if (bankCardBean != null && !StringUtil.isEmpty(bankCardBean.getBankId()) && bankCardBean.getBankId().equals(resultBean.getBank_code())) {
                    // 充值
                    String bank_limit = getApplicationContext().getString(R.string.str_bjns_pay_limmet_5);
                    String mDay_limit = String.format(bank_limit, bankCardBean.getBankDayLimit());
                    String single_limit = getApplicationContext().getString(R.string.str_bjns_pay_limmet_4);
                    String mLimit = String.format(single_limit, bankCardBean.getBankLimit());
                    String str_pay_total = getString(R.string.str_empty);
                    mDay_limit = mDay_limit.replace(".00", "");
                    mLimit = mLimit.replace(".00", "");
                    paylimmit.setText(mDay_limit + mLimit);

                    break;

                }
            }

        }
    }

    /**
     * Asks the bank whether the card is signed for this channel. Only a ResStatus of "2" leads to
     * the phone dialog and SMS signing; every other answer, including a failed request, proceeds
     * to rechargeAccount. Only network failure and timeout stop the flow with a toast.
     */
    private void checkSignStatus() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());

        BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
        if (bankBindData != null) {
            // When the stored record is not in status "3", the bankBean left by initBankData or
            // balanceInquiry is used unchanged.
            if (bankBindData.getVerify_status().equals("3")) {
                bankBean = BankUtil.getBankBean(bankBindData);
            }

        }
        // With no bank bean at all, tapping confirm does nothing visible.
        if (bankBean != null) {
            bankBean.setTranAbbr("WEEQYCX"); // 交易码
            bankBean.setBankInOut("11"); // 内外转标志
            bankBean.setChannelType("3");
            bankBean.setAcNo(bankBean.getAcNo());
            bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo());
            btn_sure.setEnabled(false);
            QGHttpRequest.getInstance().checkSignStatus(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {
                    btn_sure.setEnabled(true);
                    if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                        if (!StringUtil.isEmpty(data.Plain.RespCode) && data.Plain.RespCode.equals("00")) {
                            if (!StringUtil.isEmpty(data.Plain.getResStatus())) {
                                // Example: ResStatus "2" opens showOkDialog, while "0", "1", any
                                // other value or an empty value all go straight to
                                // rechargeAccount.
                                if (data.Plain.getResStatus().equals("2")) {
                                    showOkDialog();
                                } else if (data.Plain.getResStatus().equals("0") || data.Plain.getResStatus().equals("1")) {
                                    rechargeAccount();
                                } else {
                                    // 默认为已签约
                                    rechargeAccount();

                                }

                            } else {
                                // 默认为已签约
                                rechargeAccount();
                            }

                        } else {
                            // A non-"00" reply goes on to the recharge whether or not the bank
                            // sent a Message.
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                // 默认为已签约
                                rechargeAccount();
                            } else {
                                // 默认为已签约
                                rechargeAccount();
                            }
                        }
                    } else {
                        // 默认为已签约
                        rechargeAccount();
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    // Server errors are not shown here; the recharge request that follows reports
                    // its own errors.
                    btn_sure.setEnabled(true);

                    // 默认为已签约
                    rechargeAccount();
                }

                @Override
                public void onNetWorkFailure() {
                    btn_sure.setEnabled(true);

                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    btn_sure.setEnabled(true);

                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String backData) {
                    btn_sure.setEnabled(true);

                    super.onGetDataSuccess(backData);

                }
            });

        }
    }

    /**
     * Picks the prompt text by message code: ANA9001, 709 and 809 each have their own wording, and
     * any other or empty code keeps the default text. Confirming opens UpdateIDCardActivity with
     * the same code; cancelling does nothing.
     */
    public void showUpdateIDCardMessage(String msgCode) {
        String msgInfo = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            if (msgCode.equals("ANA9001")) {
                msgInfo = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                msgInfo = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                msgInfo = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {

                // The message code is passed on unchanged, so the update screen receives the code
                // the bank sent.
                UpdateIDCardActivity.actionStart(ReChargeNewActivity.this, msgCode);
            }

            @Override
            public void okClick(String password) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", msgInfo, "确定");


    }

    /**
     * Prompt for code 909. Confirming opens BankKHXXBLActivity, and this screen reloads its data
     * in onResume when the user comes back.
     */
    public void showUpdateBanKUserMessage() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {

                BankKHXXBLActivity.actionStart(ReChargeNewActivity.this);
            }

            @Override
            public void okClick(String password) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener, so the subject stops calling back into a
        // destroyed activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Sets the name row and chooses between the recharge panel and the no-card panel from the
     * stored bound record. Any exception, for example from a record whose verify status is null,
     * is caught and printed, leaving the views as they were.
     */
    private void initBankBindData() {
        try {
            // Local variable that shadows the field; this method neither reads nor changes the
            // resultBean field.
            BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
            if (resultBean != null && !StringUtil.isEmpty(resultBean.getName())) {
                tv_account_name.setText(resultBean.getName());
                tv_account_name.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
            } else {
                tv_account_name.setText("");
                tv_account_name.setVisibility(View.GONE);
                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
            }

            // Only status "3" shows the recharge form. Without a record, or with any other status,
            // the no-card panel with its bind button is shown and tv_bank_card gets the
            // str_xwg_460 text.
            if (resultBean != null && resultBean.getVerify_status().equals("3")) {
                tv_bank_card.setText("");
                layout_recharge.setVisibility(View.VISIBLE);
                layout_recharge_no.setVisibility(View.GONE);
            } else {
                tv_bank_card.setText(getString(R.string.str_xwg_460));
                layout_recharge.setVisibility(View.GONE);
                layout_recharge_no.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests the free balance for the bound card and writes it into pay_total. Runs whenever a
     * bound record exists, whatever its verify status.
     */
    private void balanceInquiry() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
        if (bankBindData != null) {
            // Replaces the bankBean field, so it holds this WEQUBAL bean until initBankData or
            // checkSignStatus builds another.
            bankBean = BankUtil.getBankBean(bankBindData);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            QGHttpRequest.getInstance().balanceInquiry(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {

                    if (data.code == 0 || StringUtil.isEmpty(data.msg)) {
                        if (data.Plain != null && data.Plain.RespCode.equals("00")) {
                            // AcFreeBal is shown as returned, with the unit text appended.
                            pay_total.setText(data.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));
                        } else if (data.Plain != null) {
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();


                            }
                        }
                    } else {
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    if (!StringUtil.isEmpty(errorMsg)) {
                        if (errorMsg.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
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
                public void onGetDataSuccess(String backData) {
                    super.onGetDataSuccess(backData);
                }
            });
        }
    }

    /**
     * Of the observer callbacks, only bindBankSuccess does work; the rest are left empty.
     */
    @Override
    public void bankBillDeletaSuccess(BillBankBean billBean) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String billId, int payType) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void bindBankSuccess() {

        // A newly bound card triggers a fresh server load, which updates the local records and the
        // panels.
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    /**
     * WeakRefHandler is built with this activity. Message 100011 shows the success toast with the
     * amount currently in the input field.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100011:
                    String money = account.getText().toString().trim();
                    String rechargeSuccess = String.format(getString(R.string.str_xwg_493), money);
                    Utils.showToast(getApplicationContext(), rechargeSuccess);
                    break;
            }
        }
    };

    /**
     * 获取绑定的银行卡列表
     */
    private void getBankCardBindList() {
        // The saved cus_id is copied into the application object before the request, then
        // overwritten by the reply or cleared to "" when no bound card is found.
        String sId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = sId;
        String cusId = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, cusId, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean backData) {
                // Only a code of 0 with a non-empty list replaces local data; any other reply
                // clears cus_id and leaves the database as it was.
                if (backData.code == 0 && backData.data != null && backData.data.list != null && backData.data.list.size() > 0) {

                    // Local bound data is deleted first, so cards missing from the server reply do
                    // not survive the refresh.
                    DataBaseUtil.delteBankBindData();
                    boolean hasBoundCard = false;
                    for (BankCardResultBean cardResultBean : backData.data.list) {
                        if (cardResultBean != null && cardResultBean.property != null) {

                            // The nested property object is stored as a JSON string in propertys.
                            cardResultBean.setPropertys(new Gson().toJson(cardResultBean.property));

                            // 账号或虚拟账号不为空时视为已绑卡
                            if (!StringUtil.isEmpty(cardResultBean.property.getAcNo()) || !StringUtil.isEmpty(cardResultBean.property.getVirtualAcNo())) {
                                // A card also counts as bound when it has a tag number, set below.
                                hasBoundCard = true;
                            }

                        }
                        // The four order-number lists are turned into JSON strings so they can be
                        // stored as text columns. rechargeAccount later parses and extends
                        // weech_noss and half_year_weech_noss in this same format.
                        cardResultBean.setWeech_noss(new Gson().toJson(cardResultBean.getWeech_nos()));
                        cardResultBean.setWeewdh_noss(new Gson().toJson(cardResultBean.getWeewdh_nos()));
                        cardResultBean.setHalf_year_weech_noss(new Gson().toJson(cardResultBean.getHalf_year_weech_nos()));
                        cardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(cardResultBean.getHalf_year_weewdh_nos()));
                        // bc_id takes the server's _id.
                        cardResultBean.setBc_id(cardResultBean._id);

                        // Cards with a tag number are saved by tag number and always count as
                        // bound; the others use the generic save.
                        if (!StringUtil.isEmpty(cardResultBean.getTagNumber())) {
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(cardResultBean);
                            hasBoundCard = true;
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(cardResultBean));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(cardResultBean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(cardResultBean));

                        }

                        // These global fields and the cus_id preference are overwritten for each
                        // card in turn, so after the loop they hold the values of the last card in
                        // the list.
                        XwgcApplication.getInstance().cus_id = cardResultBean._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = cardResultBean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = cardResultBean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = cardResultBean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = cardResultBean.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cardResultBean.get_id());


                    }

                    // The UI is refreshed only after every card is saved, because initBankBindData
                    // and bankBindCardSelect read back from the database.
                    if (hasBoundCard) {
                        initBankBindData(); // 更新绑卡信息
                        bankBindCardSelect(); // 设置客户银行卡绑定信息
                    } else {
                        XwgcApplication.getInstance().cus_id = "";
                    }

                } else {
                    XwgcApplication.getInstance().cus_id = "";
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
     * 银行卡绑定状态查询
     */
    private void bankBindCardSelect() {
        // Only runs for a stored record with verify status "3". It asks the bank for the card
        // detail and shows the last four digits and the holder name.
        BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
        if (bankBindData != null && bankBindData.getVerify_status().equals("3")) {

            // A local bean is used, so the BDKCX request does not change the bankBean field used
            // by the recharge flow.
            BankBean bankBean = BankUtil.getBankBean(bankBindData);
            bankBean.setTranAbbr("BDKCX");
            bankBean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelect(this, userUUID, bankBean, new QGHttpHandler<BankCardDetaiResultBean>(this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean backData) {


                    // Needs more than four characters. For example, card "6222020200112233" yields
                    // "2233", which is formatted into str_xwg_446.
                    if (backData != null && backData.Plain != null && !StringUtil.isEmpty(backData.Plain.getBankNO()) && backData.Plain.getBankNO().length() > 4) {
                        String cardNo = backData.Plain.getBankNO();
                        String card = String.format(getString(R.string.str_xwg_446), cardNo.substring(cardNo.length() - 4, cardNo.length()));
                        tv_bank_card.setText(card);
                    }
                    // A reply without a user name hides the name row, even if initBankBindData
                    // showed it from the local record.
                    if (backData != null && backData.Plain != null && !StringUtil.isEmpty(backData.Plain.getUserName())) {
                        tv_account_name.setText(backData.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                    } else {
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }

                }

                // Network failure and timeout are ignored here, so the card and name text from
                // initBankBindData stay on screen.
                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onNetWorkTimeOut() {

                }
            });
        }
    }
}
