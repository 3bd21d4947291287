/*
 * Runs the account-management screen for a bound bank card: it shows the holder name from the
 * locally stored card record, queries the account balance over the network into pay_total, and
 * sends row taps to the card, recharge, withdrawal, order and close-account flows. The activity
 * registers as a BillDataObserver in setListener and unregisters in onDestroy; in between, bind,
 * unbind, recharge and withdrawal events trigger a refresh. Closing the account first reads the
 * balance shown on screen, then asks for confirmation, then sends the close request for the stored
 * cards in turn, using the position field as the index. A successful close clears the stored card
 * data and the cus_id, notifies the other observers and finishes the activity.
 */
package com.selvinia.cc.ui.pay.bjns;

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
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * Supplies the BaseActivity hooks for layout, view lookup, listeners and initial data, and handles
 * clicks on its rows itself through View.OnClickListener.
 */
public class PayAccountActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {


    TextView bank_type;
    TextView bank_no;
    TextView bank_desc;
    TextView bank_bind_desc;

    TextView time;
    TextView pay_total;
    TextView pay_time;
    TextView pay_number;
    TextView pay_type;
    TextView status;
    TextView tips;
    Button btn_pay;

    RelativeLayout layout_bank;
    RelativeLayout layout_recharge;
    RelativeLayout layout_withdraw;
    RelativeLayout layout_select_order;
    RelativeLayout layout_bank_unbind;
    RelativeLayout layout_xihu;
    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    private BannerNew banner;
    View line;
    TextView tv_account_name;
    /**
     * Index into the list from DataBaseUtil.getBankBindDataList() that xiaoAccount works on;
     * xiaoAccountDialog sets it to 0 and each "C010" retry advances it.
     */
    int position = 0;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_pay_account, null);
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
        this.layout_xihu = (RelativeLayout) findViewById(R.id.layout_xihu);

        btn_pay = (Button) findViewById(R.id.btn_pay);
        time = (TextView) findViewById(R.id.time);
        pay_total=(TextView)findViewById(R.id.pay_total);
        tips=(TextView)findViewById(R.id.tips);
        pay_time=(TextView)findViewById(R.id.pay_time);
        pay_number=(TextView)findViewById(R.id.pay_number);
        pay_type=(TextView)findViewById(R.id.pay_type);
        status=(TextView)findViewById(R.id.status);
        line=findViewById(R.id.line);

        bank_type = (TextView) findViewById(R.id.bank_type);
        bank_no = (TextView) findViewById(R.id.bank_no);
        bank_bind_desc = (TextView) findViewById(R.id.bank_bind_desc);
        bank_desc = (TextView) findViewById(R.id.bank_desc);
        // The description text is set here in code, so any text for bank_desc in the layout is
        // replaced.
        bank_desc.setText(getString(R.string.str_bns_bank_change_card));

        // The xihu row is made visible here whatever visibility the layout gives it; tapping it
        // starts the close-account dialog.
        this.layout_xihu.setVisibility(View.VISIBLE);
        this.banner = (BannerNew) this.findViewById(R.id.banner);
        this.tv_account_name = (TextView) this.findViewById(R.id.tv_account_name);
    }

    @Override
    protected void setListener() {
        layout_bank.setOnClickListener(this);
        layout_recharge.setOnClickListener(this);
        layout_withdraw.setOnClickListener(this);
        layout_select_order.setOnClickListener(this);
        layout_bank_unbind.setOnClickListener(this);
        this.layout_xihu.setOnClickListener(this);
        // Pairs with the unregister call in onDestroy, so bill events stop reaching this activity
        // once it is destroyed.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    protected void showBindBankDesc() {
        // Posted through btn_pay's queue so the popup is built on the UI thread after the view
        // hierarchy is attached, using layout_center as its parent view.
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(PayAccountActivity.this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        // When bank_status is 0, no bind screen opens; a fixed message goes to
                        // baseHandler with what 100014 instead.
                        if (XwgcApplication.getInstance().bank_status != 0) {
                            // The "from" extra tells BindBankCardActivity which entry point opened
                            // it.
                            PayAccountActivity.this.startActivity(new Intent(PayAccountActivity.this, BindBankCardActivity.class).putExtra("from", "bank_bind_card"));
                        } else {
                            baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法绑卡").sendToTarget();
                        }
                    }

                    @Override
                    public void cancelClick() {
                    }


                    @Override
                    public void okClick(String content) {
                    }
                }, "", PayAccountActivity.this.getString(R.string.str_bind_bank_desc), PayAccountActivity.this.getString(R.string.str_bind_bank_soon));
            }
        });
    }


    @Override
    protected void initData() {
        // Fills the holder name from the local record first; the balance query then fills
        // pay_total when the request returns.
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
        // Recharge and withdrawal open only when XwgUtils.checkBJBindCard() passes; otherwise a
        // string resource is sent to baseHandler with what 100015.
        if (v.getId() == R.id.layout_bank) {
            startActivity(new Intent(this, BankCardActivity.class));
        } else if (v.getId() == R.id.layout_recharge) {
            if (XwgUtils.checkBJBindCard()) {
                startActivity(new Intent(this, ReChargeNewActivity.class));
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_recharge)).sendToTarget();
            }
        } else if (v.getId() == R.id.layout_withdraw) {
            if (XwgUtils.checkBJBindCard()) {
                startActivity(new Intent(this, WithdrawalsNewActivity.class));
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        } else if (v.getId() == R.id.layout_bank_unbind) {
            //解绑
        } else if (v.getId() == R.id.layout_select_order) {//订单查询
            startActivity(new Intent(this, OrderListActivity.class));
        } else if (v.getId() == R.id.layout_xihu) {//销户
            xiaoAccountDialog();
        }

    }


    /**
     * Shows "开户人：" plus the name from the stored card record, and hides the row when there is no
     * record or its name is empty. initData and the card-list refresh both call it.
     */
    private void initBankBindData() {
        BankCardResultBean bean = DataBaseUtil.getBankBindData();
        if (bean != null && !StringUtil.isEmpty(bean.getName())) {
            tv_account_name.setText("开户人：" + bean.getName());
            tv_account_name.setVisibility(View.VISIBLE);
        } else {
            tv_account_name.setText("");
            tv_account_name.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no card record is stored. Otherwise it builds the request from that record
     * with TranAbbr "WEQUBAL" and BankInOut "11" and passes false as the handler's second
     * argument, where xiaoAccount passes true.
     */
    private void balanceInquiry() {
        BankCardResultBean bankCardBean = DataBaseUtil.getBankBindData();
        if (bankCardBean != null) {
            BankBean bankBean = BankUtil.getBankBean(bankCardBean);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            String token = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiry(this, token, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {

                    // The branches are checked in order, and a nonzero code with an empty msg
                    // falls through to the Plain checks. For example, code 1, msg "" and RespCode
                    // "00" still puts the balance on screen.
                    if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    } else if (result.Plain != null && result.Plain.RespCode.equals("00")) {
                        // xiaoAccountDialog later parses this text with Double.parseDouble, so it
                        // decides whether closing the account is allowed.
                        pay_total.setText(result.Plain.getAcFreeBal());
                    } else if (result.Plain != null && !StringUtil.isEmpty(result.Plain.Message)) {
                        baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String result) {
                    // Only a reply that contains this server-error text produces a message; any
                    // other failure text is dropped without notice.
                    if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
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
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the balance every time the screen comes back to the front, for example after
        // returning from the recharge or withdrawal screen.
        balanceInquiry();

    }

    /**
     * A newly bound card changes the stored records, so the card list is fetched again and the
     * holder name redrawn, rather than only the balance.
     */
    @Override
    public void bindBankSuccess() {
        //重新刷新绑卡信息
        getBankCardBindList();

    }

    @Override
    public void unBankSuccess() {
        //刷新
        balanceInquiry();
    }


    @Override
    public void rechargeSuccess() {
        //刷新
        balanceInquiry();
    }

    @Override
    public void withDrawalsSuccess() {
        //刷新
        balanceInquiry();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBean) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String order_no, int status) {

    }

    /**
     * Saves or updates each card in the reply whose property has a non-empty AcNo. Before saving,
     * property and the two number lists are turned into JSON strings so they fit in the record's
     * string fields.
     */
    private void getBankCardBindList() {
        String token = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, token, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {
                if (result.code == 0 && result.data != null) {
                    List<BankCardResultBean> cardList = result.data.list;
                    if (cardList != null && cardList.size() > 0) {
                        for (BankCardResultBean bdBean : cardList) {
                            if (bdBean != null) {
                                bdBean.getVerify_status().equals("3");
                            }
                            if (bdBean != null && bdBean.property != null && !StringUtil.isEmpty(bdBean.property.getAcNo())) {
                                bdBean.setPropertys(new Gson().toJson(bdBean.property));
                                bdBean.setWeech_noss(new Gson().toJson(bdBean.getWeech_nos()));
                                bdBean.setWeewdh_noss(new Gson().toJson(bdBean.getWeewdh_nos()));
                                // cus_id is overwritten for each card that qualifies, so the last
                                // one in the list wins. With cards A then B both qualifying, the
                                // application and the preferences end up holding B's id.
                                XwgcApplication.getInstance().cus_id = bdBean.get_id();
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bdBean.get_id());
                                DataBaseUtil.saveorUpdateBankData(bdBean);
                            }
                        }
                    }
                }
                // Runs after every successful reply, even when code is nonzero or the list is
                // empty, so the name shown always matches the database as it stands.
                initBankBindData();
            }

            @Override
            public void onFailed(String result) {
                if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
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
        });
    }

    /**
     * 销户对话框
     */
    private void xiaoAccountDialog() {
        // Restarts the close attempt from the first stored card each time the dialog opens.
        position=0;
        // Uses the balance text already on screen, without a new query. "12.50" parses to 12.5,
        // which is above zero, so the withdraw prompt appears. "0.00", empty text, or text that
        // fails to parse (its exception is caught) all lead to the confirmation dialog.
        String pay_total_mount=pay_total.getText().toString().trim();
        if(!StringUtil.isEmpty(pay_total_mount)){
            try {
                double mount=Double.parseDouble(pay_total_mount);
                if(mount>0.00){
                    PopupWindowUtil.getInstance().initCancelOkView(PayAccountActivity.this, layout_center, new OKListenter() {
                        @Override
                        public void okClick() {

                            // The same bind check as the withdrawal row, so the prompt's OK button
                            // only opens withdrawal when a card passes checkBJBindCard.
                            if (XwgUtils.checkBJBindCard()) {
                                startActivity(new Intent(PayAccountActivity.this, WithdrawalsNewActivity.class));
                            } else {
                                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
                            }

                        }

                        @Override
                        public void cancelClick() {
                        }

                        @Override
                        public void okClick(String content) {

                        }
                    }, "", "您的账户还有余额，请先提现后，再注销电子账户");
                    // Keeps the confirmation dialog from also opening while a balance remains.
                    return;
                }
            }catch (Exception e){

            }

        }
        // Reached when the balance is zero, missing or unparseable. OK starts the close request
        // and cancel does nothing.
        PopupWindowUtil.getInstance().initCancelOkView(PayAccountActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                xiaoAccount();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String content) {

            }
        }, "", "确定注销电子账户?");
    }

    /**
     * 销户操作
     */
    private void xiaoAccount() {
        // The list is read from the database on each call, including retries. The guard does
        // nothing when the list is empty or position has run past its end.
        List<BankCardResultBean> resultBean = DataBaseUtil.getBankBindDataList();

        if (resultBean != null && resultBean.size() > 0&&resultBean.size()>this.position) {
            BankCardResultBean bean=resultBean.get(this.position);
            if (bean == null) {
                return;
            }
            BankBean bankBean = BankUtil.getBankBean(bean);
            // The close request reuses the stored card's details with MoneyCode "01", TranAbbr
            // "XIHU" and BankInOut "11".
            bankBean.setMoneyCode("01");
            bankBean.setBank_name(bean.getBank_name());
            bankBean.setBankCardNo(bankBean.getBankCardNo());
            bankBean.setBankNo(bankBean.getBankNo());
            bankBean.setTranAbbr("XIHU");
            bankBean.setBankInOut("11");
            String token = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().xiaoAccount(this, token, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    } else if (!result.Plain.RespCode.equals("00")&&! (result.Plain.RespCode.equals("01")&&!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.contains("XEM0020"))) {
                        if (!StringUtil.isEmpty(result.Plain.Message)) {
                            // On MsgCode "C010" with more than one stored card, the next card is
                            // tried by recursion, and the message appears only once every card has
                            // been tried. With 3 cards failing this way, position runs 0, 1, 2 and
                            // then 3, and the message is shown.
                            if(!StringUtil.isEmpty(result.Plain.MsgCode)&&result.Plain.MsgCode.equals("C010")){
                                if(resultBean.size()>1){//不只一张卡
                                    position++;
                                    if(position<resultBean.size()){
                                        xiaoAccount();
                                    }else{
                                        baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                    }

                                }else{
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                            }else{
                                baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                            }
                        } else {
                            // A generic failure toast is used when the bank gives no Message text.
                            Utils.showToast(PayAccountActivity.this, "注销电子账户失败");
                        }
                    } else {
                        Utils.showToast(PayAccountActivity.this, "注销电子账户成功");
                        // Before finishing, all stored traces of the bound card are cleared: the
                        // mobile_bank_card preference, the database records, and cus_id in both
                        // the preferences and the application. Observers are then told through
                        // xiaoHuSuccess; this activity's own xiaoHuSuccess does nothing.
                        SharePrefrenceUtil.instance(PayAccountActivity.this).saveString("mobile_bank_card", "");
                        DataBaseUtil.delteBankBindData();
                        SharePrefrenceUtil.instance(PayAccountActivity.this).saveString("cus_id", "");
                        XwgcApplication.getInstance().cus_id = "";
                        BillManagerSubject.getInstance().xiaoHuSuccess();
                        finish();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(PayAccountActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(PayAccountActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                }
            });
        }
    }

    /**
     * Builds the same kind of request as balanceInquiry but with TranAbbr "BDKCX"; its callbacks
     * take no action on the reply.
     */
    private void bankBindCardSelect() {
        BankCardResultBean bankCardBean = DataBaseUtil.getBankBindData();
        if (bankCardBean != null) {
            BankBean bankBean = BankUtil.getBankBean(bankCardBean);
            bankBean.setTranAbbr("BDKCX");
            bankBean.setBankInOut("11");
            String token = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelect(this, token, bankBean, new QGHttpHandler<PlainResultBean>(this) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {

                }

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
