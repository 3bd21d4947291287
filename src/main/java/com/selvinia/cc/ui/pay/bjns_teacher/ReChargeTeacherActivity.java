/*
 * Lets a user top up an account from a bank card whose binding is stored locally. initData reads
 * the verified binding from the local database, turns it into a BankBean, and fills in the card
 * details and payment limits. It shows cached limits first and then refreshes them from the
 * server. Pressing the button runs two local checks, then a sign-status query; depending on the
 * reply it either recharges directly or goes through a phone dialog, an SMS send and a code screen
 * (request 1001) before recharging. Each request step sets fields on the one shared bankBean, so
 * values set by an earlier step are still present when a later step sends it.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.ThirdSignSendSmsPlainBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose content view comes from getCenterView. BaseActivity drives findViews, setListener
 * and initData, and supplies layout_center and baseHandler, which this class uses for its dialogs
 * and messages.
 */
public class ReChargeTeacherActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_sure;
    private EditText account;
    private TextView tips, bankCardNo, bankNo;
    private ImageView bank_icon;
    private TextView paylimmit;
    /**
     * Request object shared by every bank call here. It is null until initData finds a binding,
     * and each of checkSignStatus, thirdSignSendsms, thirdSign and rechargeAccount sets fields on
     * it in place.
     */
    private BankBean bankBean;
    /**
     * Locally stored binding record. It provides the bank code used to match limit entries and
     * holds weech_noss, the JSON list of order numbers that rechargeAccount appends to and saves
     * back.
     */
    private BankCardResultBean resultBean;

    /**
     * Inflates the recharge layout with no parent. findViews later looks up its children through
     * the activity's own findViewById, so the layout must contain every id used there.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_re_charge, null);
    }

    @Override
    protected void findViews() {
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        tips = (TextView) findViewById(R.id.tips);
        bankNo = (TextView) findViewById(R.id.bankNo);
        bankCardNo = (TextView) findViewById(R.id.bankCardNo);
        account = (EditText) findViewById(R.id.account);
        paylimmit = (TextView) findViewById(R.id.paylimmit);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("账户充值");
        // A null result leaves bankBean null, so the card fields stay unset and checkSignStatus
        // later does nothing when the button is pressed.
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            // BankUtil may also return null. In that case the tips view is still hidden, but no
            // card details, limits or bank_status are loaded.
            bankBean = BankUtil.getBankBean(resultBean);
            tips.setVisibility(View.GONE);
            if (bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
                // Cached limits are shown first and getBankCardList then overwrites them from the
                // server, so the label can change once the request returns.
                getLocalData();
                getBankCardList();
                // The stored flag defaults to 1 when absent. onClick treats only 0 as blocked, so
                // a missing preference lets the recharge go ahead.
                XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Two gates come before any network call. A bank_status of 0 and a true result
                // from XwgUtils.getIsByStudent each show a message instead of querying the sign
                // status.
                if (XwgcApplication.getInstance().bank_status != 0) {
                    if (XwgUtils.getIsByStudent(getApplicationContext())) {
                        hideSoftInput();
                        // Every user-facing error in this class takes the same path: it is posted
                        // to baseHandler with what 100014 and the text as obj.
                        baseHandler.obtainMessage(100014, "您已经毕业，暂时无法充值").sendToTarget();
                    } else {
                        checkSignStatus();
                    }
                } else {
                    hideSoftInput();
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
                }
                break;
        }
    }

    /**
     * 充值账户余额
     */
    private void rechargeAccount() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // The amount is trimmed before validation, so surrounding spaces in the input do not make
        // it fail.
        final String cmount = account.getText().toString().trim();
        // Validation runs in this order: empty, XwgUtils.isNormalAmount, not above zero, then
        // Utils.getStrlength above 15. For example, "0" passes the format check and is then
        // rejected by the zero test.
        if (!StringUtil.isEmpty(cmount)) {
            if (XwgUtils.isNormalAmount(cmount)) {
                // Double.parseDouble runs only after isNormalAmount has accepted the text. These
                // two rejections show a dialog without touching the button's enabled state.
                if (Double.parseDouble(cmount) <= 0) {
                    XwgUtils.showDialog(ReChargeTeacherActivity.this, layout_center, "请输入正确的充值金额");
                } else if (Utils.getStrlength(cmount) > 15) {
                    XwgUtils.showDialog(ReChargeTeacherActivity.this, layout_center, "充值金额不能超过15位");
                } else {
                    // With a null bankBean a valid amount does nothing: no request is sent and no
                    // message is shown.
                    if (bankBean != null) {
                        bankBean.setTranAbbr("WEECH");
                        bankBean.setAmount("" + cmount);
                        //商户订单号
                        String termSsn = XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext()));
                        bankBean.setMerOrderNo(termSsn);
                        bankBean.setBankInOut("11");
                        // The button stays disabled until one of the callbacks below turns it back
                        // on, which blocks a second tap from sending a duplicate recharge.
                        btn_sure.setEnabled(false);
                        QGHttpRequest.getInstance().reChargetBankAccountTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(ReChargeTeacherActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(PlainResultBean result) {
                                btn_sure.setEnabled(true);
                                // The reply envelope counts as usable when code is 0 or msg is
                                // empty; otherwise msg itself is shown. Only a Plain.RespCode of
                                // "00" is treated as a successful recharge.
                                if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                                    if (result.Plain.RespCode.equals("00")) {
                                        Utils.showToast(getApplicationContext(), "充值成功");
                                        List<String> list = new ArrayList<>();
                                        // weech_noss is a JSON array of strings. When it is empty
                                        // a new list is started, so a first success stores a
                                        // one-element array.
                                        if (!StringUtil.isEmpty(resultBean.getWeech_noss())) {
                                            list = new Gson().fromJson(resultBean.getWeech_noss(), new TypeToken<List<String>>() {
                                            }.getType());
                                        }
                                        // For example, a stored ["A"] with order number "B"
                                        // becomes ["A","B"]. The array is written back to the
                                        // local database before observers are notified and the
                                        // screen closes.
                                        list.add(bankBean.getMerOrderNo());
                                        resultBean.setWeech_noss(new Gson().toJson(list));
                                        DataBaseUtil.saveorUpdateBankData(resultBean);
                                        // Observers are told about the success before finish(), so
                                        // screens watching BillManagerSubject can refresh.
                                        BillManagerSubject.getInstance().rechargeSuccess();
                                        finish();
                                    } else {
                                        if (!StringUtil.isEmpty(result.Plain.Message)) {
                                            SharePrefrenceUtil.instance(ReChargeTeacherActivity.this).getString("mobile_bank_card");
                                            // MsgCode "Q001" leads to the phone-number dialog,
                                            // which starts the third-party signing flow. The
                                            // recharge is retried only after that flow completes.
                                            if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Q001")) {
                                                //输入手机号,第三方签约
                                                ReChargeTeacherActivity.this.showOkDialog();
                                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                                // These three codes each open the ID-card update
                                                // prompt with the matching code.
                                                // showUpdateIDCardMessage picks the wording from it.
                                                showUpdateIDCardMessage("ANA9001");
                                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                                showUpdateIDCardMessage("709");
                                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                                showUpdateIDCardMessage("809");
                                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                                //客户信息更新
                                                showUpdateBanKUserMessage();
                                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                            } else {
                                                // XwgUtils.getBjnsBankMessage maps the bank's
                                                // message to display text. An empty mapping falls
                                                // back to the raw Plain.Message.
                                                String showMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                                if (!StringUtil.isEmpty(showMessage)) {
                                                    baseHandler.obtainMessage(100014, showMessage).sendToTarget();
                                                } else {
                                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                                }
                                                // In this generic failure branch the order number is
                                                // still appended to weech_noss. Any exception, such
                                                // as stored text that Gson cannot parse as a list,
                                                // is only printed, and the list is not saved.
                                                try {
                                                    List<String> list = new ArrayList<>();
                                                    if (!StringUtil.isEmpty(resultBean.getWeech_noss())) {
                                                        list = new Gson().fromJson(resultBean.getWeech_noss(), new TypeToken<List<String>>() {
                                                        }.getType());
                                                    }
                                                    list.add(bankBean.getMerOrderNo());
                                                    resultBean.setWeech_noss(new Gson().toJson(list));
                                                    DataBaseUtil.saveorUpdateBankData(resultBean);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // Used when the bank reply carries neither a success
                                            // code nor any message text.
                                            baseHandler.obtainMessage(100014, "充值失败").sendToTarget();
                                        }
                                    }
                                } else {
                                    baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                btn_sure.setEnabled(true);
                                // Only a failure text that contains this server-error phrase
                                // produces a message; any other failure only re-enables the
                                // button.
                                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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

                            // This override only calls super and leaves the button state
                            // untouched.
                            @Override
                            public void onGetDataSuccess(String message) {
                                super.onGetDataSuccess(message);
                            }

                        });
                    }
                }
            } else {
                // Both invalid-input branches re-enable the button even though this method never
                // disabled it on that path.
                btn_sure.setEnabled(true);
                XwgUtils.showDialog(ReChargeTeacherActivity.this, layout_center, "请输入正确的充值金额");
            }
        } else {
            btn_sure.setEnabled(true);
            XwgUtils.showDialog(ReChargeTeacherActivity.this, layout_center, "请输入充值金额");
        }
    }

    /**
     * 第三方签约发送短信
     */
    private void thirdSignSendsms() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Sends the SMS needed for third-party signing. It copies card number, account name,
        // certificate number and mobile phone from bankBean into the fields the request uses.
        if (bankBean != null) {
            bankBean.setTranAbbr("SFQYFDX");
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");
            bankBean.setCustId("0");
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo());
            bankBean.setCustName(bankBean.getAccountName());
            bankBean.setIdType("1");
            bankBean.setIdNo(bankBean.getCertNo());
            // The phone number here is the one showOkDialog wrote into bankBean just before
            // calling this method.
            bankBean.setPhoneNo(bankBean.getMobilePhone());
            // The signing window starts at the current date from DateUtil.getDateNowYMD17 and ends
            // at Constants.SAC_EXPDATE_DEFAULT.
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            btn_sure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSignSendsmsTeacher(this, uuid, bankBean, new QGHttpHandler<ThirdSignSendSmsPlainBean>(ReChargeTeacherActivity.this, true) {
                @Override
                public void onGetDataSuccess(ThirdSignSendSmsPlainBean result) {
                    btn_sure.setEnabled(true);
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // Unlike rechargeAccount, this checks RespCode for emptiness before
                        // comparing it with "00".
                        if (!StringUtil.isEmpty(result.Plain.RespCode) && result.Plain.RespCode.equals("00")) {
                            // The code screen gets the whole bankBean and the SMS reply as extras;
                            // putExtra only compiles with them if both types are Serializable or
                            // Parcelable.
                            Intent thirdIntent = new Intent(ReChargeTeacherActivity.this, ThirdSignCodeTeacherActivity.class);
                            thirdIntent.putExtra("bank_info", bankBean);
                            thirdIntent.putExtra("sms_result", result);
                            // onActivityResult starts the recharge when this request returns
                            // RESULT_OK.
                            startActivityForResult(thirdIntent, 1001);
                        } else {
                            if (!StringUtil.isEmpty(result.Plain.Message)) {
                                // Error codes are handled exactly as in rechargeAccount, except
                                // that there is no "Q001" branch.
                                if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                    showUpdateIDCardMessage("ANA9001");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                    showUpdateIDCardMessage("709");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                    showUpdateIDCardMessage("809");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                    //客户信息更新
                                    showUpdateBanKUserMessage();
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                } else {
                                    String showMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                    if (!StringUtil.isEmpty(showMessage)) {
                                        baseHandler.obtainMessage(100014, showMessage).sendToTarget();
                                    } else {
                                        baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                    }
                                }
                            } else {
                                baseHandler.obtainMessage(100014, "签约发送短信失败").sendToTarget();
                            }
                        }
                    } else {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    btn_sure.setEnabled(true);
                    if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
                public void onGetDataSuccess(String message) {
                    super.onGetDataSuccess(message);
                    // Unlike rechargeAccount, this string callback also re-enables the button
                    // after calling super.
                    btn_sure.setEnabled(true);
                }

            });
        }
    }

    /**
     * 第三方签约 交易
     */
    private void thirdSign(String transNO, String msgdate, String smsKey) {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Performs the signing transaction itself. It uses the transaction number, message date
        // and SMS key returned by the SMS step, together with the fields already set on bankBean.
        if (bankBean != null) {
            bankBean.setTranAbbr("SFQY");
            bankBean.setChannelType("3");
            bankBean.setTransNo(transNO);
            bankBean.setMsgdate(msgdate);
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
            bankBean.setSmsKey(smsKey);
            bankBean.setStartDate(DateUtil.getDateNowYMD17());
            bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
            bankBean.setBankInOut("11");
            btn_sure.setEnabled(false);
            QGHttpRequest.getInstance().thirdSignTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(ReChargeTeacherActivity.this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_sure.setEnabled(true);
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // A successful sign goes straight into rechargeAccount, which reads the
                        // amount from the input field again.
                        if (result.Plain.RespCode.equals("00")) {
                            rechargeAccount();
                        } else {
                            if (!StringUtil.isEmpty(result.Plain.Message)) {
                                if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                    showUpdateIDCardMessage("ANA9001");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                    showUpdateIDCardMessage("709");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                    showUpdateIDCardMessage("809");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                    //客户信息更新
                                    showUpdateBanKUserMessage();
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                } else {
                                    String showMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                    if (!StringUtil.isEmpty(showMessage)) {
                                        baseHandler.obtainMessage(100014, showMessage).sendToTarget();
                                    } else {
                                        baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                    }
                                }
                            } else {
                                // Used when the signing reply carries no message text; the text
                                // shown is the same one the recharge failure uses.
                                baseHandler.obtainMessage(100014, "充值失败").sendToTarget();
                            }
                        }
                    } else {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    btn_sure.setEnabled(true);
                    if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
                public void onGetDataSuccess(String message) {
                    super.onGetDataSuccess(message);
                    btn_sure.setEnabled(true);
                }

            });
        }
    }

    /**
     * Finishes the signing flow. Only request 1001 with RESULT_OK starts the recharge; cancelling
     * the code screen leaves the user here with the button enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            rechargeAccount();
        }
    }

    /**
     * Prompts for the phone number used for signing, prefilled with the number on bankBean. If
     * bankBean is null, the exception is caught and printed and no dialog appears.
     */
    private void showOkDialog() {
        try {
            String accountPhone = bankBean.getMobilePhone();
            String parent = getString(R.string.str_xwg_91);
            PopupWindowUtil.getInstance().initBjnsMobilekView(ReChargeTeacherActivity.this, layout_center, accountPhone, "", parent, new OKListenter() {
                @Override
                public void okClick(String mobilePhone) {
                    // The confirmed number replaces the stored mobile phone on bankBean before the
                    // SMS request is built. It is therefore also the number passed to the code
                    // screen.
                    if (bankBean != null) {
                        bankBean.setMobilePhone(mobilePhone);
                        thirdSignSendsms();
                    }
                }

                @Override
                public void cancelClick() {
                }

                @Override
                public void okClick() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the card list from the server, stores it locally and updates the limit label. The
     * false passed to the handler differs from the true used by the payment requests.
     */
    private void getBankCardList() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, uuid, new QGHttpHandler<PlainResultBean>(ReChargeTeacherActivity.this, false) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                    // Non-"00" replies leave both the label and the cached list unchanged.
                    if (result.Plain.RespCode.equals("00")) {
                        if (!StringUtil.isEmpty(result.Plain.List)) {
                            List<BankCardBean> list = new Gson().fromJson(result.Plain.List, new TypeToken<List<BankCardBean>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                // The whole server list is saved before matching, so the next
                                // getLocalData call sees it even when no entry matches this card.
                                DataBaseUtil.saveBankCardList(list);
                                for (BankCardBean bean : list) {
                                    // Only the first entry whose bank id equals the binding's bank
                                    // code sets the label. If no entry matches, the cached text
                                    // from getLocalData stays.
                                    if (bean != null && !StringUtil.isEmpty(bean.getBankId()) && bean.getBankId().equals(resultBean.getBank_code())) {
                                        // Two resource templates are filled with the daily limit
                                        // and the per-payment limit and then joined with the
                                        // str_empty resource between them.
                                        final String paylimmitStr = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet), bean.getBankDayLimit());
                                        final String paylimmitStr1 = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_2), bean.getBankLimit());
                                        String apString = getString(R.string.str_empty);
                                        paylimmit.setText(paylimmitStr + apString + paylimmitStr1);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        StringUtil.isEmpty(result.Plain.Message);
                    }
                } else {
                    baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                }
            }

            @Override
            public void onFailed(String msg) {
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
            public void onGetDataSuccess(String message) {
                super.onGetDataSuccess(message);
            }

        });

    }

    /**
     * Shows the limits from the locally cached card list using the same matching rule as
     * getBankCardList. A null or empty cache leaves the label as the layout defines it.
     */
    private void getLocalData() {
        List<BankCardBean> cachedList = DataBaseUtil.getBankCardList();
        if (cachedList != null && cachedList.size() > 0) {
            for (BankCardBean bean : cachedList) {
                if (bean != null && !StringUtil.isEmpty(bean.getBankId()) && bean.getBankId().equals(resultBean.getBank_code())) {
                    final String paylimmitStr = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet), bean.getBankDayLimit());
                    final String paylimmitStr1 = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_2), bean.getBankLimit());
                    String apString = getString(R.string.str_empty);
                    paylimmit.setText(paylimmitStr + apString + paylimmitStr1);
                    break;
                }
            }
        }
    }

    /**
     * 查询是否已经签约
     */
    private void checkSignStatus() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // With a null bankBean nothing is sent, so a press with no binding gives no feedback.
        if (bankBean != null) {
            bankBean.setTranAbbr("WEEQYCX");
            bankBean.setBankInOut("11");
            bankBean.setChannelType("3");
            bankBean.setAcNo(bankBean.getAcNo());
            bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
            bankBean.setAccType("0");
            bankBean.setPan(bankBean.getBankCardNo());
            // The sign-status query sets the fields below on the shared bankBean; later steps send
            // it with these values still set.
            btn_sure.setEnabled(false);
            QGHttpRequest.getInstance().checkSignStatusTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_sure.setEnabled(true);
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // Only a "00" reply with ResStatus "2" diverts to the signing dialog.
                        // Every other result, including non-"00" replies, envelope errors and
                        // onFailed, goes straight to rechargeAccount.
                        if (!StringUtil.isEmpty(result.Plain.RespCode) && result.Plain.RespCode.equals("00")) {
                            // With RespCode "00" but an empty ResStatus, no dialog is shown
                            // and the recharge runs directly.
                            if (!StringUtil.isEmpty(result.Plain.getResStatus())) {
                                if (!StringUtil.isEmpty(result.Plain.getResStatus())) {
                                    // For example, ResStatus "2" opens the phone dialog, while
                                    // "0", "1" or any other non-empty value recharges at once.
                                    if (result.Plain.getResStatus().equals("2")) {
                                        showOkDialog();
                                    } else if (result.Plain.getResStatus().equals("0") || result.Plain.getResStatus().equals("1")) {
                                        rechargeAccount();
                                    } else {
                                        rechargeAccount();
                                    }
                                } else {
                                    rechargeAccount();
                                }
                            } else {
                                rechargeAccount();
                            }
                        } else {
                            if (!StringUtil.isEmpty(result.Plain.Message)) {
                                rechargeAccount();
                            } else {
                                rechargeAccount();
                            }
                        }
                    } else {
                        rechargeAccount();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // A failed status query does not stop the payment; only network failure and
                    // timeout end the flow with a toast.
                    btn_sure.setEnabled(true);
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
                public void onGetDataSuccess(String message) {
                    btn_sure.setEnabled(true);
                    super.onGetDataSuccess(message);
                }
            });
        }
    }

    /**
     * Picks prompt wording from the bank code and offers to update the ID card. Any code other
     * than "ANA9001", "709" or "809", or an empty code, gets the general expiry wording.
     */
    public void showUpdateIDCardMessage(final String code) {
        String message = null;
        if (!StringUtil.isEmpty(code)) {
            if (code.equals("ANA9001")) {
                message = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (code.equals("709")) {
                message = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (code.equals("809")) {
                message = "客户信息不完整且证件有效期已超期，更新身份证信息并前往补录信息？";
            } else {
                message = "证件有效期已超期，是否更新身份证信息？";
            }
        } else {
            message = "证件有效期已超期，是否更新身份证信息？";
        }
        // The dialog takes the listener, an empty title, the chosen message and the confirm label.
        // Only okClick() without arguments acts; cancel just closes.
        PopupWindowUtil.getInstance().initCancelOkCenterView(ReChargeTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                // The original code is passed on so UpdateIDCardTeacherActivity receives the same
                // case that triggered the prompt.
                UpdateIDCardTeacherActivity.actionStart(ReChargeTeacherActivity.this, code);
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String s) {
            }
        }, "", message, "确定");
    }

    /**
     * Asks whether to fill in missing customer information and opens BankKHXXBLTeacherActivity on
     * confirm. It is used for MsgCode "909" in all three bank replies.
     */
    public void showUpdateBanKUserMessage() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(ReChargeTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLTeacherActivity.actionStart(ReChargeTeacherActivity.this);
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String s) {
            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");
    }
}
