/*
 * Lets the user withdraw a typed amount to the bank card whose record
 * DataBaseUtil.getBankBindDataVerifyStatus returns. initData loads that stored record and builds a
 * BankBean from it. A click on the confirm button runs withDrawals, which checks the amount, fills
 * the BankBean with a fresh order number and sends it through QGHttpRequest.withDrawalsTeacher. On
 * RespCode "00", or on a RespCode "02" failure, the response handler appends the order number to
 * two JSON lists kept on the stored record and saves it. Certain message codes open confirm
 * dialogs that lead to the ID-card update or customer-info screens, and the button stays disabled
 * while a request is in flight.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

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
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsTeacherActivity extends BaseActivity implements View.OnClickListener{

    private EditText account;

    private Button btn_sure;

    /**
     * Built in initData from the stored record and null when there is none or BankUtil returns
     * null. Each submission overwrites its amount, order number and transaction fields.
     */
    private BankBean bankBean;

    /**
     * Stored card record shared with the response callback, which edits its two order-number lists
     * and writes it back through DataBaseUtil.
     */
    private BankCardResultBean resultBean;

    private ImageView bank_icon;
    private TextView tips;
    private TextView bankNo;
    private TextView bankCardNo;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_withdrawals,null);
    }

    @Override
    protected void findViews() {
        bank_icon = findViewById(R.id.bank_icon);
        tips = findViewById(R.id.tips);
        bankNo = findViewById(R.id.bankNo);
        bankCardNo = findViewById(R.id.bankCardNo);
        account = findViewById(R.id.account);
        btn_sure = findViewById(R.id.btn_sure);

    }

    @Override
    protected void setListener() {
        // Only the confirm button gets this listener, so onClick needs just that one case.
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        changeCenterContent("提现");

        // When no record exists, tips stays visible and bankBean stays null, so later clicks send
        // nothing.
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();

        if(resultBean != null ){

            bankBean = BankUtil.getBankBean(resultBean);
            // Hidden whenever a record exists, even if BankUtil then yields no BankBean and the
            // card texts stay unset.
            tips.setVisibility(View.GONE);

            if(bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                withDrawals();

                break;
        }
    }



    private void withDrawals(){

        String cc_userid = XwgUtils.getUserUUID(getApplicationContext());
        String money = account.getText().toString().trim();

        // Input is trimmed first, so whitespace-only text counts as empty and shows the
        // enter-amount message through baseHandler.
        if(!StringUtil.isEmpty(money)) {

            // Text that XwgUtils.isNormalAmount rejects falls to the else branch at the end, which
            // posts its own message instead of parsing.
            if(XwgUtils.isNormalAmount(money)) {

                // Values such as "0" or "0.00" parse to 0 and stop here with a dialog, before any
                // length check or request.
                if (Double.parseDouble(money) <= 0) {
                    XwgUtils.showDialog(this, layout_center, "请输入正确的提现金额");
                    return;
                }
                // Length is counted by Utils.getStrlength on the trimmed text, so a 16-character
                // amount is refused if that count matches the character count.
                if (Utils.getStrlength(money) > 15) {
                    XwgUtils.showDialog(this, layout_center, "提现金额不能超过15位");
                    return;
                }


                // There is no else branch: with no BankBean the click ends silently and the button
                // stays enabled.
                if (bankBean != null) {
                    bankBean.setTranAbbr("WEEWDH");
                    bankBean.setAmount( "" + money);
                    // The order number comes from getTermSsn on the user's CCID. It is stored as
                    // MerOrderNo and later read back from bankBean to record this withdrawal.
                    String shCode = XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext()));
                    bankBean.setMerOrderNo(shCode);
                    bankBean.setBankInOut("11");
                    // Disabled to block repeat submissions; every callback below sets it enabled
                    // again before doing anything else.
                    btn_sure.setEnabled(false);
                    QGHttpRequest.getInstance().withDrawalsTeacher(this, cc_userid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(PlainResultBean result) {
                            btn_sure.setEnabled(true);
                            // A zero code or an empty msg both lead to inspecting Plain. Any other
                            // result shows result.msg as it is.
                            if (result.code == 0 || StringUtil.isEmpty(result.msg)) {

                                // Only RespCode "00" takes the success path, which records the
                                // order, notifies BillManagerSubject and closes the screen.
                                if (result.Plain.RespCode.equals("00")) {
                                    Utils.showToast(getApplicationContext(),
                                            "提现成功");

                                    // Reads the stored JSON list, or starts empty, then appends
                                    // this order. For example, stored ["A"] with new order "B" is
                                    // saved as ["A","B"].
                                    List<String> tempList = new ArrayList<>();
                                    if(!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
                                        Gson gson = new Gson();
                                        tempList = gson.fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                    }
                                    tempList.add(bankBean.getMerOrderNo());

                                    resultBean.setWeewdh_noss(new Gson().toJson(tempList));


                                    // The second list gets the same order number by the same
                                    // read-append-write steps, so both lists grow together.
                                    List<String> tempList2 = new ArrayList<>();
                                    if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
                                        Gson gson = new Gson();
                                        tempList2 = gson.fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                    }
                                    tempList2.add(bankBean.getMerOrderNo());

                                    resultBean.setHalf_year_weewdh_noss(new Gson().toJson(tempList2));

                                    // Both updated lists persist in one save, and only then does
                                    // the amount-change notice go out.
                                    DataBaseUtil.saveorUpdateBankData(resultBean);


                                    // 金额变更
                                    BillManagerSubject.getInstance().withDrawalsSuccess();

                                    // The screen closes only on success; every failure branch
                                    // leaves it open with the amount still entered.
                                    finish();
                                }

                                else if (!StringUtil.isEmpty(result.Plain.Message)) {
                                    // Codes are checked in order. Each ID-card code is passed on
                                    // unchanged so showUpdateIDCardMessage can pick matching text,
                                    // and 909 opens the info-completion dialog.
                                    if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                        // 客户信息不完整或证件有效期已超期，是否更新身份证信息
                                        showUpdateIDCardMessage("ANA9001");
                                    } else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                        // 客户证件有效期已超期，是否更新身份证信息
                                        showUpdateIDCardMessage("709");
                                    } else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                        // 客户信息不完整且证件有效期已超期，是否更新身份证信息并前往补录信息
                                        showUpdateIDCardMessage("809");
                                    } else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                        // 客户信息不完整，是否确定补录信息
                                        showUpdateBanKUserMessage();
                                    } else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                        // This code shows a fixed string resource instead of the
                                        // server message.
                                        baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                    } else {
                                        // A mapped message from getBjnsBankMessage is preferred;
                                        // when it is empty, the raw Plain.Message is shown.
                                        String bankMessage = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                        if (!StringUtil.isEmpty(bankMessage)) {
                                            baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
                                        }else {
                                            baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                        }
                                        // RespCode "02" still records the order number like a
                                        // success. An exception while parsing or saving is only
                                        // printed, since the message is already posted.
                                        try {
                                            if (result.Plain.RespCode.equals("02")) {
                                                List<String> tempList = new ArrayList<>();
                                                if(!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
                                                    Gson gson = new Gson();
                                                    tempList = gson.fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                                }
                                                tempList.add(bankBean.getMerOrderNo());

                                                resultBean.setWeewdh_noss(new Gson().toJson(tempList));


                                                List<String> tempList2 = new ArrayList<>();
                                                if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
                                                    Gson gson = new Gson();
                                                    tempList2 = gson.fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                                }
                                                tempList2.add(bankBean.getMerOrderNo());

                                                resultBean.setHalf_year_weewdh_noss(new Gson().toJson(tempList2));

                                                DataBaseUtil.saveorUpdateBankData(resultBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                } else {
                                    // Reached when RespCode is not "00" and Plain.Message is
                                    // empty, so a generic failure text is shown.
                                    baseHandler.obtainMessage(100014, "提现失败").sendToTarget();
                                }
                            } else {
                                baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                            }
                        }

                        @Override
                        public void onGetDataSuccess(String result) {
                            btn_sure.setEnabled(true);
                            // The raw-string callback re-enables the button, defers to the base
                            // handler and logs the response text.
                            super.onGetDataSuccess(result);
                            DebugUtils.error("==bank 提现==", result);
                        }

                        @Override
                        public void onFailed(String error) {
                            btn_sure.setEnabled(true);
                            // Only errors containing that server-error text produce a message; any
                            // other failure just re-enables the button silently.
                            if(!StringUtil.isEmpty(error) &&  error.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            // Timeouts and network failures show a toast instead of a baseHandler
                            // message.
                            btn_sure.setEnabled(true);
                            Utils.showToast(getApplicationContext(),
                                    "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            btn_sure.setEnabled(true);
                            Utils.showToast(getApplicationContext(),
                                    getResources().getString(R.string.str_network_failed));

                        }
                    });
                }
            } else {
                // Posted when isNormalAmount rejects the text.
                baseHandler.obtainMessage(100014, "提现金额必须大于0").sendToTarget();
            }
        } else {
            baseHandler.obtainMessage(100014, "请输入提现金额").sendToTarget();
        }

    }


    /**
     * 更新身份证信息
     * @param msgCode
     */
    public void showUpdateIDCardMessage(final String msgCode) {
        // The text is picked by code, and an empty or unlisted code gets the default
        // expired-certificate question.
        String msg = "";
        if(!StringUtil.isEmpty(msgCode)) {

            if (msgCode.equals("ANA9001")) {
                // 客户信息不完整或证件有效期已超期，是否更新身份证信息？
                msg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            }

            else if (msgCode.equals("709")) {
                // 客户证件有效期已超期，是否更新身份证信息？
                msg = "客户证件有效期已超期，是否更新身份证信息？";
            }

            else if (msgCode.equals("809")) {
                // 客户信息不完整且证件有效期已超期，是否更新身份证信息并前往补录信息？
                msg = "客户信息不完整且证件有效期已超期，是否更新身份证信息并前往补录信息？";
            }


            else {
                msg = "证件有效期已超期，是否更新身份证信息？";
            }

        } else {
            msg = "证件有效期已超期，是否更新身份证信息？";
        }


        // OK passes the same msgCode on to UpdateIDCardTeacherActivity, Cancel only closes the
        // dialog, and the title is empty.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(WithdrawalsTeacherActivity.this, msgCode);
            }

            @Override
            public void okClick(String content) {
            }
        }, "", msg, "确定");
    }

    /**
     * 补录客户信息
     */
    public void showUpdateBanKUserMessage() {

        // OK opens BankKHXXBLTeacherActivity; this dialog's text is fixed and takes no code.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick() {
               BankKHXXBLTeacherActivity.actionStart(WithdrawalsTeacherActivity.this);
            }

            @Override
            public void okClick(String content) {

            }
        }, "","客户信息不完整，是否确定补录信息？", "确定");
    }
}
