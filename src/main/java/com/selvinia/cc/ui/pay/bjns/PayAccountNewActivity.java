/*
 * Shows the user's bank e-account screen. It fills the account-name and card labels from the
 * locally stored binding record, asks the bank for the free balance, and refreshes the stored card
 * list from the server. Network replies arrive in QGHttpHandler callbacks, which either update the
 * labels or post messages to baseHandler. The screen registers itself with BillManagerSubject in
 * setListener and unregisters in onDestroy, so bind, unbind, recharge and withdrawal events re-run
 * the card-list or balance queries, and a deactivation event closes it. onClick routes recharge,
 * withdrawal, card detail, order list and deactivation to other activities.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 *账户管理
 */
public class PayAccountNewActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {
    RelativeLayout pay_time_layout, pay_number_layout, pay_type_layout, layout_recharge, layout_bank, layout_bank_unbind, layout_withdraw, layout_select_order, layout_xihu;
    TextView time, pay_total, tips, pay_time, pay_number, pay_type, status;
    Button btn_pay;
    View line;
    TextView bank_type, bank_no, bank_desc, bank_bind_desc;
    private BannerNew banner;
    TextView tv_account_name,tv_bank_card;

    /**
     * Starts this screen from any Context with a plain explicit Intent that carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PayAccountNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflates without a parent, so the root layout parameters from the XML are not applied at
        // this point.
        return LayoutInflater.from(this).inflate(R.layout.activity_pay_account_2, null);
    }

    @Override
    protected void findViews() {
        pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
        layout_withdraw = (RelativeLayout) findViewById(R.id.layout_withdraw);
        layout_recharge = (RelativeLayout) findViewById(R.id.layout_recharge);
        layout_bank = (RelativeLayout) findViewById(R.id.layout_bank);
        layout_bank_unbind = (RelativeLayout) findViewById(R.id.layout_bank_unbind);
        layout_select_order = (RelativeLayout) findViewById(R.id.layout_select_order);
        layout_xihu = (RelativeLayout) findViewById(R.id.layout_xihu);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        time = (TextView) findViewById(R.id.time);
        pay_total = (TextView) findViewById(R.id.pay_total);
        tips = (TextView) findViewById(R.id.tips);
        pay_time = (TextView) findViewById(R.id.pay_time);
        pay_number = (TextView) findViewById(R.id.pay_number);
        pay_type = (TextView) findViewById(R.id.pay_type);
        status = (TextView) findViewById(R.id.status);
        line = findViewById(R.id.line);
        bank_type = (TextView) findViewById(R.id.bank_type);
        bank_no = (TextView) findViewById(R.id.bank_no);
        bank_bind_desc = (TextView) findViewById(R.id.bank_bind_desc);
        bank_desc = (TextView) findViewById(R.id.bank_desc);
        // This text and this visibility are set only here; nothing else in this class changes
        // them.
        bank_desc.setText(getString(R.string.str_bns_bank_change_card));
        layout_xihu.setVisibility(View.VISIBLE);

        banner = (BannerNew) findViewById(R.id.banner);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name); //开户名称
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
    }

    @Override
    protected void setListener() {
        layout_bank.setOnClickListener(this);
        layout_recharge.setOnClickListener(this);
        layout_withdraw.setOnClickListener(this);
        layout_select_order.setOnClickListener(this);
        layout_bank_unbind.setOnClickListener(this);
        layout_xihu.setOnClickListener(this);  //销户
        // Most actions have two clickable rows, an id and its _2 twin, and onClick handles both in
        // the same case. layout_bank_unbind has a case with no action.
        findViewById(R.id.layout_recharge_2).setOnClickListener(this);
        findViewById(R.id.layout_bank_2).setOnClickListener(this);
        findViewById(R.id.layout_select_2).setOnClickListener(this);
        findViewById(R.id.layout_withdraw_2).setOnClickListener(this);
        //销户
        findViewById(R.id.layout_deactive_account_2).setOnClickListener(this);

        // Registering makes this activity receive the bindBankSuccess, unBankSuccess,
        // rechargeSuccess, withDrawalsSuccess and xiaoHuSuccess callbacks; it is paired with the
        // unregister call in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);

    }

    protected void showBindBankDesc() {
        // Posting through btn_pay runs the popup on the UI thread after the current message, with
        // layout_center as the popup's anchor.
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance()
                        .initCancelOkView(PayAccountNewActivity.this, layout_center, new OKListenter() {
                            @Override
                            public void okClick() {
                            	// A bank_status of 0 blocks binding: a message saying the school's
                            	// merchant number is disabled goes to baseHandler with code
                            	// 100014. Any other value opens BindBankCardNewActivity, tagged
                            	// with from=bank_bind_card.
                            	if(XwgcApplication.getInstance().bank_status!=0){
                            		startActivity(new Intent(PayAccountNewActivity.this, BindBankCardNewActivity.class)
                                            .putExtra("from", "bank_bind_card"));
                            	}else{
                            		baseHandler.obtainMessage(100014,"您所在的学校商户号已经停用，暂时无法绑卡").sendToTarget();
                            	}

                            }

                            @Override
                            public void cancelClick() {
                            }

                            @Override
                            public void okClick(String text) {
                            }
                        }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));

            }
        });

    }

    @Override
    protected void initData() {
        // The labels are filled from the local record first, so the screen shows something before
        // any network reply. The balance is requested here and again on every onResume.
        changeCenterContent("账户管理");
        initBankBindData();

        balanceInquiry();

        XwgUtils.initBannarView(this, banner, "homepage-3", 7);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bank:
            case R.id.layout_bank_2:
                startActivity(new Intent(PayAccountNewActivity.this, BankCardDetailNewActivity.class));
                break;
            case R.id.layout_recharge:
            case R.id.layout_recharge_2:
                startActivity(new Intent(PayAccountNewActivity.this, ReChargeNewActivity.class));
                break;
            case R.id.layout_withdraw:
            case R.id.layout_withdraw_2:
            	// The withdrawal screen opens only when checkBJBindCard passes; otherwise the
            	// bjxjf_open_bank_withdrawal text goes to baseHandler with code 100015.
            	if (XwgUtils.checkBJBindCard()){
            		startActivity(new Intent(PayAccountNewActivity.this, WithdrawalsNewActivity.class));
            	} else {
            		baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal))
                    .sendToTarget();
            	}
                break;
            case R.id.layout_bank_unbind:
                break;
            case R.id.layout_select_order:
            case R.id.layout_select_2:
                startActivity(new Intent(PayAccountNewActivity.this, OrderListNewActivity.class));
                break;
            case R.id.layout_xihu:  //销户
            case R.id.layout_deactive_account_2:
                startActivity(new Intent(PayAccountNewActivity.this, DeactiveBankAccoountNewActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * These observer callbacks have empty bodies because this screen shows no bill or
     * order-payment data.
     */
    @Override
    public void bankBillDeletaSuccess(BillBankBean bill) {

    }

    @Override
    public void orderPay(String text, int type) {

    }

    private void initBankBindData() {
        // Any exception thrown inside is caught and only printed, so labels already set before it
        // stay as they are.
        try {
            BankCardResultBean item = DataBaseUtil.getBankBindData();
            // The account-name row is shown only when a record exists with a non-empty name. This
            // covers both the text and its layout_account_name container; otherwise both are
            // blanked and set to GONE so they take no space.
            if (item != null && !StringUtil.isEmpty(item.getName())) {
                tv_account_name.setText(item.getName());
                tv_account_name.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
            } else {
                tv_account_name.setText("");
                tv_account_name.setVisibility(View.GONE);
                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
            }
            // A verify status of "3" clears the card text, because bankBindCardSelect queries only
            // for that status and writes the masked number there. Any other status, or no record,
            // shows the str_xwg_460 text.
            if (item != null && item.getVerify_status().equals("3")) {
                tv_bank_card.setText("");
            } else {
                tv_bank_card.setText(getString(R.string.str_xwg_460));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询账户余额
     */
    private void balanceInquiry() {
        // Without a stored binding nothing is requested, and pay_total keeps its previous text.
        BankCardResultBean item = DataBaseUtil.getBankBindData();// 获取绑定数据
        if (item != null) {
            BankBean beans = BankUtil.getBankBean(item);// 获取银行账户
            // The BankBean built from the stored record is tagged with transaction code WEQUBAL
            // and BankInOut 11 before it is sent.
            beans.setTranAbbr("WEQUBAL");
            beans.setBankInOut("11");
            String userID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiry(this, userID, beans, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean responseMessage) {
                    // Replies are checked in order. A non-zero code with a message shows that
                    // message. Otherwise, a Plain part with RespCode 00 writes the free balance
                    // plus the str_xwg_449 suffix into pay_total; for example, 12.50 becomes 12.50
                    // followed by that suffix. Otherwise, a non-empty Plain message is shown, and
                    // with neither the screen is left unchanged.
                    if (responseMessage.code != 0 && !StringUtil.isEmpty(responseMessage.msg)) {
                        baseHandler.obtainMessage(100014, responseMessage.msg).sendToTarget();
                    } else if (responseMessage.Plain != null && responseMessage.Plain.RespCode.equals("00")) {
                        pay_total.setText(responseMessage.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));
                    } else if (responseMessage.Plain != null && !StringUtil.isEmpty(responseMessage.Plain.Message)) {
                        baseHandler.obtainMessage(100014, responseMessage.Plain.Message).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String failMessage) {
                    // Only failures whose text contains the server-error phrase are reported,
                    // shown as a message that the bank service is unavailable; other failure texts
                    // produce nothing.
                    if (!StringUtil.isEmpty(failMessage) && failMessage.contains("服务器遇到了一个错误")) {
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
                public void onGetDataSuccess(String responseMessage) {
                    super.onGetDataSuccess(responseMessage);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including each return from another screen, re-runs both queries, so
        // balance and card data are re-read even when no observer callback arrived.
        balanceInquiry();
        getBankCardBindList();
    }

    /**
     * 绑定银行成功
     */
    @Override
    public void bindBankSuccess() {
        getBankCardBindList();
    }

    /**
     * 解绑银行成功
     */
    @Override
    public void unBankSuccess() {
        // Unbinding changes both the card list and the account the balance is read from, so both
        // are refreshed.
        getBankCardBindList();
        balanceInquiry();
    }

    /***
     * 注销账户成功
     */
    @Override
    public void xiaoHuSuccess() {
        // After deactivation there is no account left for this screen to show, so it closes.
        finish();
    }

    /**
     * 充值成功
     */
    @Override
    public void rechargeSuccess() {
        // A recharge changes only the balance, so only the balance is re-queried.
        balanceInquiry();
    }

    /**
     * 提现成功
     */
    @Override
    public void withDrawalsSuccess() {
        // A withdrawal changes only the balance, so only the balance is re-queried.
        balanceInquiry();
    }

    /**
     * 获取用户绑定的银行卡信息
     */
    private void getBankCardBindList() {
        // The saved cus_id is copied into the application singleton before the request; the reply
        // below then overwrites or clears it.
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id;
        String mobile = XwgUtils.getUserUUID(getApplicationContext());
        String clasId = XwgcApplication.getInstance().bank_id;
        // The request is keyed by the user UUID, held in the variable named mobile, and by the
        // application's bank_id.
        QGHttpRequest.getInstance().getBankCardBindList(this, mobile,clasId, new QGHttpHandler<BankCardListResultBean>(this) {

            @Override
            public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {
                if (bankCardListResultBean.code == 0 && bankCardListResultBean.data != null && bankCardListResultBean.data.list != null) {
                    // Local binding rows are deleted only when the server returns at least one
                    // card. An error code, a missing list or an empty list keeps the stored rows
                    // and only clears the in-memory cus_id.
                    if (bankCardListResultBean.data.list.size() > 0) {
                        DataBaseUtil.delteBankBindData();
                        // flag becomes true when any card has an AcNo or VirtualAcNo in its
                        // property, or has a tag number; it decides whether the labels and the
                        // card-detail query run.
                        boolean flag = false;
                        for (BankCardResultBean item : bankCardListResultBean.data.list) {
                            String propertys = "";
                            if (item != null) {
                                if (item.property != null) {
                                    // The nested property object and the four number lists are
                                    // stored as JSON strings in companion fields before the record
                                    // is saved.
                                    propertys = new Gson().toJson(item.property);
                                    item.setPropertys(propertys);
                                    if (!StringUtil.isEmpty(item.property.getAcNo())||!StringUtil.isEmpty(item.property.getVirtualAcNo())) {
                                        flag = true;
                                    }
                                }
                            }
                            item.setWeech_noss(new Gson().toJson(item.getWeech_nos()));
                            item.setWeewdh_noss(new Gson().toJson(item.getWeewdh_nos()));
                            item.setHalf_year_weech_noss(new Gson().toJson(item.getHalf_year_weech_nos()));
                            item.setHalf_year_weewdh_noss(new Gson().toJson(item.getHalf_year_weewdh_nos()));

                            // bc_id copies the server _id into the saved record.
                            item.setBc_id(item._id);
                            // Cards with a tag number are saved through the tag-number variant and
                            // count as bound even without account numbers; other cards go through
                            // the plain save.
                            if (!StringUtil.isEmpty(item.getTagNumber())) {
                                DataBaseUtil.saveorUpdateBankDataByTabNumber(item);
                                DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(item));
                                flag = true;
                            } else {
                                DataBaseUtil.saveorUpdateBankData(item);
                                DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(item));
                            }
                            // These singleton fields and the saved cus_id are overwritten on each
                            // pass, so with several cards the last one wins. For cards A then B,
                            // cus_id ends as B's _id.
                            XwgcApplication.getInstance().cus_id = item._id;
                            XwgcApplication.getInstance().half_year_weech_nos_time = item.getHalf_year_weech_nos_time();
                            XwgcApplication.getInstance().half_year_weewdh_nos_time = item.getHalf_year_weewdh_nos_time();
                            XwgcApplication.getInstance().weech_nos_time = item.getWeech_nos_time();
                            XwgcApplication.getInstance().weewdh_nos_time = item.weewdh_nos_time;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", item.get_id());
                        }
                        // When no card qualifies, only the in-memory cus_id is cleared; the
                        // preference keeps the last card's _id.
                        if (flag) {
                            initBankBindData();//绑定银行卡后显示
                            bankBindCardSelect();  // 查询绑定的银行卡验证信息
                        }else{
                            XwgcApplication.getInstance().cus_id = "";
                        }
                    }else{
                        XwgcApplication.getInstance().cus_id = "";
                    }

                }else{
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


    // 当前尝试注销的绑定卡下标
    int position = 0;
    /**
     * 账户管理触发普通销户
     */
    private void xiaoAccountDialog() {
        // Resetting position makes each new deactivation attempt start from the first stored card.
        position = 0;
        // The balance is read back from pay_total's text. A value that parses above zero, such as
        // 0.01, stops deactivation with a prompt to withdraw first, and its OK applies the same
        // checkBJBindCard gate as onClick. Empty text, 0, or text that does not parse (the
        // exception is swallowed) all fall through to the confirmation.
        String total = pay_total.getText().toString().trim();
        try {
            if(!StringUtil.isEmpty(total)){
                double fenMoney = Double.parseDouble(total);
                if (fenMoney > 0) {
                    PopupWindowUtil.getInstance().initCancelOkView(PayAccountNewActivity.this, layout_center, new OKListenter() {
                        @Override
                        public void okClick() {
                            //提现
                        	if (XwgUtils.checkBJBindCard()){
                        		startActivity(new Intent(PayAccountNewActivity.this, WithdrawalsNewActivity.class));
                        	} else {
                        		baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal))
                                .sendToTarget();
                        	}
                        }

                        @Override
                        public void cancelClick() {
                        }
                        @Override
                        public void okClick(String text) {
                        }
                    }, "", "您的账户还有余额，请先提现后，再注销电子账户");
                    return;
                }
            }
        } catch (Exception e) {
        }

        // OK on this confirmation starts xiaoAccount at the current position.
        PopupWindowUtil.getInstance().initCancelOkView(PayAccountNewActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                xiaoAccount();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String text) {
            }
        }, "", "确定注销电子账户?");

    }

    /**
     * 账户管理触发普通销户
     */
    private void xiaoAccount() {
        // Cards are tried one at a time by index position. The method returns quietly when the
        // list is missing or empty, when position is past its end, or when the entry is null.
        final List<BankCardResultBean> resultBean = DataBaseUtil.getBankBindDataList();
        if (resultBean == null || resultBean.size() <= 0 || resultBean.size() <= position) {
            return;
        }
        BankCardResultBean item = resultBean.get(position);// 获取绑定数据
        if (item == null) {
            return;
        }
        BankBean beans = BankUtil.getBankBean(item);// 获取银行账户
        // The deactivation request carries money code 01, the card's bank name, transaction code
        // XIHU and BankInOut 11.
        beans.setMoneyCode("01");
        beans.setBank_name(item.getBank_name());
        beans.setBankCardNo(beans.getBankCardNo());
        beans.setBankNo(beans.getBankNo());
        beans.setTranAbbr("XIHU");
        beans.setBankInOut("11");

        String userID = XwgUtils.getUserUUID(PayAccountNewActivity.this);
        QGHttpRequest.getInstance().xiaoAccount(this, userID, beans, new QGHttpHandler<PlainResultBean>(PayAccountNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean responseMessage) {
                // A non-zero code with a message ends handling by showing that message. A zero
                // code, or any code with an empty message, goes on to the Plain checks.
                if (responseMessage.code == 0 || StringUtil.isEmpty(responseMessage.msg)) {

                } else {
                    baseHandler.obtainMessage(100014, responseMessage.msg).sendToTarget();
                    return;
                }
                // Success is RespCode 00, or RespCode 01 with a MsgCode containing XEM0020. It
                // clears the mobile_bank_card and cus_id preferences, the local binding rows and
                // the in-memory cus_id, then notifies BillManagerSubject before finishing.
                if (responseMessage.Plain.RespCode.equals("00") || (responseMessage.Plain.RespCode.equals("01") && !StringUtil.isEmpty(responseMessage.Plain.MsgCode) && responseMessage.Plain.MsgCode.contains("XEM0020"))) {
                    Utils.showToast(PayAccountNewActivity.this, "注销电子账户成功");
                    SharePrefrenceUtil.instance(PayAccountNewActivity.this).saveString("mobile_bank_card", "");
                    DataBaseUtil.delteBankBindData();
                    SharePrefrenceUtil.instance(PayAccountNewActivity.this).saveString("cus_id", "");
                    XwgcApplication.getInstance().cus_id = "";
                    BillManagerSubject.getInstance().xiaoHuSuccess();
                    finish();
                }else{
                    if (!StringUtil.isEmpty(responseMessage.Plain.Message)) {
                        // MsgCode C010 with more than one stored card advances position and calls
                        // xiaoAccount again, which reloads the list from the database. For
                        // example, if three cards each answer C010, positions 0, 1 and 2 are
                        // tried; when position reaches 3 the last message is shown. Other codes,
                        // or a single card, show the message at once.
                        if (!StringUtil.isEmpty(responseMessage.Plain.MsgCode) && responseMessage.Plain.MsgCode
                                .equals("C010")) {
                            if (resultBean.size() > 1) {
                                position++;
                                if (position < resultBean.size()) {
                                    xiaoAccount();
                                } else {
                                    baseHandler.obtainMessage(100014, responseMessage.Plain.Message)
                                    .sendToTarget();
                                }
                            } else {
                                baseHandler.obtainMessage(100014, responseMessage.Plain.Message)
                                        .sendToTarget();
                            }
                        } else {
                            baseHandler.obtainMessage(100014, responseMessage.Plain.Message)
                                    .sendToTarget();
                        }
                    } else {
                        Utils.showToast(PayAccountNewActivity.this, "注销电子账户失败");
                    }
                }

            }

            @Override
            public void onGetDataSuccess(String responseMessage) {
                super.onGetDataSuccess(responseMessage);
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PayAccountNewActivity.this, getResources().getString(R.string.str_network_failed));

            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PayAccountNewActivity.this, "网络连接超时，请重试");

            }
        });

    }

    /**
     * 查询绑定的银行卡信息
     */
    private void bankBindCardSelect() {
        BankCardResultBean item = DataBaseUtil.getBankBindData();// 获取绑定数据
        // The detail query runs only for a stored record whose verify status is 3, the same status
        // for which initBankBindData blanked the card text.
        if (item != null && item.getVerify_status().equals("3")) {
            BankBean beans = BankUtil.getBankBean(item);// 获取银行账户
            // Transaction code BDKCX and BankInOut 11 mark this request.
            beans.setTranAbbr("BDKCX");
            beans.setBankInOut("11");
            String userID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelect(this, userID, beans,
                    new QGHttpHandler<BankCardDetaiResultBean>(this) {

                        @Override
                        public void onGetDataSuccess(BankCardDetaiResultBean responseMessage) {
                            // Only numbers longer than four characters are masked: the last four
                            // are cut out and formatted into str_xwg_446. For example,
                            // 6222001234567890 has length 16, and substring(12, 16) gives 7890. A
                            // shorter or missing number leaves the card text as it was.
                            if (responseMessage != null && responseMessage.Plain != null&& !StringUtil.isEmpty(responseMessage.Plain.getBankNO()) && responseMessage.Plain.getBankNO().length() > 4){
                                String card=String.format(getString(R.string.str_xwg_446),responseMessage.Plain.getBankNO().substring(responseMessage.Plain.getBankNO().length() - 4, responseMessage.Plain.getBankNO().length()));
                                tv_bank_card.setText(card);
                            }
                            // The name from the server replaces the local one, and an empty name
                            // hides the whole account-name row.
                            if (responseMessage != null && responseMessage.Plain != null&& !StringUtil.isEmpty(responseMessage.Plain.getUserName())){
                                tv_account_name.setText(responseMessage.Plain.getUserName());
                                tv_account_name.setVisibility(View.VISIBLE);
                                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                            } else {
                                tv_account_name.setText("");
                                tv_account_name.setVisibility(View.GONE);
                                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                            }


                        }


                        // Network failure and timeout are ignored here, so the labels keep the
                        // values initBankBindData set.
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
