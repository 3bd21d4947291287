/*
 * Shows the teacher's bound bank card, account name and e-account balance, and lets the user
 * unbind the card or close (xiaoHu) the e-account. On each resume it draws from the local bank
 * bind records, requests the balance, then downloads the bind list from the server. That download
 * replaces the local records and, when a card qualifies, redraws the view and queries card
 * details. The balance reply sets AcFreeBal, which decides whether closing may go ahead. The
 * detail reply sets bankNo, which the close request uses as a fallback. The screen registers with
 * BillManagerSubject in setListener and unregisters in onDestroy, so bind and unbind events from
 * other screens refresh or finish it.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * Screen for a bound card and its e-account; it reacts to BillManagerSubject events and to clicks
 * on its own buttons.
 */
public class DeactiveBankAccoountTeacherNewActivity extends BaseActivity implements BillDataObserver
        , View.OnClickListener{
    private TextView tv_bank_card_2;
    /**
     * Raw available balance from the balance reply; it stays null until that reply succeeds, and
     * onClick treats null, empty or a zero form as no balance.
     */
    private String AcFreeBal;
    private BankCardResultBean resultBean;
    private Button btn_cancel,btn_xihu;
    private TextView tv_bank_card,tv_bank_type,pay_total;
    private TextView card_number,card_type,pay_single_limmit,pay_day_limit,tv_account_name;
    /**
     * Request bean built by the last balance inquiry from the stored bind record.
     */
    private BankBean bankBean;
    /**
     * Bank code from the card detail reply; xiaoAccount uses it when the stored record yields no
     * bank number, and it stays null until that reply arrives.
     */
    private String bankNo;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_deactive_bank_accoount_2,null);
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
        btn_xihu = (Button) findViewById(R.id.btn_xihu);
    }


    @Override
    protected void setListener() {
        btn_cancel.setOnClickListener(this);
        btn_xihu.setOnClickListener(this);
        // Registering here lets bindBankSuccess and unBankSuccess reach this screen; onDestroy
        // undoes it.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    /**
     * Data loads here rather than in initData, so the screen is refreshed each time the user
     * returns to it, for example after binding a card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cached bind data is drawn first so the view is filled before any reply; balanceInquiry
        // also reads the records as they are before getBankCardBindList replaces them.
        initBankBindData();
        //查询余额
        balanceInquiry();
        getBankCardBindList();
    }


    /**
     * Fetches the bank list, parses its JSON string into BankCardBean items, caches them in the
     * database and fills the limit fields for the bank whose id equals resultBean's bank code.
     */
    private void getBankCardList() {

        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, uuid, new QGHttpHandler<PlainResultBean>(this, true) {


            @Override
            public void onGetDataSuccess(PlainResultBean data) {
                // The error path needs both a nonzero code and a nonempty msg; a nonzero code with
                // an empty msg falls through and reads Plain.
                if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                    baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                } else {
                    // Only response code "00" with a nonempty List string is parsed; any other
                    // code is ignored here.
                    if (data.Plain.RespCode.equals("00") && !StringUtil.isEmpty(data.Plain.List)) {
                        List<BankCardBean> bankCardBeans = new Gson().fromJson(data.Plain.List, new TypeToken<List<BankCardBean>>() {
                        }.getType());
                        if (bankCardBeans != null && bankCardBeans.size() > 0) {
                            DataBaseUtil.saveBankCardList(bankCardBeans);//保存银行卡列表
                            for (BankCardBean bankCardBean : bankCardBeans) {
                                if (bankCardBean != null && !StringUtil.isEmpty(bankCardBean.getBankId())) {
                                    // The loop stops at the first matching bank, so with duplicate
                                    // ids the earlier entry's limits are shown.
                                    if (bankCardBean.getBankId().equals(resultBean.getBank_code())) {
                                        pay_day_limit.setText(bankCardBean.getBankDayLimit());
                                        pay_single_limmit.setText(bankCardBean.getBankLimit());
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if (!StringUtil.isEmpty(data.Plain.Message)) {
                        }
                    }
                }

            }

            @Override
            public void onFailed(String msg) {
                // Only failures whose text contains the server-error phrase are shown, replaced by
                // a bank-unavailable message posted with what code 100014; other failures stay
                // silent.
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
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });

    }

    /**
     * 从数据库中查询
     */
    private void getLocalData() {
        List<BankCardBean> localBankCardList = DataBaseUtil.getBankCardList();
        if (localBankCardList != null && localBankCardList.size() > 0) {
            for (BankCardBean localBankCard : localBankCardList) {
                if (localBankCard != null && !StringUtil.isEmpty(localBankCard.getBankId())) {
                    if (localBankCard.getBankId().equals(resultBean.getBank_code())) {
                        pay_day_limit.setText(localBankCard.getBankDayLimit());
                        pay_single_limmit.setText(localBankCard.getBankLimit());
                        break;
                    }
                }
            }

        }
    }


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

        // The title bar's right mark (right_mark, from BaseActivity) starts the unbind flow.
        showBankUnBindDialog();


    }

    private void showBankUnBindDialog() {
        // The card is unbound only when the user confirms; cancel does nothing.
        PopupWindowUtil.getInstance().initCancelOkView(DeactiveBankAccoountTeacherNewActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                unbindBankCard();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String pwd) {

            }
        }, "", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
    }


    /**
     * 解绑银行卡
     */
    private void unbindBankCard() {
        // Uses the record returned by the verify-status query; if there is none, the tap does
        // nothing and shows no message.
        BankCardResultBean bankData = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankData != null) {
            // The right mark stays disabled while the request runs so it cannot be sent twice; the
            // success, failure, network-failure and timeout callbacks turn it back on.
            right_mark.setEnabled(false);
            BankBean mBankBean = BankUtil.getBankBean(bankData);
            // These two fields select the unbind transaction for the shared request bean built by
            // BankUtil.
            mBankBean.setTranAbbr("SIMPDELBOUNDCARD");
            mBankBean.setBankInOut("11");
            String uuid = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().unbindBankCard(this, uuid, mBankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {
                    right_mark.setEnabled(true);

                    if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                        DialogNewActivity.actionStart(getApplicationContext(), data.msg);
                    } else {
                        // Treated as success: code "00", or code "01" with a MsgCode containing
                        // "XEM0020"; both clear the binding the same way.
                        if (data.Plain.RespCode.equals("00") || (data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))) {
                            Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, "解绑银行卡成功");
                            // Local bind data is deleted before observers are notified, so
                            // listeners that read the database see no card; this screen's own
                            // unBankSuccess also calls finish.
                            DataBaseUtil.delteBankBindData();
                            BillManagerSubject.getInstance().unBankSuccess();
                            finish();
                        } else {
                            // The server's Message is shown when present, otherwise a generic
                            // unbind-failed text.
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();
                            }
                        }
                    }
                }


                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    right_mark.setEnabled(true);
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String data) {
                    super.onGetDataSuccess(data);
                }
            });
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the subject from calling back into this screen once it is destroyed.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Order, recharge, withdrawal, xiaoHu and bill-delete events need no action on this screen.
     */
    @Override
    public void orderPay(String orderId, int pageFrom) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void bindBankSuccess() {
        // A new binding elsewhere refreshes the list and view from the server.
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {
        // Once the card is unbound, this screen has nothing left to show.
        finish();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBean) {

    }

    /**
     * 初始化绑卡数据
     */
    private void initBankBindData() {
        // Any exception, such as a null verify status reaching equals, is printed and the rest of
        // the view update is skipped.
        try {
            BankCardResultBean bankData = DataBaseUtil.getBankBindData();
            BankCardResultBean bankData2 = DataBaseUtil.getBankBindDataVerifyStatus();

            if (bankData2 != null) {
                String verifyStatus = bankData2.getVerify_status();
                if (verifyStatus.equals("3")) {

                }
            }
            // The account-name row and its container are shown only when the stored name is
            // nonempty; otherwise both are hidden and the text cleared.
            if (bankData != null && !StringUtil.isEmpty(bankData.getName())) {
                tv_account_name.setText(bankData.getName());
                tv_account_name.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
            } else {
                tv_account_name.setText("");
                tv_account_name.setVisibility(View.GONE);
                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
            }
            // With verify status "3" the card text is cleared, because bankBindCardSelect fills it
            // with the masked number; any other status shows the fixed str_xwg_460 text.
            if(bankData != null && bankData.getVerify_status().equals("3")){
                tv_bank_card.setText("");
            }else {
                tv_bank_card.setText(getString(R.string.str_xwg_460));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询余额
     */
    private void balanceInquiry() {
        // Without a stored bind record no request is sent, AcFreeBal stays null, and onClick will
        // allow closing.
        BankCardResultBean mBankData = DataBaseUtil.getBankBindData();

        if (mBankData != null) {
            bankBean = BankUtil.getBankBean(mBankData);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");

            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiryTeacher(this,uuid, bankBean, new QGHttpHandler<PlainResultBean>(this,false) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {
                    if(data.code != 0 && !StringUtil.isEmpty(data.msg)){
                        baseHandler.obtainMessage(100014,data.msg).sendToTarget();
                    }else if(data.Plain != null){
                        // On "00" the raw balance is kept for the zero check, and the display gets
                        // the str_xwg_449 suffix appended.
                        if(data.Plain.RespCode.equals("00")){
                            AcFreeBal = data.Plain.getAcFreeBal();

                            pay_total.setText(data.Plain.getAcFreeBal()+getString(R.string.str_xwg_449));
                        }else {
                            // Non-"00" codes show the server Message only when it is nonempty.
                            if(!StringUtil.isEmpty(data.Plain.Message)){
                                baseHandler.obtainMessage(100014,data.Plain.Message).sendToTarget();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Same filtering as in getBankCardList: only the server-error phrase produces
                    // a visible message.
                    if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
                        baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String data) {
                    super.onGetDataSuccess(data);
                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_xihu:
                // The zero check compares exact strings: null, "", "0", "0.0" and "0.00" count as
                // empty, so "0.000" counts as a balance and shows the withdraw-first notice
                // instead.
                if(StringUtil.isEmpty(AcFreeBal) || AcFreeBal.equals("0.00") || AcFreeBal.equals("0.0") || AcFreeBal.equals("0")){
                    // With a card bound the close confirmation follows; without one the user is
                    // offered card binding.
                    if(XwgUtils.checkBJBindCard()){
                        xiaoAccountDialog();
                    }else {
                        bindCardDialog();
                    }
                }else {
                    PopupWindowUtil2.getInstance().initBankWithdrawalsMessageOKView(this, layout_center,getString(R.string.str_xwg_499));
                }
                break;
            // Opens the bind screen tagged with from=bank_bind_card, the same extra bindCardDialog
            // sends.
            case R.id.btn_bind_bank:
                startActivity(new Intent(this,BindBankCardTeacherNewActivity.class).putExtra("from","bank_bind_card"));
                break;
        }
    }

    /**
     * 注销电子账户弹出框提示
     */
    private void xiaoAccountDialog() {
        // Reads the balance as displayed rather than AcFreeBal; a nonempty, non-zero text that
        // parses to a positive double leads to the withdraw-first prompt.
        String coinss = pay_total.getText().toString().trim();
        if(!StringUtil.isEmpty(coinss) && !coinss.equals("0.00") && !coinss.equals("0.0") && !coinss.equals("0")){
            // If parsing throws, the exception is swallowed and the flow falls through to the
            // plain close confirmation below.
            try{
                double balance = Double.parseDouble(coinss);
                if(balance > 0.0){
                    PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
                        @Override
                        public void okClick() {
                            // OK leads to withdrawal only while a card is bound; otherwise a
                            // message is posted with what code 100015.
                            if(XwgUtils.checkBJBindCard()){
                                startActivity(new Intent(DeactiveBankAccoountTeacherNewActivity.this,WithdrawalsTeacherNewActivity.class));
                            }else {
                                baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
                            }
                        }

                        @Override
                        public void cancelClick() {

                        }

                        @Override
                        public void okClick(String pwd) {

                        }
                    }, "", "您的账户还有余额，请先提现后，再注销电子账户");
                    // Returning here keeps the close confirmation from also appearing while a
                    // balance remains.
                    return;
                }
            } catch(Exception e){

            }
        }
        // Reached when the balance text is empty, a zero form, not positive or unparseable; only
        // OK sends the close request.
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                xiaoAccount();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String pwd) {

            }
        }, "", "确定注销电子账户?");
    }

    /**
     * 注销电子账户
     */
    private void xiaoAccount() {
        // The first stored bind record supplies the request; with no records, or a null first
        // record, nothing is sent.
        List<BankCardResultBean> bankDataList = DataBaseUtil.getBankBindDataList();
        if (bankDataList != null && bankDataList.size() > 0) {
            BankCardResultBean card = bankDataList.get(0);
            if (card == null) {
                return;
            }
            BankBean mBankBean = BankUtil.getBankBean(card);
            mBankBean.setMoneyCode("01");
            mBankBean.setBank_name(card.getBank_name());
            mBankBean.setBankCardNo(mBankBean.getBankCardNo());
            mBankBean.setBankNo(mBankBean.getBankNo());
            // Falls back to the bank code from the card detail reply, which is still null if that
            // query has not returned.
            if (StringUtil.isEmpty(mBankBean.getBankNo())) {
                mBankBean.setBankNo(bankNo);
            }
            // These fields select the close transaction.
            mBankBean.setTranAbbr("XIHU");
            mBankBean.setBankInOut("11");

            String uuid = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().xiaoAccountTeacher(this, uuid, mBankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {
                    if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    } else {
                        // Success uses the same rule as unbinding: "00", or "01" with a MsgCode
                        // containing "XEM0020".
                        if (data.Plain.RespCode.equals("00") || (data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))) {
                            Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, "注销电子账户成功");
                            // Clears the stored mobile card, the bind records and cus_id in
                            // preferences and in the application, so later screens see no account;
                            // observers hear xiaoHuSuccess before this screen finishes.
                            SharePrefrenceUtil.instance(DeactiveBankAccoountTeacherNewActivity.this).saveString("mobile_bank_card", "");
                            DataBaseUtil.delteBankBindData();
                            SharePrefrenceUtil.instance(DeactiveBankAccoountTeacherNewActivity.this).saveString("cus_id", "");
                            XwgcApplication.getInstance().cus_id = "";
                            BillManagerSubject.getInstance().xiaoHuSuccess();
                            finish();
                        } else {
                            // A nonempty server Message is posted to baseHandler; otherwise a
                            // generic close-failed toast is shown.
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("C010")) {
                                    baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                                } else {
                                    baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                                }
                            } else {
                                Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, "注销电子账户失败");
                            }
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(DeactiveBankAccoountTeacherNewActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String data) {
                    super.onGetDataSuccess(data);
                }
            });
        }


    }

    /**
     * 绑卡的提示框
     */
    private void bindCardDialog() {
        // OK opens the bind screen with from=bank_bind_card; the three string resources fill the
        // dialog's texts.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                startActivity(new Intent(DeactiveBankAccoountTeacherNewActivity.this,BindBankCardTeacherNewActivity.class).putExtra("from","bank_bind_card"));
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String pwd) {

            }
        }, "", getString(R.string.str_xwg_501), getString(R.string.str_xwg_492), getString(R.string.str_xwg_491));
    }

    /**
     * 获取绑定的银行卡列表
     */
    private void getBankCardBindList() {
        // The saved cus_id is copied into the application singleton before the request; the reply
        // may overwrite or clear it.
        String cus_id0 = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id0;
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, uuid, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {

            @Override
            public void onGetDataSuccess(BankCardListResultBean data) {
                // Only a successful, nonempty list replaces local data; all bind records are
                // deleted first, so cards removed on the server disappear locally.
                if (data.code == 0 && data.data != null && data.data.list != null && data.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    boolean isShowBankSelect = false;

                    for (BankCardResultBean card : data.data.list) {
                        if (card != null && card.property != null) {
                            // The property object, and the four number lists below, are also
                            // stored as JSON strings through their setters before the card is
                            // saved.
                            card.setPropertys(new Gson().toJson(card.property));
                            // A property with an AcNo or VirtualAcNo marks the card as an opened
                            // account, which triggers the redraw and detail query after the loop.
                            if (!StringUtil.isEmpty(card.property.getAcNo()) || !StringUtil.isEmpty(card.property.getVirtualAcNo())) {//绑定了电子账户
                                isShowBankSelect = true;
                            }
                        }
                        card.setWeech_noss(new Gson().toJson(card.getWeech_nos()));
                        card.setWeewdh_noss(new Gson().toJson(card.getWeewdh_nos()));
                        card.setHalf_year_weech_noss(new Gson().toJson(card.getHalf_year_weech_nos()));
                        card.setHalf_year_weewdh_noss(new Gson().toJson(card.getHalf_year_weewdh_nos()));
                        card.setBc_id(card._id);
                        // Cards with a tag number are upserted by tab number and also trigger the
                        // redraw; others go through the general upsert.
                        if (!StringUtil.isEmpty(card.getTagNumber())) {
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(card);
                            isShowBankSelect = true;
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(card));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(card);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(card));
                        }
                        // Every pass overwrites cus_id, the time fields and the saved cus_id, so
                        // after the loop they hold the last card's values; with two cards, the
                        // second card's _id wins.
                        XwgcApplication.getInstance().cus_id = card._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = card.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = card.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = card.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = card.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", card.get_id());
                    }
                    // Redraws from the fresh records and queries card details when a card
                    // qualified; otherwise cus_id is cleared.
                    if (isShowBankSelect) {
                        initBankBindData();
                        bankBindCardSelect();
                    } else {
                        XwgcApplication.getInstance().cus_id = "";
                    }
                } else {
                    // A failed or empty reply also clears cus_id, but it leaves the local bind
                    // records untouched.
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
     * 查询绑定的银行卡信息
     */
    private void bankBindCardSelect() {
        BankCardResultBean mBankData = DataBaseUtil.getBankBindData();
        // Details are requested only for a stored record with verify status "3", the same status
        // for which initBankBindData clears the card text.
        if (mBankData != null && mBankData.getVerify_status().equals("3")) {
            BankBean bean = BankUtil.getBankBean(mBankData);
            bean.setTranAbbr("BDKCX");
            bean.setBankInOut("11");
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelectTeacher(this,uuid, bean, new QGHttpHandler<BankCardDetaiResultBean>(this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean data) {
                    // Needs a bank number longer than four characters; the last four are formatted
                    // into str_xwg_446, so "123456789" gives "6789".
                    if (data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getBankNO()) && data.Plain.getBankNO().length() > 4) {

                        String bankCard = String.format(getString(R.string.str_xwg_446),data.Plain.getBankNO().substring(data.Plain.getBankNO().length() - 4, data.Plain.getBankNO().length()));
                        tv_bank_card.setText(bankCard);
                        // Kept as the fallback bank number for xiaoAccount.
                        bankNo = data.Plain.getBankCode();
                    }
                    // The name from the reply replaces the stored name drawn by initBankBindData;
                    // when it is empty, the name row is hidden.
                    if(data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getUserName())){
                        tv_account_name.setText(data.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                    }else {
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }
                }

                // Network failures are silent here, so the view keeps whatever initBankBindData
                // drew.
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
