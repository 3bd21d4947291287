/*
 * Lets the user withdraw money to a locally stored bound bank card and shows the card, account
 * name and available balance. initData fills the card labels from DataBaseUtil and starts a
 * balance query; the reply sets AcFreeBal and pay_total, and tapping tv_withdrawal copies that
 * balance into the amount field. onResume rebuilds the local card records from the server list,
 * then refreshes the labels and, when a card needs it, queries the bound card details. withDrawals
 * checks the amount and submits it with bankBean; on success, and for response code "02", it
 * appends the new order number to the JSON lists kept on resultBean and saves them. bankBean is
 * shared state, assigned first by balanceInquiry and then replaced in initData when a
 * verify-status record exists.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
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
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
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
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsTeacherNewActivity  extends BaseActivity implements View.OnClickListener {
    private EditText account;
    private Button btn_sure;
    /**
     * Request bean reused by balance query and withdrawal; each caller overwrites TranAbbr and
     * BankInOut before sending, and stays null when no local card record exists, which turns the
     * confirm button into a no-op.
     */
    private BankBean bankBean;
    private TextView tv_withdrawal;
    private TextView bankNo;
    private TextView bankCardNo;
    private TextView tips;
    private ImageView bank_icon;
    private TextView tv_account_name;
    private TextView tv_bank_card;
    /**
     * Record from getBankBindDataVerifyStatus; after a withdrawal its serialized order-number
     * lists are extended and written back through DataBaseUtil.
     */
    private BankCardResultBean resultBean;
    /**
     * Available balance text from the last successful balance reply, null until that reply
     * arrives, so the fill-all link does nothing before then.
     */
    private String AcFreeBal;
    private TextView pay_total;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_withdrawals_2, null);
    }

    @Override
    protected void findViews() {
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        tips = (TextView) findViewById(R.id.tips);
        bankNo = (TextView) findViewById(R.id.bankNo);
        bankCardNo = (TextView) findViewById(R.id.bankCardNo);
        account = (EditText) findViewById(R.id.account);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        pay_total = (TextView) findViewById(R.id.pay_total);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_sure).setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initWithdrawalView();
        // balanceInquiry runs before resultBean is read, so when the verify-status record exists
        // it replaces the bankBean that balanceInquiry assigned; when it is null, withdrawal keeps
        // using the balance query's bean.
        changeCenterContent("提现");
        //查询余额
        balanceInquiry();
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            this.bankBean = BankUtil.getBankBean(resultBean);
            // The tip is hidden whenever a verify-status record exists, even if BankUtil returns
            // no bean and the card labels stay unset.
            tips.setVisibility(View.GONE);
            if (bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so labels reflect the database before the server list request below
        // rewrites it and refreshes them again.
        initBankBindData();
        getBankCardBindList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            withDrawals();
        } else if (v.getId()==R.id.tv_withdrawal){
            // Empty and zero-valued balances are not copied; "0", "0.0" and "0.00" are the only
            // zero spellings checked, so "12.50" fills the field while "0.000" would still be
            // copied.
            if(!StringUtil.isEmpty(AcFreeBal)&&!AcFreeBal.equals("0.00")&&!AcFreeBal.equals("0.0")&&!AcFreeBal.equals("0")) {
                account.setText(AcFreeBal);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    private void initWithdrawalView() {
        String m_Content = getResources().getString(R.string.str_xwg_453);
        SpannableString content = new SpannableString(m_Content);
        // Underlines the whole resource text, from index 0 to its length, so the fill-all link
        // looks clickable.
        content.setSpan(new UnderlineSpan(), 0, m_Content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_withdrawal.setText(content);
    }
    /**
     * Validation order: empty text, then XwgUtils.isNormalAmount, then a positive numeric value,
     * then at most 15 units as counted by Utils.getStrlength; only then is the request built.
     * "abc" fails the format check, "0" (if the format check accepts it) fails the value check.
     */
    private void withDrawals() {
        final String uuid = XwgUtils.getUserUUID(getApplicationContext());
        final String tAmount = account.getText().toString().trim();
        if (!StringUtil.isEmpty(tAmount)) {
            if (XwgUtils.isNormalAmount(tAmount)) {
                double amount = Double.parseDouble(tAmount);
                if (amount <= 0) {
                    XwgUtils.showDialog(this, layout_center, "请输入正确的提现金额");
                    return;
                }
                if (Utils.getStrlength(tAmount) > 15) {
                    XwgUtils.showDialog(this, layout_center, "提现金额不能超过15位");
                    return;
                }
                // With no bankBean the method returns without a request or a message.
                if (bankBean != null) {
                    bankBean.setTranAbbr("WEEWDH");
                    bankBean.setAmount("" + tAmount);
                    // A new order number per submission; it is the value later appended to both
                    // stored lists, so it must be set on bankBean before the request.
                    final String MerOrderNo = XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext()));
                    bankBean.setMerOrderNo(MerOrderNo);
                    bankBean.setBankInOut("11");
                    // Disabled to block repeat submissions while the request is in flight; every
                    // callback below turns it back on.
                    btn_sure.setEnabled(false);
                    QGHttpRequest.getInstance().withDrawalsTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(PlainResultBean plainResultBean){
                            btn_sure.setEnabled(true);
                            // A non-zero code with an empty msg does not stop here and falls
                            // through to reading Plain.
                            if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg)) {
                                baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                            } else {
                                // RespCode "00" is the only success case; it shows a toast,
                                // records the order, notifies observers and closes the screen.
                                if(plainResultBean.Plain.RespCode.equals("00")){
                                    String tempStr="";
                                    //提示
                                    if(resultBean!=null&&!StringUtil.isEmpty(resultBean.getBankcard_no())&&resultBean.getBankcard_no().length()>=4){
                                        String inputVal=resultBean.getBankcard_no().substring(resultBean.getBankcard_no().length()-4,resultBean.getBankcard_no().length());
                                        tempStr=inputVal;
                                    }

                                    String tips = String.format(getString(R.string.str_xwg_495),tAmount,tempStr);
                                    Utils.showToast(getApplicationContext(),tips);
                                    if(resultBean!=null){
                                        // The stored list is JSON text; "[\"A1\"]" plus order "B2"
                                        // is saved as "[\"A1\",\"B2\"]", and an empty field starts
                                        // a new list.
                                        List<String> weewdh_noss = new ArrayList<>();
                                        if(!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
                                            weewdh_noss = new Gson().fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                        }
                                        weewdh_noss.add(bankBean.getMerOrderNo());
                                        resultBean.setWeewdh_noss(new Gson().toJson(weewdh_noss));


                                        // The half-year list gets the same order number, so both
                                        // lists grow together for each recorded withdrawal.
                                        List<String> half_year_weewdh_noss = new ArrayList<>();
                                        if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
                                            half_year_weewdh_noss = new Gson().fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                        }
                                        half_year_weewdh_noss.add(bankBean.getMerOrderNo());
                                        resultBean.setHalf_year_weewdh_noss(new Gson().toJson(half_year_weewdh_noss));
                                        DataBaseUtil.saveorUpdateBankData(resultBean);
                                    }
                                    // Observers are told before finish so screens listening for
                                    // bill changes can refresh.
                                    BillManagerSubject.getInstance().withDrawalsSuccess();
                                    finish();
                                }else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                                    if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("ANA9001")) {
                                        showUpdateIDCardMessage("ANA9001");
                                    }else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("709")) {
                                        showUpdateIDCardMessage("709");
                                    }else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("809")) {
                                        showUpdateIDCardMessage("809");
                                    }else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("909")) {
                                        showUpdateBanKUserMessage();
                                    }else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("Cusv.E0431")) {
                                        baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                    }else {
                                        // Prefers the text returned by XwgUtils.getBjnsBankMessage
                                        // and falls back to the raw bank message when that is
                                        // empty.
                                        String  errorMessage = XwgUtils.getBjnsBankMessage(plainResultBean.Plain.Message);
                                        if(!StringUtil.isEmpty(errorMessage)){
                                            baseHandler.obtainMessage(100014, errorMessage).sendToTarget();
                                        }
                                        else {
                                            baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                                        }

                                        // RespCode "02" still records the order number in both
                                        // lists, without the toast or finish; any exception here,
                                        // including one from a null resultBean, is printed and
                                        // swallowed so the message already posted still stands.
                                        try {
                                            if(plainResultBean.Plain.RespCode.equals("02")) {
                                                List<String> weewdh_noss = new ArrayList<>();
                                                if(!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
                                                    weewdh_noss = new Gson().fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                                }
                                                weewdh_noss.add(bankBean.getMerOrderNo());
                                                resultBean.setWeewdh_noss(new Gson().toJson(weewdh_noss));

                                                List<String> half_year_weewdh_noss = new ArrayList<>();
                                                if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
                                                    half_year_weewdh_noss = new Gson().fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>(){}.getType());
                                                }
                                                half_year_weewdh_noss.add(bankBean.getMerOrderNo());
                                                resultBean.setHalf_year_weewdh_noss(new Gson().toJson(half_year_weewdh_noss));
                                                DataBaseUtil.saveorUpdateBankData(resultBean);
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }

                                    }
                                } else {
                                    // Used when the reply is neither success nor carries a
                                    // Message.
                                    baseHandler.obtainMessage(100014, "提现失败").sendToTarget();
                                }
                            }
                        }
                        @Override
                        public void onFailed(String err) {
                            btn_sure.setEnabled(true);
                            // Only errors containing this server-error phrase produce a message;
                            // any other failure text just re-enables the button.
                            if (!StringUtil.isEmpty(err) && err.contains("服务器遇到了一个错误")) {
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
                        public void onGetDataSuccess(String strData) {
                            // The raw response string is logged in addition to the parent's
                            // handling.
                            super.onGetDataSuccess(strData);
                            btn_sure.setEnabled(true);
                            DebugUtils.error("==bank 提现==",strData);
                        }
                    });
                }
            } else {
                // Reached when isNormalAmount rejects the text.
                btn_sure.setEnabled(true);
                baseHandler.obtainMessage(100014, "请输入正确的提现金额").sendToTarget();
            }
        } else {
            btn_sure.setEnabled(true);
            baseHandler.obtainMessage(100014, "请输入提现金额").sendToTarget();

        }
    }
    /**
     * Picks prompt text by msgCode, with a default for any other or empty code; confirming opens
     * UpdateIDCardTeacherActivity with the same code, and cancelling does nothing.
     */
    public void showUpdateIDCardMessage(String msgCode) {
        String message = "证件有效期已超期，是否更新身份证信息？";
        if(!StringUtil.isEmpty(msgCode)){
            if(msgCode.equals("ANA9001")){
                message = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            }else if(msgCode.equals("709")){
                message = "客户证件有效期已超期，是否更新身份证信息？";
            }else if(msgCode.equals("809")){
                message = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this,
                layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        UpdateIDCardTeacherActivity.actionStart(WithdrawalsTeacherNewActivity.this,msgCode);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String str) {

                    }
                }, "", message,"确定");
    }
    /**
     * Confirming opens BankKHXXBLTeacherActivity so the customer information can be supplemented;
     * cancelling leaves the screen as it is.
     */
    public void showUpdateBanKUserMessage() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this,
                layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        BankKHXXBLTeacherActivity.actionStart(WithdrawalsTeacherNewActivity.this);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String str) {

                    }
                }, "", "客户信息不完整，是否确定补录信息？","确定");
    }
    /**
     * The name row, including its layout container, is shown only when the stored record has a
     * non-empty name.
     */
    private void initBankBindData() {
        try {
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

            // Verify status "3" clears the card text so bankBindCardSelect can fill it with the
            // card's last digits; any other status shows the placeholder resource. A null verify
            // status throws here and is caught, leaving the card text unchanged.
            if (resultBean != null && resultBean.getVerify_status().equals("3")) {
                tv_bank_card.setText("");
            } else {
                tv_bank_card.setText(getString(R.string.str_xwg_460));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Without a stored card record no query is sent and AcFreeBal stays null.
     */
    private void balanceInquiry() {
        BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
        if (resultBean != null ) {
            this.bankBean = BankUtil.getBankBean(resultBean);
            //账户余额查询
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            final String uuid = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().balanceInquiryTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBean) {
                    if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg)) {
                        baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                    } else if (plainResultBean.Plain != null) {
                        // Only RespCode "00" updates the balance; other codes show the bank's
                        // Message when present, and a null Plain is ignored.
                        if(plainResultBean.Plain.RespCode.equals("00")){
                            //可用余额
                            AcFreeBal=plainResultBean.Plain.getAcFreeBal();

                            // The balance string is shown as returned, followed by the unit
                            // resource, e.g. "12.50" plus that suffix.
                            pay_total.setText(plainResultBean.Plain.getAcFreeBal() +getString(R.string.str_xwg_449));

                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                            baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                        }
                    }

                }

                @Override
                public void onFailed(String err) {
                    if (!StringUtil.isEmpty(err) && err.contains("服务器遇到了一个错误")) {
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
                public void onGetDataSuccess(String strData) {
                    super.onGetDataSuccess(strData);
                }
            });
        }

    }
    /**
     * Queries bound-card details only when the stored record has verify status "3"; "3".equals
     * keeps a null status from throwing.
     */
    private void bankBindCardSelect(){

        final BankCardResultBean bc=  DataBaseUtil.getBankBindData();
        if(bc==null){
            return;
        }
        if("3".equals(bc.getVerify_status())) {
            BankBean bankbea = BankUtil.getBankBean(bc);
            //绑定卡查询
            bankbea.setTranAbbr("BDKCX");
            bankbea.setBankInOut("11");
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            QGHttpRequest.getInstance().bankBindCardSelectTeacher(this, uuid, bankbea, new QGHttpHandler<BankCardDetaiResultBean>(this) {
                @Override
                public void onGetDataSuccess(BankCardDetaiResultBean result) {
                    // Requires more than four characters, so a four-digit number is not shown;
                    // "123456789" is formatted into the resource as "6789".
                    if(result!=null&&result.Plain!=null&&!StringUtil.isEmpty(result.Plain.getBankNO()) && result.Plain.getBankNO().length()>4) {
                        String inputVal = String.format(getString(R.string.str_xwg_446),result.Plain.getBankNO().substring(result.Plain.getBankNO().length()-4,result.Plain.getBankNO().length()));
                        tv_bank_card.setText(inputVal);
                    }
                    // A reply without a user name hides the name row even if initBankBindData had
                    // shown a stored name.
                    if(result!=null&&result.Plain!=null&&!StringUtil.isEmpty(result.Plain.getUserName())) {
                        tv_account_name.setText(result.Plain.getUserName());
                        tv_account_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
                    }else{
                        tv_account_name.setText("");
                        tv_account_name.setVisibility(View.GONE);
                        findViewById(R.id.layout_account_name).setVisibility(View.GONE);
                    }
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
    private void getBankCardBindList(){
        // The saved customer id is pushed into the application singleton before the request so
        // other code sees it while the list loads.
        final String cusId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cusId;
        final String uuid = XwgUtils.getUserUUID(getApplicationContext());

        String bank_id=XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, uuid,bank_id,new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {

                // Any failed or empty list clears cus_id, so later code treats the user as having
                // no bound card.
                if (result.code == 0 && result.data != null  && result.data.list != null && result.data.list.size() > 0) {
                    // Local card records are deleted first so cards the server no longer returns
                    // do not remain.
                    DataBaseUtil.delteBankBindData();
                    boolean isNeedToDoNetRequest = false;
                    for (BankCardResultBean bean : result.data.list) {
                        if(bean!=null&&bean.property!=null){
                            // Sub-objects and lists are serialized into string fields before
                            // saving, so the local records store them as JSON text.
                            bean.setPropertys(new Gson().toJson(bean.property));
                            // Any card with an account number or virtual account number, or any
                            // card with a tag number, triggers the label refresh and detail query
                            // after the loop.
                            if(!StringUtil.isEmpty(bean.property.getAcNo())||!StringUtil.isEmpty(bean.property.getVirtualAcNo())){
                                isNeedToDoNetRequest = true;
                            }
                        }
                        bean.setWeech_noss(new Gson().toJson(bean.getWeech_nos()));
                        bean.setWeewdh_noss(new Gson().toJson(bean.getWeewdh_nos()));
                        bean.setHalf_year_weech_noss(new Gson().toJson(bean.getHalf_year_weech_nos()));
                        bean.setHalf_year_weewdh_noss(new Gson().toJson(bean.getHalf_year_weewdh_nos()));
                        bean.setBc_id(bean._id);
                        // Records with a tag number use the tag-number save method; the rest use
                        // the plain save.
                        if (!StringUtil.isEmpty(bean.getTagNumber())) {
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(bean);
                            isNeedToDoNetRequest = true;
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bean));
                        }else{
                            DataBaseUtil.saveorUpdateBankData(bean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bean));
                        }
                        // These singleton fields and the saved cus_id are overwritten per card, so
                        // with several cards the last one in the list wins.
                        XwgcApplication.getInstance().cus_id = bean._id;

                        XwgcApplication.getInstance().half_year_weech_nos_time=bean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time=bean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time=bean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time=bean.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.get_id());

                    }
                    // The refresh runs after every card is saved so initBankBindData reads the
                    // rewritten records; otherwise cus_id is cleared even though the cards were
                    // stored.
                    if (isNeedToDoNetRequest) {
                        initBankBindData();
                        //账户绑定查询
                        bankBindCardSelect();
                    }else{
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
}
