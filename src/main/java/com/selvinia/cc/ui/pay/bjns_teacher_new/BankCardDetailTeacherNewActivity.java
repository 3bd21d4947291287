/*
 * Shows the signed-in user's bound bank card, lets them unbind it or open the bind screen, and
 * keeps the screen in step with the server. At start the screen is drawn from the locally stored
 * bind record, and then the balance query, the card-list request and the bind-record request
 * refresh it as their replies arrive. getBankCardBindList replaces the stored bind records and may
 * call bankBindCardSelect, which sets bank_card and bank_code. bank_code then picks the entry
 * whose limits and bank name getLocalData shows from the stored card list. The activity registers
 * with BillManagerSubject in setListener and unregisters in onDestroy, so bind and unbind events
 * from other screens reach it while it is alive.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Implements BillDataObserver so other screens can tell it about bind and unbind events, and
 * View.OnClickListener for its four buttons.
 */
public class BankCardDetailTeacherNewActivity extends BaseActivity implements BillDataObserver, View.OnClickListener {

    private TextView card_type, card_number, pay_single_limmit, pay_day_limit, tv_account_name, tv_bank_card;
    private TextView pay_total, tv_bank_type, tv_bank_card_2;
    private Button btn_cancel, btn_cancel_2, btn_unbind_bank, btn_bind_bank;
    private BankCardResultBean resultBean;
    /**
     * Built from the stored bind record by initBankBindData and again by balanceInquiry, which
     * overwrites it with the WEQUBAL transaction fields.
     */
    private BankBean bankBean;
    /**
     * Only one of these two layouts is visible at a time. layout_account is for a bind record
     * whose verify status is "3", and layout_account_no is for every other case.
     */
    private LinearLayout layout_account, layout_account_no;

    @Override
    protected View getCenterView() {
        // Inflated with no parent view, so the base activity decides where the returned view goes.
        return LayoutInflater.from(this).inflate(R.layout.activity_bank_card_detail_2, null);
    }

    @Override
    protected void findViews() {
        card_type = (TextView) findViewById(R.id.card_type);
        card_number = (TextView) findViewById(R.id.card_number);
        pay_single_limmit = (TextView) findViewById(R.id.pay_single_limmit);
        pay_day_limit = (TextView) findViewById(R.id.pay_day_limit);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        pay_total = (TextView) findViewById(R.id.pay_total);
        tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
        tv_bank_card_2 = (TextView) findViewById(R.id.tv_bank_card_2);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel_2 = (Button) findViewById(R.id.btn_cancel_2);
        btn_unbind_bank = (Button) findViewById(R.id.btn_unbind_bank);
        btn_bind_bank = (Button) findViewById(R.id.btn_bind_bank);
        layout_account = (LinearLayout) findViewById(R.id.layout_account);
        layout_account_no = (LinearLayout) findViewById(R.id.layout_account_no);
    }

    @Override
    protected void setListener() {
        btn_cancel.setOnClickListener(this);
        btn_cancel_2.setOnClickListener(this);
        btn_unbind_bank.setOnClickListener(this);
        btn_bind_bank.setOnClickListener(this);

        // The matching unregister is in onDestroy, so BillManagerSubject does not keep a reference
        // to this activity after it is destroyed.
        BillManagerSubject.getInstance().registerDataSubject(BankCardDetailTeacherNewActivity.this);
    }

    @Override
    protected void initData() {
        // The local draw comes first so the screen has content while the balance and card-list
        // requests are still in flight. Their replies can arrive in any order.
        initBankBindData();
        balanceInquiry();// 银行账户余额查询
        getBankCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from BindBankCardTeacherNewActivity, so
        // a newly bound card shows without recreating the activity.
        initBankBindData();
        getBankCardBindList();
    }

    /**
     * Fetches every bank card the server supports, stores the list through DataBaseUtil, and fills
     * the limits for the entry matching bank_code. The user UUID is sent as cus_id.
     */
    private void getBankCardList() {
        String cus_id = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardListTeacher(BankCardDetailTeacherNewActivity.this, cus_id, new QGHttpHandler<PlainResultBean>(BankCardDetailTeacherNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean response) {
                // A reply counts as usable when code is 0 or msg is empty. Only a non-zero code
                // together with a message goes to the error branch.
                if (response.code == 0 || StringUtil.isEmpty(response.msg)) {
                    if (response.Plain.RespCode.equals("00")) { // 00 成功
                        if (!StringUtil.isEmpty(response.Plain.List)) {
                            // A TypeToken is needed because Gson cannot recover the element type
                            // of a generic List from a plain Class object.
                            Type type = new TypeToken<List<BankCardBean>>() {
                            }.getType();
                           final List<BankCardBean> bankCardListData = new Gson().fromJson(response.Plain.List, type);
                            if (bankCardListData != null && bankCardListData.size() > 0) {
                              // Saved before the loop so that the getLocalData call below, and any
                              // later one from bankBindCardSelect, reads this fresh list.
                              DataBaseUtil.saveBankCardList(bankCardListData);
                                        for (BankCardBean bankCardBean : bankCardListData) {
                                            // bank_code stays null until bankBindCardSelect has
                                            // answered. If this reply comes first, no entry
                                            // matches and the limits are left for getLocalData to
                                            // fill once bank_code is known.
                                            if (null != bankCardBean && !StringUtil.isEmpty(bankCardBean.getBankId()) && bankCardBean.getBankId().equals(bank_code)) {
                                                pay_day_limit.setText(bankCardBean.getBankDayLimit());
                                                pay_single_limmit.setText(bankCardBean.getBankLimit());
                                                break;
                                            }
                                        }
                                        // Also sets the bank name, which the loop above does not
                                        // touch.
                                        getLocalData();
                            }
                        }
                    }
                } else {
                    // Hands the server message to baseHandler under code 100014. The other
                    // requests use the same code for their errors.
                    baseHandler.obtainMessage(100014, response.msg).sendToTarget();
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
            public void onFailed(String message) {
                // Only a failure whose text contains the server-error phrase gets a message here,
                // replaced with "bank service temporarily unavailable". Any other failure message
                // is dropped.
                if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }
        });
    }

    /**
     * 获取本条信息
     */
    private void getLocalData() {
        // Looks up bank_code in the card list stored by getBankCardList and copies the first
        // match's day limit, single limit and bank name into the views. It does nothing while
        // bank_code is empty or the stored list is empty.
        if (!StringUtil.isEmpty(bank_code)) {
            List<BankCardBean> bankCardBeanList = DataBaseUtil.getBankCardList();
            if (null != bankCardBeanList && bankCardBeanList.size() > 0) {
                for (BankCardBean bankCardBean : bankCardBeanList) {
                    if (null != bankCardBean && !StringUtil.isEmpty(bankCardBean.getBankId()) && bankCardBean.getBankId().equals(bank_code)) {
                        pay_day_limit.setText(bankCardBean.getBankDayLimit());
                        pay_single_limmit.setText(bankCardBean.getBankLimit());
                        tv_bank_type.setText(bankCardBean.getBankName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        showBankUnBindDialog();
    }

    /**
     * Only the no-argument okClick goes on to unbind. The account-name variant and cancel close
     * the popup without doing anything.
     */
    private void showBankUnBindDialog() {
        PopupWindowUtil.getInstance().initCancelOkView(BankCardDetailTeacherNewActivity.this, layout_center, new OKListenter() {

            @Override
            public void okClick(String account_name) {

            }

            @Override
            public void okClick() {
                unbindBankCard();
            }

            @Override
            public void cancelClick() {

            }
        }, "", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
    }

    /**
     * Sends the SIMPDELBOUNDCARD request for the bind record returned by
     * getBankBindDataVerifyStatus. It does nothing if there is no such record, and any exception
     * is caught and printed.
     */
    private void unbindBankCard() {
        try {
            BankCardResultBean resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
            if (resultBean != null) {
                // The title-bar button stays disabled while the unbind request is in flight, so a
                // second tap cannot send another request. It is re-enabled in the success,
                // failure, network-failure and timeout callbacks.
                right_mark.setEnabled(false);
                // BankUtil.getBankBean copies the card fields from the record, and the two setters
                // below mark which bank transaction this is.
                BankBean bankBean = BankUtil.getBankBean(resultBean);
                bankBean.setTranAbbr("SIMPDELBOUNDCARD");
                bankBean.setBankInOut("11");
                String cus_id = XwgUtils.getUserUUID(BankCardDetailTeacherNewActivity.this);
                QGHttpRequest.getInstance().unbindBankCardTeacher(BankCardDetailTeacherNewActivity.this, cus_id, bankBean, new QGHttpHandler<PlainResultBean>(BankCardDetailTeacherNewActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean response) {
                        right_mark.setEnabled(true);
                        if (response.code == 0 || StringUtil.isEmpty(response.msg)) {
                            // Besides RespCode "00", a RespCode of "01" whose MsgCode contains
                            // "XEM0020" is also handled as a successful unbind.
                            if (response.Plain.RespCode.equals("00") || (response.Plain.RespCode.equals("01") && !StringUtil.isEmpty(response.Plain.MsgCode) && response.Plain.MsgCode.contains("XEM0020"))) { // 00 成功
                                String card_no = "";
                                // Builds the last four digits for the toast. For example, a card
                                // number "6222021234567890" of length 16 gives substring(12, 16) =
                                // "7890". A number shorter than 4 characters leaves card_no empty.
                                if (!StringUtil.isEmpty(resultBean.getBankcard_no()) && resultBean.getBankcard_no().length() >= 4) {
                                    card_no = resultBean.getBankcard_no().substring(resultBean.getBankcard_no().length() - 4, resultBean.getBankcard_no().length());
                                }
                                String string = String.format(getString(R.string.str_xwg_489), card_no);
                                Utils.showToast(BankCardDetailTeacherNewActivity.this, string);
                                // The local bind record is deleted before the broadcast, so
                                // observers that reload from DataBaseUtil no longer see it. This
                                // activity also receives unBankSuccess and calls finish, which is
                                // why the finish below runs a second time.
                                DataBaseUtil.delteBankBindData();
                                BillManagerSubject.getInstance().unBankSuccess();
                                finish();
                            } else if (!StringUtil.isEmpty(response.Plain.Message)) {
                                baseHandler.obtainMessage(100014, response.Plain.Message).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();
                            }
                        } else {
                            // This is the only request here that shows the server's error message
                            // in DialogNewActivity instead of passing it to baseHandler.
                            DialogNewActivity.actionStart(getApplicationContext(), response.msg);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        right_mark.setEnabled(true);
                        Utils.showToast(BankCardDetailTeacherNewActivity.this, getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        right_mark.setEnabled(true);
                        Utils.showToast(BankCardDetailTeacherNewActivity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onFailed(String message) {
                        // Keeps the base handler's failure handling and then re-enables the
                        // title-bar button.
                        super.onFailed(message);
                        right_mark.setEnabled(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the subject would keep a reference to the finished activity and keep
        // calling it.
        BillManagerSubject.getInstance().unregisterDataSubject(BankCardDetailTeacherNewActivity.this);
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }

    @Override
    public void orderPay(String orderId, int orderType) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bindBankSuccess() {
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {
        finish();
    }

    @Override
    public void xiaoHuSuccess() {

    }

    /**
     * Draws the screen from two stored reads. getBankBindDataVerifyStatus decides the mode, and
     * getBankBindData supplies the card name, masked number and account holder. It can run several
     * times, at start, on resume and after each bind-list refresh.
     */
    private void initBankBindData() {
        try {
            BankCardResultBean cardResultBean = DataBaseUtil.getBankBindData();
            BankCardResultBean bindData = DataBaseUtil.getBankBindDataVerifyStatus();
            // Only a verify status of "3" shows the bound-card layout and sets the title to
            // "unbind bank card". Every other status, including no record, shows the bind prompt
            // with the title "bind bank card".
            if (null != bindData && bindData.getVerify_status().equals("3")) {
                layout_account_no.setVisibility(View.GONE);
                layout_account.setVisibility(View.VISIBLE);
                changeCenterContent("解绑银行卡");
                bankBean = BankUtil.getBankBean(cardResultBean);
                card_type.setText(cardResultBean.getBank_name());
                card_number.setText(cardResultBean.getBankcard_no_secret());
                tv_bank_type.setText(cardResultBean.getBank_name());
                // Cleared here because the last-four-digits line is filled in later, by
                // bankBindCardSelect.
                tv_bank_card.setText("");

            } else {
                layout_account_no.setVisibility(View.VISIBLE);
                layout_account.setVisibility(View.GONE);
                changeCenterContent("绑定银行卡");
                tv_bank_card.setText(getString(R.string.str_xwg_460));
            }
            // The account-holder row follows the stored name, and bankBindCardSelect can override
            // it later with the name the bank returns.
            if (null != cardResultBean && !StringUtil.isEmpty(cardResultBean.getName())) {
                tv_account_name.setText(cardResultBean.getName());
                tv_account_name.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
            } else {
                tv_account_name.setText("");
                tv_account_name.setVisibility(View.GONE);
                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银行账户余额查询
     */
    private void balanceInquiry() {
        // Asks for the bound account's balance with the WEQUBAL transaction and shows getAcFreeBal
        // followed by the str_xwg_449 suffix. Nothing is sent when no bind record is stored.
        BankCardResultBean cardResultBean = DataBaseUtil.getBankBindData();
        if (null != cardResultBean) {
            bankBean = BankUtil.getBankBean(cardResultBean);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            final String cus_id = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiryTeacher(BankCardDetailTeacherNewActivity.this, cus_id, bankBean, new QGHttpHandler<PlainResultBean>(BankCardDetailTeacherNewActivity.this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean response) {
                    if (response.code == 0 || StringUtil.isEmpty(response.msg)) {
                        // Plain is null-checked here, so a reply without a Plain body shows
                        // nothing rather than reaching the RespCode check.
                        if (response.Plain != null && response.Plain.RespCode.equals("00")) { // 00 成功
                            pay_total.setText(response.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));
                        } else if (response.Plain != null && !StringUtil.isEmpty(response.Plain.Message)) {
                            baseHandler.obtainMessage(100014, response.Plain.Message).sendToTarget();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, response.msg).sendToTarget();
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
                public void onFailed(String message) {
                    if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }

                }
            });
        }
    }

    /**
     * Filled only by bankBindCardSelect. bank_card supplies the last four digits in the unbind
     * prompt, and bank_code picks the entry in getLocalData and in the card-list reply.
     */
    private String bank_card, bank_code;

    @Override
    public void onClick(View v) {
        // The two cancel buttons sit in the two alternative layouts, and both simply close the
        // screen.
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_cancel_2:
                finish();
                break;
            case R.id.btn_unbind_bank:
                unbindCardOKCancel(v);
                break;
            case R.id.btn_bind_bank:
                // The "from" extra tells BindBankCardTeacherNewActivity where it was opened from.
                // The new binding comes back here through bindBankSuccess and onResume.
                Intent intent = new Intent(this, BindBankCardTeacherNewActivity.class);
                intent.putExtra("from", "bank_bind_card");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a confirmation popup anchored to the tapped button. Its text is str_xwg_488 filled
     * with the last four digits of bank_card, so the digits stay empty until bankBindCardSelect
     * has answered.
     */
    private void unbindCardOKCancel(View v) {
        try {
            BankCardResultBean bindData = DataBaseUtil.getBankBindDataVerifyStatus();
            if (null != bindData) {
                String card_no = "";
                // For example, with bank_card "1234" of length 4 the prompt shows "1234". A null
                // or shorter bank_card leaves card_no empty.
                if (!StringUtil.isEmpty(bank_card) && bank_card.length() >= 4) {
                    card_no = bank_card.substring(bank_card.length() - 4, bank_card.length());
                }
                String string = String.format(getString(R.string.str_xwg_488), card_no);
                PopupWindowUtil.getInstance().initCancelOkView(BankCardDetailTeacherNewActivity.this, v, new OKListenter() {

                    @Override
                    public void okClick(String account_name) {

                    }

                    @Override
                    public void okClick() {
                        unbindBankCard();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, "", string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询绑卡用户信息
     */
    private void getBankCardBindList() {
        // The stored cus_id is copied into XwgcApplication before the request. The reply handler
        // below overwrites or clears it.
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id;

        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bankId = XwgcApplication.getInstance().bank_id;
        // Sends the user UUID together with the application-wide bank_id.
        QGHttpRequest.getInstance().getBankCardBindList(BankCardDetailTeacherNewActivity.this, uuid, bankId, new QGHttpHandler<BankCardListResultBean>(BankCardDetailTeacherNewActivity.this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean response) {
                if (response.code == 0) {
                    if (null != response.data && null != response.data.list && response.data.list.size() > 0) {

                        // Set to true when any record has an account number or a virtual account
                        // number in its property, or a non-empty tag number. Only then is the
                        // screen redrawn and the card details requested.
                        boolean tabNumber = false;
                        // Stored bind records are removed before the loop, so the stored set
                        // becomes exactly the records in this reply.
                        DataBaseUtil.delteBankBindData();
                        for (BankCardResultBean bankCardResultBean : response.data.list) {
                            // property is serialized to JSON into a string field before saving.
                            // The nos lists and their half-year forms below are handled the same
                            // way.
                            if (bankCardResultBean != null && bankCardResultBean.property != null) {
                                bankCardResultBean.setPropertys(new Gson().toJson(bankCardResultBean.property));
                                if (!StringUtil.isEmpty(bankCardResultBean.property.getAcNo()) || !StringUtil.isEmpty(bankCardResultBean.property.getVirtualAcNo())) {
                                    tabNumber = true;
                                }
                            }
                            bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
                            bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));
                            bankCardResultBean.setHalf_year_weech_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weech_nos()));
                            bankCardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weewdh_nos()));
                            bankCardResultBean.setBc_id(bankCardResultBean._id);
                            // Records with a tag number are saved through the tag-number variant
                            // of the save-or-update call. Any such record sets tabNumber, even
                            // when its property has no account number.
                            if (!StringUtil.isEmpty(bankCardResultBean.getTagNumber())) {
                                DataBaseUtil.saveorUpdateBankDataByTabNumber(bankCardResultBean);
                                DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bankCardResultBean));
                                tabNumber = true;
                            } else {
                                DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
                                DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bankCardResultBean));
                            }
                            // These values are overwritten on every pass, so the last record in
                            // the list is the one that ends up in XwgcApplication and in the
                            // "cus_id" preference. For example, with two records the second
                            // record's _id wins.
                            XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                            XwgcApplication.getInstance().half_year_weech_nos_time = bankCardResultBean.getHalf_year_weech_nos_time();
                            XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCardResultBean.getHalf_year_weewdh_nos_time();
                            XwgcApplication.getInstance().weech_nos_time = bankCardResultBean.getWeech_nos_time();
                            XwgcApplication.getInstance().weewdh_nos_time = bankCardResultBean.weewdh_nos_time;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
                        }
                        // When no record qualifies, the application-wide cus_id is reset to an
                        // empty string. A non-zero code or an empty list does the same.
                        if (tabNumber) {
                            initBankBindData();
                            bankBindCardSelect();
                        } else XwgcApplication.getInstance().cus_id = "";
                    } else XwgcApplication.getInstance().cus_id = "";
                } else XwgcApplication.getInstance().cus_id = "";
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
     * 银行卡信息查询
     */
    private void bankBindCardSelect() {
        // Asks for the bound card's details with the BDKCX transaction, but only when the stored
        // bind record has verify status "3". Its two network callbacks are empty, so failures
        // leave the screen as it was.
        final BankCardResultBean cardResultBean = DataBaseUtil.getBankBindData();
        if (null != cardResultBean && cardResultBean.getVerify_status().equals("3")) {
            BankBean bankBean = BankUtil.getBankBean(cardResultBean);
            bankBean.setTranAbbr("BDKCX");
            bankBean.setBankInOut("11");
            final String cus_id = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelectTeacher(BankCardDetailTeacherNewActivity.this, cus_id, bankBean, new QGHttpHandler<BankCardDetaiResultBean>(BankCardDetailTeacherNewActivity.this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean response) {
                    // The number must be longer than 4 characters. For example, "6222021234567890"
                    // gives "7890" for both the str_xwg_446 and str_xwg_446_1 lines, while a
                    // 4-character number is skipped.
                    if (null != response && null != response.Plain && !StringUtil.isEmpty(response.Plain.getBankNO()) && response.Plain.getBankNO().length() > 4) {
                        bank_card = response.Plain.getBankNO();
                        String s = String.format(getString(R.string.str_xwg_446), bank_card.substring(bank_card.length() - 4, bank_card.length()));
                        tv_bank_card.setText(s);
                        String s_2 = String.format(getString(R.string.str_xwg_446_1), bank_card.substring(bank_card.length() - 4, bank_card.length()));
                        tv_bank_card_2.setText(s_2);
                        // bank_code has to be set before getLocalData runs, because getLocalData
                        // does nothing while bank_code is empty.
                        bank_code = response.Plain.getBankCode();
                        getLocalData();
                    }

                    // The bank's user name replaces the stored name set in initBankBindData. An
                    // empty name hides the account-holder row.
                    if (null != response && null != response.Plain && !StringUtil.isEmpty(response.Plain.getUserName())) {
                        tv_account_name.setText(response.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                    } else {
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNetWorkTimeOut() {

                }

                @Override
                public void onNetWorkFailure() {

                }
            });
        }
    }

}
