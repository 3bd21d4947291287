/*
 * Shows the user's bound bank card (name, masked number, account holder, balance, payment limits)
 * and lets them unbind it or start binding a new one. initData starts a balance query and a
 * download of the supported-bank list, while onResume first draws the card from the local database
 * and then refreshes the bound-card records from the server. That refresh rewrites the local bind
 * records and, when a usable card is found, queries the card's full number and bank code into
 * bank_card and bank_code. getLocalData reads those fields to fill in limits and bank name.
 * Unbinding deletes the local bind records, notifies BillManagerSubject and closes the screen.
 */
package com.selvinia.cc.ui.pay.bjns;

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

import java.util.List;

/**
 * Listens for bill and bank events through BillDataObserver; it is registered in setListener and
 * unregistered in onDestroy, so callbacks can arrive at any time between those two points.
 */
public class BankCardDetailNewActivity extends BaseActivity implements BillDataObserver, View.OnClickListener{


    /**
     * Overwritten by balanceInquiry and by initBankBindData whenever a bound card is shown;
     * unbindBankCard and bankBindCardSelect build their own local BankBean instead of using this
     * field.
     */
    private BankBean bankBean;
    private TextView tv_account_name;
    /**
     * 银行卡卡号
     */
    private TextView tv_bank_card;

    private LinearLayout layout_account;
    private LinearLayout layout_account_no;
    private TextView card_type;
    private TextView card_number;
    private TextView pay_day_limit;
    private TextView pay_single_limmit;
    private TextView pay_total;

    /**
     * Filled from either the local bind record or the supported-bank list, whichever runs last.
     */
    private TextView tv_bank_type;
    private TextView tv_bank_card_2;

    private Button btn_cancel;
    private Button btn_cancel_2;
    private Button btn_unbind_bank;
    private Button btn_bind_bank;
    @Override
    protected View getCenterView() {
        // Inflated without a parent; BaseActivity decides where the returned view is placed.
        return LayoutInflater.from(this).inflate(R.layout.activity_bank_card_detail_2,null);
    }


    @Override
    protected void findViews() {
        card_type = (TextView) findViewById(R.id.card_type);
        card_number =(TextView) findViewById(R.id.card_number);
        pay_single_limmit =(TextView) findViewById(R.id.pay_single_limmit);
        pay_day_limit =(TextView) findViewById(R.id.pay_day_limit);
        tv_account_name =  (TextView)findViewById(R.id.tv_account_name);
        tv_bank_card =(TextView)findViewById(R.id.tv_bank_card);
        pay_total  = (TextView)findViewById(R.id.pay_total);

        tv_bank_type= (TextView)findViewById(R.id.tv_bank_type);
        tv_bank_card_2= (TextView)findViewById(R.id.tv_bank_card_2);


        btn_cancel =(Button) findViewById(R.id.btn_cancel);

        btn_cancel_2 =(Button) findViewById(R.id.btn_cancel_2);
        btn_unbind_bank = (Button)findViewById(R.id.btn_unbind_bank);
        btn_bind_bank = (Button)findViewById(R.id.btn_bind_bank);


        layout_account= (LinearLayout)findViewById(R.id.layout_account);
        layout_account_no= (LinearLayout)findViewById(R.id.layout_account_no);
    }

    @Override
    protected void setListener() {
        btn_cancel.setOnClickListener(this);
        btn_cancel_2.setOnClickListener(this);
        btn_unbind_bank.setOnClickListener(this);
        btn_bind_bank.setOnClickListener(this);
        // Must stay paired with the unregister call in onDestroy, or the subject keeps a reference
        // to a destroyed activity.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {

        //查询余额
        balanceInquiry();

        //查询用户银行卡列表
        getBankCardList();

    }


    @Override
    protected void onResume() {
        super.onResume();
        //初始化显示银行卡信息
        initBankBindData();

        //刷新当前用户的绑定信息
        getBankCardBindList();

    }



    /**
     * 查询用户银行卡列表
     */
    private void getBankCardList() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, userUUID, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean data) {

                // A non-zero code with a message is reported through the base handler as message
                // 100014; a non-zero code without a message falls into the else branch and is
                // still checked for RespCode.
                if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                    baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                }else {
                    // The supported banks arrive as a JSON string in Plain.List and are parsed
                    // with Gson into BankCardBean objects; anything other than RespCode "00" with
                    // a non-empty list is ignored.
                    if (data.Plain.RespCode.equals("00") && !StringUtil.isEmpty(data.Plain.List)) {
                        List<BankCardBean> bankCardLists = new Gson().fromJson(data.Plain.List, new TypeToken<List<BankCardBean>>() {
                        }.getType());
                        if (bankCardLists != null && bankCardLists.size() > 0) {
                            // The whole downloaded list is stored locally so getLocalData can
                            // later match it against bank_code without another request.
                            DataBaseUtil.saveBankCardList(bankCardLists);

                            for (BankCardBean  bankCardBean : bankCardLists){
                                // bank_code stays null until bankBindCardSelect has answered; if
                                // this response comes first, no entry matches here, and the limits
                                // are filled later by the getLocalData call in bankBindCardSelect.
                                if (bankCardBean !=null && !StringUtil.isEmpty(bankCardBean.getBankId())&& bankCardBean.getBankId().equals(bank_code)) {
                                    pay_day_limit.setText(bankCardBean.getBankDayLimit());
                                    pay_single_limmit.setText(bankCardBean.getBankLimit());
                                    break;
                                }
                            }

                            // Re-reads the saved list to set the bank name as well as the limits,
                            // which the loop above does not do.
                            getLocalData();


                        }
                    }

                }
            }

            @Override
            public void onFailed(String showtext) {
                // Only failures whose text contains the server-error phrase are turned into a
                // visible message; any other failure text is not shown.
                if (!StringUtil.isEmpty(showtext) && showtext.contains("服务器遇到了一个错误")) {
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
     * 读取银行卡列表
     */
    private void getLocalData() {
        // Does nothing until bankBindCardSelect has set bank_code.
        if (!StringUtil.isEmpty(bank_code)) {

            // For example, with bank_code "X" and a stored entry whose getBankId() is "X", that
            // entry's daily limit, single limit and bank name are written to the three views and
            // the loop stops at the first match.
            List<BankCardBean> bankCardLists = DataBaseUtil.getBankCardList();

            if (bankCardLists != null && bankCardLists.size() > 0) {
                for (BankCardBean  bankCardBean : bankCardLists){
                    if (bankCardBean !=null && !StringUtil.isEmpty(bankCardBean.getBankId())&& bankCardBean.getBankId().equals(bank_code)) {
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

        // The right-hand title button offers unbinding; its label is set by initBankBindData
        // through changeCenterContent.
        showBankUnBindDialog();


    }


    private void showBankUnBindDialog(){
        // The confirmation is anchored on layout_center and shows a fixed warning; only the plain
        // okClick() starts the unbind, and the other two callbacks do nothing.
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                unbindBankCard();
            }
            @Override
            public void cancelClick() {
            }
            @Override
            public void okClick(String inputText) {
            }
        }, "", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
    }
    /**
     * 解绑银行卡
     */
    private void unbindBankCard() {
        try {
            // Uses the record returned by getBankBindDataVerifyStatus; when it is null, no request
            // is sent and the button is left unchanged.
            BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
            if (bankCardResultBean != null) {
                // Disabled while the unbind request is in flight so it cannot be sent twice.
                // Every outcome of the request, or an exception, turns it back on.
                right_mark.setEnabled(false);
                //解除绑定
                BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
                // The transaction code and in/out flag select the unbind operation on the bank
                // side; the same BankUtil mapping is used by the balance and card queries with
                // other codes.
                bankBean.setTranAbbr("SIMPDELBOUNDCARD");
                bankBean.setBankInOut("11");
                final String userUUID = XwgUtils.getUserUUID(this);
                QGHttpRequest.getInstance().unbindBankCard(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean data) {
                        right_mark.setEnabled(true);
                        if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.msg);
                        } else {

                            // Treated as unbound when RespCode is "00", or when it is "01" and
                            // MsgCode contains "XEM0020"; any other answer leaves the local data
                            // untouched.
                            if (data.Plain.RespCode.equals("00") || (data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))) {


                                String cardNo = "";

                                // Only the last four digits go into the toast, e.g. "12345678"
                                // gives "5678"; a number shorter than four characters gives an
                                // empty string.
                                if (!StringUtil.isEmpty(bankCardResultBean.getBankcard_no())&& bankCardResultBean.getBankcard_no().length()>=4){
                                    cardNo =   bankCardResultBean.getBankcard_no().substring(bankCardResultBean.getBankcard_no().length()-4,bankCardResultBean.getBankcard_no().length());
                                }
                                String content= String.format(getString(R.string.str_xwg_489),cardNo);
                                Utils.showToast(BankCardDetailNewActivity.this, content);

                                //解绑成功后删除本地绑定数据
                                DataBaseUtil.delteBankBindData();

                                // Tells other registered observers that the card is gone before
                                // this screen closes.
                                BillManagerSubject.getInstance().unBankSuccess();

                                //结束
                                finish();

                            } else if (!StringUtil.isEmpty(data.Plain.Message)) {
                                // Prefers the bank's own message; the fixed text below is used
                                // only when Plain.Message is empty.
                                baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                            }else {

                                baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();

                            }
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        right_mark.setEnabled(true);
                        Utils.showToast(BankCardDetailNewActivity.this, getResources().getString(R.string.str_network_failed));

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        right_mark.setEnabled(true);
                        Utils.showToast(BankCardDetailNewActivity.this, "网络连接超时，请重试");
                    }

                    // The base class still handles the failure text after the button is
                    // re-enabled.
                    @Override
                    public void onFailed(String showtext) {
                        right_mark.setEnabled(true);
                        super.onFailed(showtext);
                    }
                    @Override
                    public void onGetDataSuccess(String data) {
                        super.onGetDataSuccess(data);
                    }
                });
            }

        } catch (Exception e) {
            // Also covers the case where the request was never sent, such as a failure inside
            // BankUtil.getBankBean.
            right_mark.setEnabled(true);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops BillManagerSubject from delivering events to this finished activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void orderPay(String str, int count) {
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
        // A new binding elsewhere triggers the same server refresh that onResume uses.
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {
        // Another screen reported an unbind, so the card shown here no longer exists.
        finish();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }

    /**
     * 初始化显示我的工资卡
     */
    private void initBankBindData() {

        try {
            // Two local lookups: getBankBindData supplies the displayed fields, while
            // getBankBindDataVerifyStatus decides which layout is shown.
            BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();

            BankCardResultBean bankCardResultBeanTemp = DataBaseUtil.getBankBindDataVerifyStatus();


            // Only a verify status of "3" shows the bound-card layout with the unbind title; a
            // null record or any other status shows the bind layout.
            if (bankCardResultBeanTemp!=null && bankCardResultBeanTemp.getVerify_status().equals("3")) {
                layout_account_no.setVisibility(View.GONE);
                layout_account.setVisibility(View.VISIBLE);
                changeCenterContent("解绑银行卡");
                bankBean = BankUtil.getBankBean(bankCardResultBean);
                card_type.setText(bankCardResultBean.getBank_name());
                card_number.setText(bankCardResultBean.getBankcard_no_secret());
                tv_bank_type.setText(bankCardResultBean.getBank_name());


                // Cleared here and filled later by bankBindCardSelect once the full card number is
                // known.
                tv_bank_card .setText("");


            } else {
                layout_account_no.setVisibility(View.VISIBLE);
                layout_account.setVisibility(View.GONE);
                changeCenterContent("绑定银行卡");


                // The unbound layout shows a fixed prompt instead of a card number.
                tv_bank_card.setText(getString(R.string.str_xwg_460));

            }



            // The account-holder row and its container are shown or hidden together;
            // bankBindCardSelect may overwrite this with the name returned by the bank.
            if (bankCardResultBean != null && !StringUtil.isEmpty(bankCardResultBean.getName())) {

                tv_account_name.setText(bankCardResultBean.getName());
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
     * 余额查询
     */
    private void balanceInquiry() {

        // No local bind record means no balance request and pay_total keeps its layout text.
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();

        if (bankCardResultBean != null) {

            // Also replaces the bankBean field, so it reflects the card used for the last balance
            // query.
            bankBean = BankUtil.getBankBean(bankCardResultBean);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(getApplicationContext());

            // Unlike the other requests here, the handler is created with false.
            QGHttpRequest.getInstance().balanceInquiry(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean data) {

                    if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    } else if (data.Plain != null && data.Plain.RespCode.equals("00")) {

                        // Shows the free balance followed by a unit string; a "00" answer with a
                        // null Plain falls through both branches and shows nothing.
                        pay_total.setText(data.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));

                    } else if (data.Plain != null && !StringUtil.isEmpty(data.Plain.Message)) {
                        baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String showtext) {
                    if (!StringUtil.isEmpty(showtext) && showtext.contains("服务器遇到了一个错误")) {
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
    }


    @Override
    public void onClick(View view) {
    // Both cancel buttons just close the screen; unbinding from the button goes through a
    // confirmation that shows the card's last digits.
    switch (view.getId()){
        case R.id.btn_cancel:
        case R.id.btn_cancel_2:
            finish();
            break;
        case R.id.btn_unbind_bank:
            unbindCardOKCancel(view);
            break;

        case R.id.btn_bind_bank:
            Intent  intent = new Intent(this, BindBankCardNewActivity.class);
            // The "from" extra tells the bind screen where it was opened from; returning here
            // triggers onResume and a fresh refresh.
            intent.putExtra("from", "bank_bind_card");

            startActivity(intent);
            break;
    }
    }


    private void unbindCardOKCancel(View view) {

        try {

            BankCardResultBean bankCardResultBeanTemp = DataBaseUtil.getBankBindDataVerifyStatus();

            if (bankCardResultBeanTemp != null) {


                String carNo = "";

                // bank_card is set only by bankBindCardSelect, so before that answer the dialog
                // shows an empty suffix; e.g. "12345678" gives "5678".
                if (!StringUtil.isEmpty(bank_card) && bank_card.length() >= 4) {
                    carNo = bank_card.substring(bank_card.length() - 4, bank_card.length());
                }

                String content = String.format(getString(R.string.str_xwg_488),carNo);

                PopupWindowUtil.getInstance().initCancelOkView(this, view, new OKListenter() {
                    @Override
                    public void okClick() {
                        unbindBankCard();
                    }

                    @Override
                    public void cancelClick() {
                    }

                    @Override
                    public void okClick(String inputText) {
                    }
                }, "", content);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void getBankCardBindList() {
        // The customer id saved earlier is restored into the application object before the
        // request, and may be replaced by the server answer below.
        String cus_id_temp = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id_temp;

        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String app_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, userUUID, app_id
                , new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean data) {


                // Only a zero code with at least one record is processed; every other answer
                // clears cus_id.
                if (data.code == 0 && data.data != null && data.data.list != null && data.data.list.size() > 0) {

                    // All local bind records are removed before the new ones are saved, so the
                    // local table mirrors only this answer.
                    DataBaseUtil.delteBankBindData();

                    boolean needSaver = false;

                    for (BankCardResultBean bean : data.data.list) {

                        if (bean != null) {

                            if (bean.property != null) {
                                // Nested objects and lists are stored as JSON strings in separate
                                // fields so the database row can hold them.
                                bean.setPropertys(new Gson().toJson(bean.property));


                                if (!StringUtil.isEmpty(bean.property.getAcNo()) || !StringUtil.isEmpty(bean.property.getVirtualAcNo())) {
                                    needSaver = true;
                                }

                            }

                            bean.setWeech_noss(new Gson().toJson(bean.getWeech_nos()));
                            bean.setWeewdh_noss(new Gson().toJson(bean.getWeewdh_nos()));
                            bean.setHalf_year_weech_noss(new Gson().toJson(bean.getHalf_year_weech_nos()));
                            bean.setHalf_year_weewdh_noss(new Gson().toJson(bean.getHalf_year_weewdh_nos()));

                            // bc_id copies the server _id so the stored row keeps the server
                            // identity.
                            bean.setBc_id(bean._id);

                            if (!StringUtil.isEmpty(bean.getTagNumber())) {
                                // Records with a tag number are saved by that number and always
                                // count as usable; others are saved by the general method and
                                // count only if their property has an account number or virtual
                                // account number.
                                DataBaseUtil.saveorUpdateBankDataByTabNumber(bean);

                                DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bean));

                                needSaver = true;
                            } else {
                                DataBaseUtil.saveorUpdateBankData(bean);
                                DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bean));
                            }


                            // These application-wide values are overwritten for each record, so
                            // after the loop they hold the last non-null record's values.
                            XwgcApplication.getInstance().cus_id = bean._id;
                            XwgcApplication.getInstance().half_year_weech_nos_time = bean.getHalf_year_weech_nos_time();
                            XwgcApplication.getInstance().half_year_weewdh_nos_time = bean.getHalf_year_weewdh_nos_time();
                            XwgcApplication.getInstance().weech_nos_time = bean.getWeech_nos_time();
                            XwgcApplication.getInstance().weewdh_nos_time = bean.weewdh_nos_time;


                            // Persisting the id lets the next refresh start from it, as done at
                            // the top of this method.
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.get_id());
                        }


                    }

                    // With no usable record the local bind data has already been deleted, and only
                    // cus_id is cleared; the views keep whatever onResume drew.
                    if (needSaver) {


                        //初始化显示卡信息
                        initBankBindData();

                        bankBindCardSelect();

                    } else {

                        //从来没有绑定过现金账户
                        XwgcApplication.getInstance().cus_id = "";

                    }


                } else {
                    //从来没有绑定过现金账户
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


    private void bankBindCardSelect() {


        BankCardResultBean bankCardResultBeanTemp = DataBaseUtil.getBankBindData();
        // The card query is sent only when the first local bind record has verify status "3".
        if (bankCardResultBeanTemp != null && bankCardResultBeanTemp.getVerify_status().equals("3")) {

            //查询绑定卡信息
            BankBean bankBean = BankUtil.getBankBean(bankCardResultBeanTemp);
            // BDKCX is the transaction code for the bound-card query; the answer supplies the full
            // card number, bank code and holder name.
            bankBean.setTranAbbr("BDKCX");
            bankBean.setBankInOut("11");
            String userUUID = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelect(this, userUUID, bankBean, new QGHttpHandler<BankCardDetaiResultBean>(this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean data) {
                    // The number must be longer than four characters here, so a four-character
                    // number is not shown; e.g. "12345678" puts "5678" into both formatted
                    // strings.
                    if (data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getBankNO())&& data.Plain.getBankNO().length()>4) {
                        bank_card = data.Plain.getBankNO();

                        String content =String.format(getString(R.string.str_xwg_446),bank_card.substring(bank_card.length()-4,bank_card.length()));
                        tv_bank_card.setText(content);

                        String content_1 = String.format(getString(R.string.str_xwg_446_1),bank_card.substring(bank_card.length()-4,bank_card.length()));
                        tv_bank_card_2.setText(content_1);

                        // Setting bank_code before getLocalData lets the limits and bank name be
                        // matched against the saved bank list.
                        bank_code = data.Plain.getBankCode();

                        getLocalData();
                    }

                    // The bank's holder name replaces the one from the local record; a missing
                    // name hides the row.
                    if (data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getUserName())) {

                        tv_account_name.setText(data.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);

                    } else {
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }


                }

                // Network failures and timeouts of this query are silent; the screen keeps the
                // data drawn from the local records.
                @Override
                public void onNetWorkFailure() {

                }

                @Override
                public void onNetWorkTimeOut() {

                }
            });
        }
    }

    /**
     * Full card number and bank code from the last bound-card query; both are null until
     * bankBindCardSelect succeeds.
     */
    private String bank_card;
    private String bank_code;

}
