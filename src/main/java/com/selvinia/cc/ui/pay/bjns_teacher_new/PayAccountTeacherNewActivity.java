/*
 * Account-management screen for a teacher's bank-linked electronic account: it shows the balance,
 * the account holder's name and the bound card, and routes taps to the card, recharge, withdrawal,
 * order and deactivation screens. On each resume it asks the server for the balance, fills the
 * name and card rows from the locally stored bind record, then fetches the bound-card list, which
 * rewrites that local record and may trigger a card-detail query. The activity observes
 * BillManagerSubject from setListener until onDestroy, and bill events re-run the balance or
 * card-list refresh or close the screen. State is shared through the XwgcApplication singleton
 * fields, the "cus_id" preference and the local bank tables in DataBaseUtil.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
 * Each server callback writes straight into the views found in findViews, so those views must
 * exist before any request is sent.
 */
public class PayAccountTeacherNewActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {

    /**
     * Layouts used as tap targets; layout_xihu is also forced visible in findViews.
     */
    RelativeLayout pay_time_layout,pay_number_layout,pay_type_layout,layout_withdraw,layout_recharge,layout_bank,layout_bank_unbind,layout_select_order,layout_xihu;
    Button btn_pay;
    /**
     * pay_total holds the balance text written by balanceInquiry and read back by
     * xiaoAccountDialog.
     */
    TextView time,pay_total,tips,pay_time,pay_number,pay_type,status,bank_type,bank_no,bank_bind_desc,bank_desc;
    View line;

    /**
     * Filled by XwgUtils.initBannarView in initData.
     */
    private BannerNew banner;

    /**
     * Starts this screen with no extras; nothing in this class reads intent data.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PayAccountTeacherNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent, so layout params of the root come only from how the base class
        // attaches it.
        return LayoutInflater.from(this).inflate(R.layout.activity_pay_account_2, null);
    }

    /**
     * Filled from the local bind record in initBankBindData and overwritten with server data in
     * bankBindCardSelect.
     */
    TextView tv_account_name;
    TextView tv_bank_card;

    @Override
    protected void findViews() {
        pay_time_layout = findViewById(R.id.pay_time_layout);
        pay_number_layout = findViewById(R.id.pay_number_layout);
        pay_type_layout = findViewById(R.id.pay_type_layout);
        layout_withdraw = findViewById(R.id.layout_withdraw);
        layout_recharge = findViewById(R.id.layout_recharge);
        layout_bank = findViewById(R.id.layout_bank);
        layout_bank_unbind = findViewById(R.id.layout_bank_unbind);
        layout_select_order = findViewById(R.id.layout_select_order);
        layout_xihu = findViewById(R.id.layout_xihu);

        btn_pay = findViewById(R.id.btn_pay);

        time = findViewById(R.id.time);
        pay_total = findViewById(R.id.pay_total);
        tips = findViewById(R.id.tips);
        pay_time = findViewById(R.id.pay_time);
        pay_number = findViewById(R.id.pay_number);
        pay_type = findViewById(R.id.pay_type);
        status = findViewById(R.id.status);
        line = findViewById(R.id.line);
        bank_type = findViewById(R.id.bank_type);
        bank_no = findViewById(R.id.bank_no);
        bank_bind_desc = findViewById(R.id.bank_bind_desc);
        bank_desc = findViewById(R.id.bank_desc);
        // Replaces whatever text the layout gives the bank description row.
        bank_desc.setText(getString(R.string.str_bns_bank_change_card));
        layout_xihu.setVisibility(View.VISIBLE);

        banner = (BannerNew) findViewById(R.id.banner);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_bank_card = findViewById(R.id.tv_bank_card);
    }

    @Override
    protected void setListener() {
        layout_bank.setOnClickListener(this);
        layout_recharge.setOnClickListener(this);
        layout_withdraw.setOnClickListener(this);
        layout_select_order.setOnClickListener(this);
        layout_bank_unbind.setOnClickListener(this);
        layout_xihu.setOnClickListener(this);

        findViewById(R.id.layout_recharge_2).setOnClickListener(this);
        findViewById(R.id.layout_bank_2).setOnClickListener(this);
        findViewById(R.id.layout_select_2).setOnClickListener(this);
        findViewById(R.id.layout_withdraw_2).setOnClickListener(this);
        findViewById(R.id.layout_deactive_account_2).setOnClickListener(this);

        // Registration lets the bill callbacks below refresh this screen; it is paired with the
        // unregister in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the subject so later bill events are not delivered to a
        // destroyed screen.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Posting through btn_pay defers the popup until the view's message queue runs, so the popup
     * is shown only after the window can host it; OK opens card binding only when the
     * application's bank_status is non-zero, otherwise it sends a merchant-disabled message to
     * baseHandler.
     */
    protected void showBindBankDesc() {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(PayAccountTeacherNewActivity.this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        if (XwgcApplication.getInstance().bank_status!=0){
                            // The "from" extra tells the binding screen it was opened from this
                            // prompt.
                            startActivity(new Intent(PayAccountTeacherNewActivity.this, BindBankCardTeacherNewActivity.class).putExtra("from", "bank_bind_card"));
                        }else{
                            baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法绑卡").sendToTarget();
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String text) {

                    }
                }, "",getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }

    @Override
    protected void initData() {
        // The balance is not loaded here; onResume handles that along with the other refreshes.
        changeCenterContent("账户管理");
        initBankBindData();
        // The banner key and count are passed through unchanged to XwgUtils.
        XwgUtils.initBannarView(PayAccountTeacherNewActivity.this, banner, "homepage-3",7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each action has two tap targets, the original layout and its "_2" twin, and both ids
        // lead to the same screen.
        if (v.getId() == R.id.layout_bank||v.getId() == R.id.layout_bank_2){
            startActivity(new Intent(PayAccountTeacherNewActivity.this, BankCardDetailTeacherNewActivity.class));
        }else if (v.getId() == R.id.layout_recharge||v.getId() == R.id.layout_recharge_2){
            startActivity(new Intent(PayAccountTeacherNewActivity.this, ReChargeTeacherNewActivity.class));
        }else if (v.getId() == R.id.layout_withdraw||v.getId() == R.id.layout_withdraw_2){
            // Withdrawal opens only when XwgUtils.checkBJBindCard passes; otherwise a prompt about
            // opening bank withdrawal goes to baseHandler.
            if (XwgUtils.checkBJBindCard()) {
                startActivity(new Intent(PayAccountTeacherNewActivity.this, WithdrawalsTeacherNewActivity.class));
            }else{
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        }else if (v.getId() == R.id.layout_bank_unbind){//管理银行卡
        }else if (v.getId() == R.id.layout_select_order||v.getId() == R.id.layout_select_2){
            startActivity(new Intent(PayAccountTeacherNewActivity.this, OrderListTeacherNewActivity.class));
        }else if (v.getId() == R.id.layout_xihu||v.getId() == R.id.layout_deactive_account_2){//注销电子账户
            // Both the layout_xihu row and the deactivate-account row open the deactivation screen
            // instead of running xiaoAccountDialog here.
            startActivity(new Intent(PayAccountTeacherNewActivity.this, DeactiveBankAccoountTeacherNewActivity.class));
        }
    }

    /**
     * Renders from the first stored bind record only: the name row shows when the record has a
     * non-empty name, and the card row is blanked when the verify status is "3"
     * (bankBindCardSelect then fills it) or set to a fixed string otherwise.
     */
    private void initBankBindData() {
        try {
            BankCardResultBean dbeb = DataBaseUtil.getBankBindData();
            // A null record or empty name hides both the text and its surrounding layout so no
            // empty row is left.
            if (dbeb != null && !StringUtil.isEmpty(dbeb.getName())) {
                tv_account_name.setText(dbeb.getName());
                tv_account_name.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
            } else {
                tv_account_name.setText("");
                tv_account_name.setVisibility(View.GONE);
                findViewById(R.id.layout_account_name).setVisibility(View.GONE);
            }

            // A record with a null verify status throws here and is caught below, after the name
            // row has already been updated.
            if (dbeb!=null&&dbeb.getVerify_status().equals("3")){
                tv_bank_card.setText("");
            }else{
                tv_bank_card.setText(getString(R.string.str_xwg_460));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no card is stored locally; otherwise it builds a request bean from that
     * record, tags it with the transaction abbreviation and in/out flag, and writes the free
     * balance into pay_total.
     */
    private void balanceInquiry(){
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();
        if (bankCardResultBean != null) {
            BankBean bank_bean = BankUtil.getBankBean(bankCardResultBean);
            bank_bean.setTranAbbr("WEQUBAL");
            bank_bean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiryTeacher(PayAccountTeacherNewActivity.this, userUUID, bank_bean, new QGHttpHandler<PlainResultBean>(PayAccountTeacherNewActivity.this, false) {

                @Override
                public void onGetDataSuccess(PlainResultBean result) {

                    // A non-zero top-level code with a message wins over any Plain content; only
                    // RespCode "00" shows the balance, followed by the unit string.
                    if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014,result.msg).sendToTarget();
                    } else if (result.Plain != null && result.Plain.RespCode.equals("00")) {
                        pay_total.setText(result.Plain.getAcFreeBal()+getString(R.string.str_xwg_449));
                    } else if (result.Plain != null && !StringUtil.isEmpty(result.Plain.Message)) {
                        // Any other Plain reply shows the bank's own message; a reply with neither
                        // a message nor a Plain body changes nothing.
                        baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String response) {
                    super.onGetDataSuccess(response);
                }

                @Override
                public void onFailed(String msg) {
                    // Only failures whose text contains the server-error phrase are turned into a
                    // "bank service unavailable" message; other failures are ignored.
                    if (!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

            });
        }
    }

    @Override
    protected void onResume() {
        // Balance, then the local render, then the server card list, which may render again once
        // fresher data arrives; returning from any child screen runs all three.
        super.onResume();
        balanceInquiry();
        initBankBindData();
        getBankCardBindList();
    }

    @Override
    public void bindBankSuccess() {
        // After a new binding only the card list is refetched; the balance waits for the next
        // resume.
        getBankCardBindList();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean item) {

    }

    @Override
    public void orderPay(String time, int type) {

    }

    @Override
    public void unBankSuccess() {
        //刷新数据
        getBankCardBindList();
        // Unbinding changes both the stored cards and the account, so both are refreshed.
        balanceInquiry();
    }

    @Override
    public void xiaoHuSuccess() {
        // The account is gone, so the screen closes instead of refreshing.
        finish();
    }

    @Override
    public void rechargeSuccess() {
        // Recharge and withdrawal only move money, so only the balance is reloaded.
        balanceInquiry();
    }

    @Override
    public void withDrawalsSuccess() {
        balanceInquiry();
    }

    /**
     * Loads the bound cards from the server for the current user and bank_id, replaces the local
     * bind data with them, and refreshes the application-wide card timing fields.
     */
    private void getBankCardBindList() {
        String cusId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        // The stored cus_id is copied into the singleton before the request so it is set even when
        // the reply fails.
        XwgcApplication.getInstance().cus_id=cusId;
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(PayAccountTeacherNewActivity.this, userUUID,bank_id, new QGHttpHandler<BankCardListResultBean>(PayAccountTeacherNewActivity.this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {

                // Local bind data is deleted only when the server returns at least one card; an
                // empty or failed reply keeps the old rows and only clears the singleton cus_id.
                if (result.code==0 && result.data!=null&&result.data.list!=null&&result.data.list.size()>0) {
                    DataBaseUtil.delteBankBindData();
                    boolean flag=false;
                    for (BankCardResultBean item:result.data.list) {
                        if (item != null && item.property!=null) {
                            // Nested objects and lists are stored as JSON strings, which suggests
                            // the local table keeps only flat columns.
                            item.setPropertys(new Gson().toJson(item.property));
                            // The flag records that at least one card carries a real account
                            // number (AcNo or VirtualAcNo).
                            if (!StringUtil.isEmpty(item.property.getAcNo())||!StringUtil.isEmpty(item.property.getVirtualAcNo())){
                                flag=true;
                            }
                        }
                        item.setWeech_noss(new Gson().toJson(item.getWeech_nos()));
                        item.setWeewdh_noss(new Gson().toJson(item.getWeewdh_nos()));
                        item.setHalf_year_weech_noss(new Gson().toJson(item.getHalf_year_weech_nos()));
                        item.setHalf_year_weewdh_noss(new Gson().toJson(item.getHalf_year_weewdh_nos()));
                        // bc_id copies the server _id so saved rows keep the server identifier.
                        item.setBc_id(item._id);

                        // Cards with a tag number are saved through the tag-number path and also
                        // set the flag; the rest use the plain save.
                        if (!StringUtil.isEmpty(item.getTagNumber())){
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(item);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:"+new Gson().toJson(item));
                            flag=true;
                        }else {
                            DataBaseUtil.saveorUpdateBankData(item);
                            DebugUtils.error("bank saveorUpdateBankData:"+new Gson().toJson(item));
                        }
                        // These fields and the cus_id preference are overwritten for each card, so
                        // after the loop they hold the last card's values.
                        XwgcApplication.getInstance().cus_id=item._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time=item.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time=item.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time=item.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time=item.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",item.get_id());
                    }
                    // With at least one usable card the screen redraws from the new rows and asks
                    // the bank for card details; otherwise cus_id is cleared.
                    if (flag){
                        initBankBindData();
                        bankBindCardSelect();
                    }else{
                        XwgcApplication.getInstance().cus_id="";
                    }
                }else{
                    XwgcApplication.getInstance().cus_id="";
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
     * Index into the local card list for the card xiaoAccount is trying now; xiaoAccountDialog
     * resets it and a C010 reply moves it forward.
     */
    int position=0;
    /**
     * Blocks deactivation while pay_total parses as a positive number, offering withdrawal
     * instead; an empty, zero or unparsable balance goes straight to the confirmation whose OK
     * runs xiaoAccount.
     */
    private void xiaoAccountDialog(){
        position=0;
        String balanceText = pay_total.getText().toString().trim();
        if (!StringUtil.isEmpty(balanceText)){
            try {
                // Text that is not a plain number throws here; the catch swallows it and the flow
                // falls through to the plain confirmation.
                double balance = Double.parseDouble(balanceText);
                if (balance > 0) {
                    PopupWindowUtil.getInstance().initCancelOkView(PayAccountTeacherNewActivity.this, layout_center, new OKListenter() {
                        @Override
                        public void okClick() {
                            if (XwgUtils.checkBJBindCard()) {
                                startActivity(new Intent(PayAccountTeacherNewActivity.this, WithdrawalsTeacherNewActivity.class));
                            }else{
                                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
                            }
                        }

                        @Override
                        public void cancelClick() {

                        }

                        @Override
                        public void okClick(String text) {

                        }
                    }, "", "您的账户还有余额，请先提现后，再注销电子账户");
                    // Returning here keeps the deactivation confirmation from opening over the
                    // withdraw prompt.
                    return;
                }
            }catch (Exception e){
            }
        }
        PopupWindowUtil.getInstance().initCancelOkView(PayAccountTeacherNewActivity.this, layout_center, new OKListenter() {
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
     * 注销账户  对于同名不同卡的进行注销
     */
    private void xiaoAccount() {
        // Tries to deactivate the account for the card at position; out-of-range or null entries
        // end quietly, and the list is captured once so retries walk the same snapshot.
        List<BankCardResultBean> list = DataBaseUtil.getBankBindDataList();
        if (list != null && list.size() > 0 && list.size()>position) {
            BankCardResultBean bankCardResultBean =list.get(position);
            if (bankCardResultBean==null){
                return;
            }
            BankBean bank_bean = BankUtil.getBankBean(bankCardResultBean);
            // The currency code, bank name, transaction abbreviation and in/out flag are set on
            // the bean built from the stored card before it is sent.
            bank_bean.setMoneyCode("01");
            bank_bean.setBank_name(bankCardResultBean.getBank_name());
            bank_bean.setBankCardNo(bank_bean.getBankCardNo());
            bank_bean.setBankNo(bank_bean.getBankNo());
            bank_bean.setTranAbbr("XIHU");
            bank_bean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(PayAccountTeacherNewActivity.this);
            QGHttpRequest.getInstance().xiaoAccountTeacher(PayAccountTeacherNewActivity.this, userUUID, bank_bean, new QGHttpHandler<PlainResultBean>(PayAccountTeacherNewActivity.this,true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014,result.msg).sendToTarget();
                    } else if (result.Plain.RespCode.equals("00") || ( result.Plain.RespCode.equals("01") && !StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.contains("XEM0020") ) ) {
                        Utils.showToast(PayAccountTeacherNewActivity.this, "注销电子账户成功");
                        // Cleanup clears the stored mobile card, local bind data and cus_id in
                        // both the preference and the singleton, then notifies every observer and
                        // closes.
                        SharePrefrenceUtil.instance(PayAccountTeacherNewActivity.this).saveString("mobile_bank_card", "");
                        DataBaseUtil.delteBankBindData();
                        SharePrefrenceUtil.instance(PayAccountTeacherNewActivity.this).saveString("cus_id","");
                        XwgcApplication.getInstance().cus_id="";
                        BillManagerSubject.getInstance().xiaoHuSuccess();
                        finish();
                    } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                        // C010: try the next bound card, if any
                        if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("C010")) {
                            if (list.size()>1){
                                position++;
                                if (position<list.size()) {
                                    xiaoAccount();
                                }else{
                                    baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
                                }
                            }else{
                                // With a single card a C010 reply cannot move on, so the message
                                // is shown at once.
                                baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
                            }
                        } else {
                            baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
                        }
                    }else{
                        // Reached when Plain has no message either, so a generic failure toast is
                        // the only feedback.
                        Utils.showToast(PayAccountTeacherNewActivity.this, "注销电子账户失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(PayAccountTeacherNewActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(PayAccountTeacherNewActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String response) {
                    super.onGetDataSuccess(response);
                }
            });
        }
    }

    //查询当前绑定的银行卡信息
    private void bankBindCardSelect() {
        // Queries the bank only for a stored record whose verify status is "3", the same case in
        // which initBankBindData blanks the card row so this reply can fill it.
        BankCardResultBean dbeb = DataBaseUtil.getBankBindData();
        if (dbeb!=null&&dbeb.getVerify_status().equals("3")){
            BankBean bank_bean = BankUtil.getBankBean(dbeb);
            bank_bean.setTranAbbr("BDKCX");
            bank_bean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelectTeacher(PayAccountTeacherNewActivity.this, userUUID, bank_bean, new QGHttpHandler<BankCardDetaiResultBean>(PayAccountTeacherNewActivity.this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean result) {

                    // Requires more than four characters, then shows the last four:
                    // "6222001234567890" has length 16, so substring(12,16) gives "7890"; a number
                    // of exactly four characters leaves the row blank.
                    if (result!=null&&result.Plain!=null&&!StringUtil.isEmpty(result.Plain.getBankNO())&&result.Plain.getBankNO().length()>4){
                        tv_bank_card.setText(String.format(getString(R.string.str_xwg_446),result.Plain.getBankNO().substring(result.Plain.getBankNO().length()-4,result.Plain.getBankNO().length())));
                    }

                    // The bank's name replaces the local one; if the bank returns no name, the row
                    // is hidden even if the stored record had a name.
                    if (result!=null&&result.Plain!=null&&!StringUtil.isEmpty(result.Plain.getUserName())){
                        tv_account_name.setText(result.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                    } else {
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }
                }

                // Network failures leave the rows as initBankBindData set them, with no toast.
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
