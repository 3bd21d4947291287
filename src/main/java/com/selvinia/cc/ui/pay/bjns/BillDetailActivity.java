/*
 * Shows one bank-paid bill passed in through the launching intent and lets the user pay it from a
 * bound bank card. initData draws the cached bill at once, then fetches the server clock and the
 * latest bill detail; a bill that is paying or failed is first rechecked with the bank through
 * refreshOrder before showViewData redraws it, and each fresh detail is stored through DBHelper. A
 * tap on the pay button runs a chain: showOkDialog checks the payment window against the server
 * time, balanceInquiry compares the card balance with the amount, showPayDialog asks for
 * confirmation, and orderPayData sends the payment, after which getBillDetail reloads the outcome.
 * The bill field is replaced by each detail fetch and changed in place by refreshOrder, and the
 * redraws read it. The remaining members load and show interstitial ads through two ad SDKs and
 * answer their callbacks, mostly by logging.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.BannerNew;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.BjnsPayResOrderBean;
import com.selvinia.cc.bean.BjnsPayResResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillDetailActivity extends BaseActivity implements BillListener,UnifiedInterstitialADListener,UnifiedInterstitialMediaListener{

	/**
	 * Current interstitial ad; getIAD closes and destroys the previous one before building a new
	 * one, and onADReceive shows it.
	 */
	private UnifiedInterstitialAD iad;
	
	/**
	 * Cleared at the start of each loadAd, set in onADReceive, and passed to isAdValid, which only
	 * logs differently when it is false.
	 */
	private boolean mLoadSuccess;
	/**
	 * Reset for each new ad in getIAD and set by onRenderFail; while true, onADReceive will not
	 * show the ad.
	 */
	private boolean isRenderFail;
	/**
	 * One-shot switch: starts true and is cleared right after the first automatic show, so later
	 * onADReceive calls keep the ad without showing it.
	 */
	private  boolean mIsLoadAndShow = true;
	/**
	 * Created in loadAd2; onDestroy releases it when it exists.
	 */
	private InterstitialAd  mInterstitialAd;

	/**
	 * Static, so it is shared by every instance; when true, onADReceive installs
	 * DOWNLOAD_CONFIRM_LISTENER on each ad it receives.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;

	   public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
	        @Override
	        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

	        }
	    };

	
	
	
	  /**
	   * Written by getIAD with the placement id used for the most recent ad.
	   */
	  private String currentPosId;
	   /**
	    * Placement id passed to the ad constructor in getIAD; being protected, a subclass can
	    * supply another.
	    */
	   protected String getPosId() {
	        return "9087898675174456";
	    }
	
	
    /**
     * The base class places this view in its center area; the layout is inflated with no parent,
     * so its root gets layout parameters only when the base class attaches it.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail, null);
    }

    boolean is_pay_tj;
    /**
     * Acts as a flag for the recheck loop: 0 means the bank has not yet confirmed completion;
     * refreshOrder raises it before reloading the detail, and getBillDetail sets it back to 0 when
     * it draws, so each paying or failed bill triggers at most one extra reload per recheck.
     */
    private int refresh_order_time_count;
    RelativeLayout pay_time_layout,pay_type_layout,pay_number_layout,pay_end_time_layout;
    View end_line,line;
    Button btn_pay;
    TextView time,pay_total,bill_details,bill_school,bill_student, student_number, tips,pay_time,pay_number,pay_type
            ,status,pay_end_time,bill_number,bill_xjf_month,bill_subject;
    /**
     * Loading overlay shown by getBillDetail and dismissed in its callbacks and in refreshOrder's
     * network failure callbacks.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    LinearLayout layout_refund,layout_refund_content;

    private BannerNew banner;



    /**
     * Binds the views once; later methods only switch these rows between VISIBLE and GONE, and
     * only the refund rows are built in code.
     */
    @Override
    protected void findViews() {
        pay_time_layout = findViewById(R.id.pay_time_layout);
        pay_number_layout = findViewById(R.id.pay_number_layout);
        pay_type_layout = findViewById(R.id.pay_type_layout);
        pay_end_time_layout = findViewById(R.id.pay_end_time_layout);
        btn_pay = findViewById(R.id.btn_pay);
        time = findViewById(R.id.time);
        pay_total = findViewById(R.id.pay_total);
         bill_details = findViewById(R.id.bill_details);
        bill_school = findViewById(R.id.bill_school);
        bill_student = findViewById(R.id.bill_student);
        student_number = findViewById(R.id.student_number);
        tips = findViewById(R.id.tips);
         pay_time = findViewById(R.id.pay_time);
         pay_number = findViewById(R.id.pay_number);
         pay_type = findViewById(R.id.pay_type);
         status = findViewById(R.id.status);
        pay_end_time = findViewById(R.id.pay_end_time);
        bill_number = findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line = findViewById(R.id.end_line);
        bill_xjf_month = findViewById(R.id.bill_xjf_month);
        bill_subject = findViewById(R.id.bill_subject);
        layout_refund = findViewById(R.id.layout_refund);
        layout_refund_content = findViewById(R.id.layout_refund_content);

        banner = findViewById(R.id.banner);
    }

    @Override
    protected void setListener() {
        // The pay button never pays directly; it starts the window check, balance check and
        // confirmation chain in showOkDialog.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOkDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mInterstitialAd exists only after loadAd2 has run, so it is released only when it was
        // created, and before super.onDestroy.
        if(null != mInterstitialAd){
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }



    BillBankBean bill;
    boolean is_be_paid = false;
    /**
     * Without a "bill" extra nothing beyond the title and card lookup happens, so every view keeps
     * its layout defaults.
     */
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_deta));
        // The bound card is read here and again in orderPayData, so the payment uses the card
        // bound at that moment.
        resultBean = DataBaseUtil.getBankBindData();
        is_be_paid = getIntent().getBooleanExtra("be_paid",false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        if(bill != null) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            // The cached bill is drawn first so the screen is filled while the network calls run;
            // the button is then greyed so a stale status cannot be paid before getBillDetail
            // redraws with fresh data.
            showViewData(bill);
            setPayEnableFalse();
            // Passing false fetches the server time silently; the result only fills now, which
            // showOkDialog uses for the payment window check.
            getDateLine(false);
            getBillDetail();
            // A missing preference reads as 1, so the pay and open-account dialogs only refuse
            // when the stored value is 0.
            XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status",1);
        }


    }

    /**
     * Both BillListener callbacks, this one and payFailed, simply close the screen.
     */
    @Override
    public void paySuccess() {
        finish();
    }

    /**
     * Redraws every row from the given bill: refund rows, subject, student, school, bill number,
     * child items, amount, then a status section that decides whether payment details or the
     * payment deadline are shown.
     */
    protected void showViewData(BillBankBean bill){
        // The refund rows are rebuilt from this.bill on every redraw, because showRefundView
        // clears them before adding.
        showRefundView();
        boolean isShowPayInfo = false;
        if(!StringUtil.isEmpty(bill.getBill_item().getSubject())){
            bill_subject.setText(bill.getBill_item().getSubject());
        }
        // The student name comes from the stored contact of the current user id; when no contact
        // is found the text stays as it was.
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if(contactinfo != null)bill_student.setText(contactinfo.getName());

        if(this.bill.getBill_item() != null && this.bill.getBill_item().pay_setting != null)
        {
            if(!StringUtil.isEmpty(this.bill.getBill_item().pay_setting.getName()))bill_school.setText(this.bill.getBill_item().pay_setting.getName());
        }

        bill_number.setText(bill.getBill_id());
        // With child items, the detail row lists their subjects and a month row appears only when
        // getBillSubjectMonth gives text; with no children both rows are hidden.
        if(this.bill.childs != null && this.bill.childs.size()>0){
            findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
            bill_details.setText(XwgUtils.getBillSubject(this.bill.childs));
            //添加缴费月份
            String subject_month = XwgUtils.getBillSubjectMonth(this.bill.childs);
            if(!StringUtil.isEmpty(subject_month)){
                findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
                findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
                bill_xjf_month.setText(subject_month);
            }
            else{
                findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
            }
        }
        else{
            findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
            findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
        }
        pay_total.setText(getString(R.string.str_rmb)+ XwgUtils.getBillPay(bill.getAmount()));
        // Maps the numeric bill status to the label, the pay button and isShowPayInfo, which later
        // picks between the payment-detail rows and the deadline row.
        switch (bill.getStatus()){

            // -2 is "paying": the label is shown in blue, payment details are shown and the button
            // is hidden so no second payment can start.
            case -2:
                pay_type.setText("付款中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                isShowPayInfo = true;
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            // -1 is "payment failed": the label turns pink and the blue button is re-enabled so
            // the user can pay again; the deadline row is shown since isShowPayInfo stays false.
            case -1:
                pay_type.setText("付款失败");
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                pay_type_layout.setVisibility(View.VISIBLE);
                pay_type.setTextColor(getResources().getColor(R.color.bill_pink));

                break;
             // 0 is unpaid: no status label, the button is enabled and the deadline row is shown.
             case 0:
                 btn_pay.setVisibility(View.VISIBLE);
                 pay_type_layout.setVisibility(View.GONE);
                 btn_pay.setEnabled(true);
                 btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                break;
             // 1 is paid; showRefundStatusView replaces the label with a refund label when the
             // bill carries a refund, otherwise the label reads "paid".
             case 1:
                 if(!showRefundStatusView())
                   pay_type.setText("已付款");
                 isShowPayInfo = true;
                 pay_type_layout.setVisibility(View.VISIBLE);
                 btn_pay.setVisibility(View.GONE);
                 break;
             // 99 is a cash payment, with the same refund override as status 1.
             case 99:
                 if(!showRefundStatusView())
                   pay_type.setText("现金支付");
                 isShowPayInfo = true;
                 pay_type_layout.setVisibility(View.VISIBLE);
                 btn_pay.setVisibility(View.GONE);
                 break;
             // -3 means the bill was deleted on the server: observers are told to drop it and the
             // screen closes, although the rest of this method still runs after finish() is
             // requested.
             case -3:
                 Utils.showToast(getApplicationContext(),"此账单已删除");
                 BillManagerSubject.getInstance().bankBillDeletaSuccess(this.bill);
                 finish();
                 break;
             default:
                 isShowPayInfo = false;
                 pay_type_layout.setVisibility(View.GONE);
                 break;
        }

        // Payment-detail rows replace the deadline row for statuses -2, 1 and 99.
        if(isShowPayInfo){
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);
             // Although named create_at, this holds the payment start time in milliseconds and is
             // only shown when the bill has no orders.
             long create_at = bill.getBill_item().getPay_start() * 1000L;
             // When the stored JSON string of orders is non-empty it replaces order_list, so the
             // string form wins over any list already on the bill.
             if(!StringUtil.isEmpty(this.bill.getOrder_lists())){
                 bill.order_list = new Gson().fromJson(this.bill.getOrder_lists(),new TypeToken<List<BillBankOrderBean>>(){}.getType());
             }
             if(bill.order_list !=null && bill.order_list.size()>0){
                 // The first order with status "1" is used; if none has it, the first order in the
                 // list is shown instead.
                 BillBankOrderBean pay_order = bill.order_list.get(0);
                 for(BillBankOrderBean bankBillBean:bill.order_list){
                     if(bankBillBean.getStatus().equals("1")){
                         pay_order = bankBillBean;
                         break;
                     }
                 }
                 long pay_time_long = 0L;
             if(pay_order != null){
                 // paid_at wins when positive; with paid_at 0 and pay_at 1,700,000,000 seconds the
                 // row shows pay_at, which becomes 1,700,000,000,000 ms below.
                 pay_time_long = (pay_order.getPaid_at() > 0?pay_order.getPaid_at():pay_order.getPay_at());
                 pay_number.setText(pay_order.getPay_id());
             }
                 pay_time_long = pay_time_long * 1000L;
                 pay_time.setText(DateUtil.getDateStringHms(pay_time_long));
             }
             else{
                 pay_time.setText(DateUtil.getDateStringHms(create_at));
             }
        }
        else{
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            // For unpaid, failed and unknown statuses the deadline row shows pay_end, converted
            // from seconds to milliseconds.
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);
            long pay_end = bill.getBill_item().getPay_end() * 1000L;
            pay_end_time.setText(DateUtil.getDateStringHm(pay_end));
        }

        // The creation time row is filled for every status, from the bill item's created_at in
        // seconds.
        long create_at = bill.getBill_item().getCreated_at() * 1000L;
        time.setText(DateUtil.getDateStringHm(create_at));


    }

    /**
     * Bound card record loaded in initData and reloaded in orderPayData.
     */
    private BankCardResultBean resultBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payFailed() {
        finish();
    }

    /**
     * Fetches the latest bill for the current order id, replaces this.bill with it, stores it
     * locally and then either redraws or hands over to refreshOrder; any failure leaves the button
     * greyed.
     */
    private void getBillDetail() {
        String token = XwgUtils.getUserUUID(getApplicationContext());
        dialog.loading();
        QGHttpRequest.getInstance().getBillDetail(this,token,bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this,true) {
            @Override
            public void onGetDataSuccess(BillListDetailBean result) {
                dialog.dismissDialog();
                // Only a non-null result with code 0 and an item counts as success; anything else
                // is treated as an error below.
                if(result != null && result.code == 0 && result.item != null){
                    bill = result.item;

                    // The list and item objects are also written back as JSON strings so the
                    // stored copy keeps them; showViewData later parses order_lists again.
                    if(bill.order_list != null && bill.order_list.size()>0){
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));
                    }
                    if(bill.getBill_item() !=null){
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    }
                    DBHelper.saveOrUpdateBill(bill);
                    // Bills still paying (-2) or failed (-1) are first checked through
                    // refreshOrder, which redraws them itself. Every other status, and the detail
                    // fetched again after the bank reports completion, is drawn straight away.
                    if((bill.status == -2 || bill.status == -1) && refresh_order_time_count == 0){
                        refreshOrder();
                    }
                    else{
                        // Resetting the counter lets a later reload recheck a paying or failed
                        // bill with the bank again.
                        refresh_order_time_count = 0;
                        showViewData(bill);
                    }

                }
                else{
                    // The server message is posted when present, otherwise a generic "failed to
                    // get bill detail" text; in both cases payment stays disabled.
                    if(result != null && !StringUtil.isEmpty(result.msg)){
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                        setPayEnableFalse();
                    }
                    else{
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                        setPayEnableFalse();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                dialog.dismissDialog();
                setPayEnableFalse();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                dialog.dismissDialog();
                setPayEnableFalse();
            }
        });
    }

    /**
     * Sends the payment for the current bill from the bound card, then routes the bank answer to a
     * success reload, an identity-update dialog, a customer-data dialog or a failure message,
     * telling BillManagerSubject 1 on success and 2 on the generic failures.
     */
    private void orderPayData() {
        is_pay_tj = true;
        String order_id = bill.getOrder_id();
        String cus_id = XwgcApplication.getInstance().cus_id;
        // Without a customer id the user has no bank account yet, so the open-account dialog is
        // shown and no request is sent.
        if(StringUtil.isEmpty(cus_id)){
            //提示去开户
            showOpenAccountDialog(this,layout_center,getResources().getString(R.string.bjxjf_no_account));
            return;
        }

        // resultBean is read again here, so a card bound while this screen is open is used.
        resultBean = DataBaseUtil.getBankBindData();
        if(resultBean != null) {
            // The request fields are built from the bound card, with the payment timestamp, a
            // terminal serial from the user id and the amount formatted by getBillPay, the same
            // formatting pay_total shows.
            BankBean bankBean = BankUtil.getBankBean(resultBean);
            bankBean.setMercDtTm(DateUtil.getPayDate());
            bankBean.setTermSsn(XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())));
            bankBean.setTranAmt(XwgUtils.getBillPay(bill.getAmount()));
            bankBean.setTermCode("00000000");
            bankBean.setTranAbbr("TRDPAY");
            bankBean.setBankInOut("11");
            String token = XwgUtils.getUserUUID(getApplicationContext());
            String sys_version = Utils.getOsVersion();
            String app_version = Utils.getVersionCode(this);
            String bus_no = bill.getBill_item().getBus_no();
            // The button stays disabled and grey while the request runs so a second tap cannot
            // send a duplicate payment.
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            QGHttpRequest.getInstance().orderPayBill(this, token,  bus_no, bankBean,
                    order_id, cus_id,sys_version,app_version, new QGHttpHandler<PlainResultBean>(this,true) {

                        @Override
                        public void onFailed(String msg) {
                            setPayEnableFalse();
                            if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
                               baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
                            }
                        }

                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    // Any answer re-enables the button before it is examined, so a failed payment
                    // can be retried.
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    // As in balanceInquiry, the bank body is read when code is 0 or msg is empty;
                    // otherwise msg is posted and observers get failure code 2.
                    if(result.code == 0 || StringUtil.isEmpty(result.msg)){
                        // RespCode "00" is success: the user is told, observers get code 1, an ad
                        // is shown and the detail is reloaded, which then goes through
                        // refreshOrder to confirm with the bank.
                        if(result.Plain.RespCode.equals("00")){

                            Utils.showToast(getApplicationContext(),"支付成功");
                            BillManagerSubject.getInstance().orderPay(order_id,1);
                            XwgUtils.showAd2(BillDetailActivity.this, "shoujiaofei");
                            getBillDetail();
                        }
                        else if(!StringUtil.isEmpty(result.Plain.Message)){
                            // Message codes ANA9001, 709 and 809 open the identity-document update
                            // dialog, 909 opens the customer-data dialog and Cusv.E0431 posts a
                            // fixed string; these branches do not send failure code 2 to
                            // observers.
                            if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")){
                                //证件过期
                                showUpdateIDCardMessage("ANA9001");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")){
                                //证件过期
                                showUpdateIDCardMessage("709");
                            }else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")){
                                //证件过期
                                showUpdateIDCardMessage("809");
                            }
                            else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")){
                                //客户信息不完整
                                showUpdateBanKUserMessage();
                            }
                            else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")){ //E0431
                                baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            }
                            else{
                                // Other bank messages are translated by getBjnsBankMessage when it
                                // knows them, otherwise the raw bank message is posted.
                                String msg = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                if(!StringUtil.isEmpty(msg)){
                                    baseHandler.obtainMessage(100014, msg).sendToTarget();
                                }
                                else{
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                                BillManagerSubject.getInstance().orderPay(order_id,2);
                            }
                        }
                        else{
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                            BillManagerSubject.getInstance().orderPay(order_id,2);
                        }
                    }
                    else{
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                        BillManagerSubject.getInstance().orderPay(order_id,2);
                    }
                }

                @Override
                public void onGetDataSuccess(String string) {
                    super.onGetDataSuccess(string);
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                    setPayEnableFalse();
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                    setPayEnableFalse();
                }
            });
        }
        else{
            showOpenAccountDialog(this,layout_center,getResources().getString(R.string.bjxjf_no_account));
        }
    }

    /**
     * Asks the bank for the bound card's free balance and chooses between the payment confirmation
     * and the recharge prompt; when no card is bound the method does nothing.
     */
    private void balanceInquiry() {
        BankCardResultBean bankCardInfo = DataBaseUtil.getBankBindData();
        if (bankCardInfo != null) {

            BankBean bankBean = BankUtil.getBankBean(bankCardInfo);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            String token = XwgUtils.getUserUUID(getApplicationContext());
            // The button is disabled during the query and every callback re-enables it.
            btn_pay.setEnabled(false);
            QGHttpRequest.getInstance().balanceInquiry(this, token, bankBean,  new QGHttpHandler<PlainResultBean>(this,false) {

                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_pay.setEnabled(true);
                    // The Plain body, if any, is read when code is 0 or when msg is empty, so a non-zero
                    // code with no message is still treated as a bank answer.
                    if(result.code == 0 || StringUtil.isEmpty(result.msg)){
                        if (result.Plain != null && result.Plain.RespCode.equals("00")) {
                            try {
                                // The free balance arrives as a decimal string, while bill amounts
                                // are compared in hundredths, so the string is scaled by 100
                                // first. "12.34" becomes 1234, which passes for an amount of
                                // 1234 but not 1235. If parsing throws, the confirmation dialog
                                // is shown as on the other failures.
                                BigDecimal all_money =  new BigDecimal(result.Plain.getAcFreeBal().trim()).movePointRight(2);
                                if(all_money.compareTo(BigDecimal.valueOf(bill.getAmount())) >= 0){
                                    showPayDialog();
                                }
                                else{
                                    // A balance below the bill amount leads to the recharge prompt
                                    // instead of payment.
                                    showReqchargeDialog();
                                }
                            }
                            catch (Exception e){
                                showPayDialog();
                            }
                        }
                        else if(result.Plain != null){
                            if(!StringUtil.isEmpty(result.Plain.Message)){
                                btn_pay.setEnabled(true);
                                baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                            }
                        }
                    }
                    else{
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }

                }

                @Override
                public void onFailed(String msg) {
                    btn_pay.setEnabled(true);
                    showPayDialog();
                }

                @Override
                public void onGetDataSuccess(String string) {
                    super.onGetDataSuccess(string);
                }

                @Override
                public void onNetWorkFailure() {
                    btn_pay.setEnabled(true);
                    showPayDialog();
                }

                @Override
                public void onNetWorkTimeOut() {
                    btn_pay.setEnabled(true);
                    showPayDialog();
                }
            });
        }
    }
    /**
     * Blocks payment outside the bill's payment window, judged by the server time from getDateLine
     * or, when that has not arrived, by the device date; inside the window it starts the balance
     * check.
     */
    private void showOkDialog() {
        try {
            // now stays empty until getDateLine succeeds, and then the device date from
            // getDateNowYMD22 is used instead.
            if(StringUtil.isEmpty(now)){
                now = DateUtil.getDateNowYMD22();
            }

            if(!StringUtil.isEmpty(now)){
                BillBankBean bill = this.bill;
                if(bill != null && bill.getBill_item() !=null) {
                    // The window is checked only when pay_end is positive, and each bound is
                    // skipped when it converts to zero, so a bill with no start time is only
                    // checked against its end.
                    if (bill.getBill_item().getPay_end() > 0) {
                        long now_lou = DateUtil.getTimedate22(now);
                        long pay_end_lon = bill.getBill_item().getPay_end() * 1000L;
                        long pay_start_lon = bill.getBill_item().getPay_start() * 1000L;
                        String pay_start = DateUtil.getDateStringYMD(pay_start_lon);
                        String pay_end = DateUtil.getDateStringYMD(pay_end_lon);
                        // Bounds are stored in seconds and compared in milliseconds: a start of
                        // 1,700,000,000 s becomes 1,700,000,000,000 ms, and any now before that
                        // posts the "not yet open" text with both dates.
                        if(now_lou < pay_start_lon && pay_start_lon > 0L){
                            String msg = getApplicationContext().getString(R.string.pay_end_time_limit_start);
                            String msgTip = String.format(msg, pay_start,pay_end);
                            baseHandler.obtainMessage(100014, msgTip).sendToTarget();
                            return;
                        }
                        // After the end time the "closed" text is posted with both dates and the
                        // balance check is not started.
                        if (now_lou > pay_end_lon && pay_end_lon > 0L) {
                            String msg = getApplicationContext().getString(R.string.pay_end_time_limit);
                            String msgTip = String.format(msg,pay_start,pay_end);
                            baseHandler.obtainMessage(100014, msgTip).sendToTarget();
                            return;
                        }
                    }
                }
            }
            balanceInquiry();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Confirmation dialog before payment; OK pays unless bank_status is 0, which means the
     * school's merchant account is disabled.
     */
    public void showPayDialog(){
        PopupWindowUtil.getInstance().initCancelOkCenterView(this,
                layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        if (XwgcApplication.getInstance().bank_status == 0) {
                            baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法支付").sendToTarget();
                        } else {
                            orderPayData();
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String value) {

                    }
                }, "","是否确定支付此账单?","确定");
    }
    /**
     * Offers to recharge when the balance is short; OK opens the recharge screen with request code
     * 1001, and no payment is started afterwards by this screen.
     */
    public void showReqchargeDialog(){
        PopupWindowUtil.getInstance().initCancelOkCenterView(this,
                layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        startActivityForResult(new Intent(BillDetailActivity.this, ReChargeNewActivity.class),1001);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String value) {

                    }
                }, "","您的余额不足，是否充值后再继续支付此账单?","充值");
    }

	 /**
	  * Shows the open-account prompt with the given hint, anchored on layout_center; OK opens the
	  * photo-capture screen in its BANK_OPEN_HU mode unless the merchant account is disabled.
	  */
	 public void showOpenAccountDialog(Context context, View v, String hint) {
		PopupWindowUtil.getInstance().initCancelOkCenterView(this,
                layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        // The prompt is dismissed before the status check so the message or next
                        // screen is not shown under it.
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        if (XwgcApplication.getInstance().bank_status == 0) {
                            baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
                        } else {
                            startActivity(new Intent(BillDetailActivity.this, GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"));                        }
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String value) {

                    }
                }, "",hint,"确定");
	 }
	
	/**
	 * Server date string filled by getDateLine and read by showOkDialog and gotoOpenBank.
	 */
	private String now ;
	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Lists each refund of this.bill under the refund header when the refund status is 11 or 12,
     * at least one refund exists and the refunded amount is positive; otherwise the header is
     * hidden.
     */
    private void showRefundView() {
        try {
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
                if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // Old rows are removed first because showViewData calls this on every redraw.
                    layout_refund_content.removeAllViews();
                    for (RefundBean refundBean:bill.refunds){
                        // Each refund gets a row and a divider; a null entry still adds an empty
                        // row and a divider.
                        RelativeLayout textView = new RelativeLayout(this);
                        if(refundBean != null) {

                            TextView title = new TextView(this);
                            StringBuilder builder = new StringBuilder();
                            builder.append(getString(R.string.str_refund_amount_1));
                            // The left text is the refund label, the amount formatted by
                            // getBillPay with the yuan sign, and the note in brackets when
                            // present.
                            builder.append(XwgUtils.getBillPay(refundBean.amount)+"元");
                            if(!StringUtil.isEmpty(refundBean.note)){
                                builder.append("("+refundBean.note+")");
                            }
                            title.setTextColor(getResources().getColor(R.color.DarkText));
                            title.setGravity(Gravity.CENTER_VERTICAL);
                            title.setText(builder.toString());
                            title.setTextSize(15);
                            LayoutParams layoutParamsLefttitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParamsLefttitle.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The right margin of 230 pixels keeps the left text clear of the date
                            // aligned on the right.
                            layoutParamsLefttitle.setMargins(0,0,230,0);
                            textView.setMinimumHeight((int)getResources().getDimension(R.dimen.poll_height));
                            textView.addView(title, layoutParamsLefttitle);

                            TextView title_right = new TextView(this);
                            title_right.setText(""+DateUtil.getDateString((refundBean.refunded_at)*1000L));
                            title_right.setTextSize(15);
                            title_right.setTextColor(getResources().getColor(R.color.darkGray));
                            LayoutParams layoutParamsRighttitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParamsRighttitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParamsRighttitle.addRule(RelativeLayout.CENTER_VERTICAL);
                            textView.addView(title_right, layoutParamsRighttitle);
                        }
                        LinearLayout.LayoutParams parambar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        parambar.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(textView, parambar);
                        // A divider one_dp high separates the rows.
                        View view = new View(this);
                        view.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                        int padding_right = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                        view.setPadding(padding_right, 0, padding_right, 0);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                        layout_refund_content.addView(view, lineParams);

                    }

                    }
                else{
                    layout_refund.setVisibility(View.GONE);
                }
                }
            else{
                layout_refund.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true and sets the label when the bill has a positive refund amount and refund status
     * 11 ("partly refunded") or 12 ("refunded"); false leaves the caller's own label.
     */
    private boolean showRefundStatusView() {
	    if(bill != null && bill.getRefunds_amount()  > 0){
	        if(bill.getRefunds_status() == 11){
                pay_type.setText("部分退款");
                return true;
            }
	        else if(bill.getRefunds_status() == 12){
                pay_type.setText("已退款");
                return true;
            }
        }
	    return false;
    }

	/**
	 * Fetches the server time into now; with isFromClickOpenBank true it then continues to
	 * gotoOpenBank and reports network problems, while with false it stays silent.
	 */
	private void getDateLine(boolean isFromClickOpenBank) {

        final long curTime = System.currentTimeMillis();

        QGHttpRequest.getInstance().getDateLine(this,curTime, new QGHttpHandler<ServerTimeListResult>(this,isFromClickOpenBank) {

            @Override
            public void onGetDataSuccess(ServerTimeListResult items) {
                // now is only replaced when both the result and its list are present, so a
                // malformed answer keeps the previous value.
                if (items != null) {
                    if (items.list!=null) {
                        ServerTime serverTime = items.list;
                        now = serverTime.getNow();
                       if(isFromClickOpenBank){
                           gotoOpenBank();
                       }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if(isFromClickOpenBank){
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if(isFromClickOpenBank){
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }
            }
        });
    }

    /**
     * Opens the account-opening flow only after a server time is known and while the merchant
     * account is enabled.
     */
    private void gotoOpenBank(){
        if (!StringUtil.isEmpty(now)) {
            if (XwgcApplication.getInstance().bank_status == 0) {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            } else {
                startActivity(new Intent(BillDetailActivity.this, GetPhotoNewActivity.class).putExtra("from","BANK_OPEN_HU"));
            }
        }
    }

    /**
     * 支付时证件过期或信息不完整
     */
    public void showUpdateIDCardMessage(final String msgCode) {
        // Chooses the prompt text by the bank message code, keeping the default expiry text for
        // any other code, and passes the same code on to the identity update screen when OK is
        // pressed.
        String tips = "证件有效期已超期，是否更新身份证信息？";
        if(!StringUtil.isEmpty(msgCode)){
            if(msgCode.equals("ANA9001")){
                tips = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            }
            else if(msgCode.equals("709")){
                tips = "客户证件有效期已超期，是否更新身份证信息？";
            }
            else if(msgCode.equals("809")){
                tips = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {

                        UpdateIDCardActivity.actionStart(BillDetailActivity.this,msgCode);

                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String value) {

                    }
                }, "", tips, "确定");
    }
    /**
     * 客户信息不完整 909
     */
    public void showUpdateBanKUserMessage() {
        // Prompt for message code 909; OK opens the screen for completing the customer's bank
        // data.
        String tips = "客户信息不完整，是否确定补录信息？";

        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        BankKHXXBLActivity.actionStart(BillDetailActivity.this);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String value) {

                    }
                }, "", tips, "确定");
    }

    /**
     * Asks the bank for the current payment result of this.bill's order and turns it into a
     * displayed status: completion triggers a fresh getBillDetail, and every other answer rewrites
     * the bill status locally and redraws without saving it.
     */
    private void refreshOrder() {
        QGHttpRequest.getInstance().refreshOrderBjns(this, XwgUtils.getUserUUID(getApplicationContext()),bill.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(BjnsPayResResultBean result) {
                try {
                    // A missing result, a non-zero code, a missing body or an empty RespCode is
                    // treated as unknown and shown as paying.
                    if (result != null && result.code == 0 && result.res != null && !StringUtil.isEmpty(result.res.getRespCode())) {
                        if (result.res.getRespCode().equals("00")) {
                            String compFlag = "";
                            // A flag of "1" on any order wins at once; otherwise the last
                            // non-empty flag in the list decides, so flags "2","3" give "3"
                            // (paying) and "2","1" give "1".
                            if(result.res.getList() != null && result.res.getList().size() > 0){
                                for(int i=0;i<result.res.getList().size();i++){
                                    BjnsPayResOrderBean bjnsPayResOrderBean = result.res.getList().get(i);
                                    if(bjnsPayResOrderBean != null && !StringUtil.isEmpty(bjnsPayResOrderBean.getCompFlag())){
                                        if(bjnsPayResOrderBean.getCompFlag().equals("1")){
                                            compFlag = bjnsPayResOrderBean.getCompFlag();
                                            break;
                                        }
                                        compFlag = bjnsPayResOrderBean.getCompFlag();
                                    }
                                }
                                // Orders with no usable flag are shown as failed, which re-enables
                                // payment.
                                if(StringUtil.isEmpty(compFlag)){
                                    //未判断出
                                    bill.setStatus(-1);
                                    showViewData(bill);
                                }
                                else if(compFlag.equals("1")) {
                                    //支付成功，刷新账单
                                    refresh_order_time_count++;
                                    getBillDetail();
                                }
                                else if(compFlag.equals("3")||compFlag.equals("5")) {
                                    //界面数据更新为支付中
                                    bill.setStatus(-2);
                                    showViewData(bill);
                                }
                                else  if(compFlag.equals("2")) {
                                    //支付失败，修改界面数据为-1
                                    bill.setStatus(-1);
                                    showViewData(bill);
                                }
                                else{
                                    // Any unknown flag value is shown as paying, keeping the pay
                                    // button hidden.
                                    bill.setStatus(-2);
                                    showViewData(bill);
                                }
                            }
                            else{
                                // An empty order list with RespCode "00" is shown as failed.
                                bill.setStatus(-1);
                                showViewData(bill);
                            }
                        }
                        else{
                            //查询结果未知，按付款中显示
                            bill.setStatus(-2);
                            // A bank answer other than "00" is shown as paying with the button
                            // disabled, since the payment may still complete.
                            btn_pay.setEnabled(false);
                            showViewData(bill);
                        }
                    }
                    else{
                        //查询结果未知，按付款中显示
                        bill.setStatus(-2);
                        btn_pay.setEnabled(false);
                        showViewData(bill);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    //查询结果未知，按付款中显示
                    bill.setStatus(-2);
                    btn_pay.setEnabled(false);
                    showViewData(bill);
                }
            }

            @Override
            public void onNetWorkFailure() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                setPayEnableFalse();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                baseHandler.obtainMessage(100014, msg).sendToTarget();
                setPayEnableFalse();
            }

        });
    }
    private void queryOrder(String order_id) {

    }


    /**
     * Shared by every error path: disabling and greying the button together keep its look in step
     * with whether it can be tapped.
     */
    private void setPayEnableFalse(){
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }

    /**
     * Builds a fresh interstitial ad, applies the video settings and starts loading; onADReceive
     * shows it when it arrives, and any exception is only printed.
     */
    protected void loadAd( ) {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the current ad: the old one is closed and destroyed first, the render-failure flag
     * is reset, listeners are attached and the load parameters are set before returning.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);

        // Extra key-value pairs passed to the ad SDK with the load parameters.
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put("custom_key", "interstitial");//开发者自定义key-val
        extraInfo.put("staIn", "com.qq.e.demo");//用户安装应用列表

        extraInfo.put("thrmei","29232329");//设备标识
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(extraInfo);
        iad.setLoadAdParams(params); // 需在loadAD()之前调用
        currentPosId = posId;
        return iad;
    }


    /**
     * The ad's videos play muted both inline and on the detail page.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();

        VideoOption videoOption;

        videoOption = builder
                .setAutoPlayMuted(true)//开启静音
                .setDetailPageMuted(true)
                .build();

        iad.setVideoOption(videoOption);
    }

    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 \uFF01 ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }

        reportBiddingResult(iad);

        // A render failure reported before this callback stops the show; one reported later does
        // not.
        if(mIsLoadAndShow){
            if(isAdValid(mLoadSuccess, iad != null && iad.isValid(), true)&&!isRenderFail){
                mIsLoadAndShow = false;
                iad.show();
            }
        }

    }

    @Override
    public void onVideoCached() {
        DebugUtils.error( "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {

        if(adError != null) {
            DebugUtils.error(adError.getErrorCode() + (adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {
        DebugUtils.error("onADOpened");
    }



    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");

    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error( "onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error( "onRenderFail");
        isRenderFail = true;
    }

    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugUtils.error( "onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l);
    }

    @Override
    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }

    @Override
    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugUtils.error( "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        DebugUtils.error("onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error( "onVideoPageClose");
    }
    /**
     * Reports the bidding win or loss through XwgUtils, then sets a fixed bid of 300 when
     * isNeedSetBidECPM is true.
     */
    private void reportBiddingResult(UnifiedInterstitialAD iAD) {
        XwgUtils.reportBiddingWinLoss(iAD);
        //ECPM胜利上报模版
        if (XwgUtils.isNeedSetBidECPM()) {
            iAD.setBidECPM(300);
        }
    }


    /**
     * Returns isValid unchanged and only logs: a not-loaded ad logs a load-first message;
     * otherwise validity is logged when toasts are not wanted or the ad is invalid. With true,
     * true, true nothing is logged and true is returned.
     */
    public static boolean isAdValid(boolean mLoadSuccess, boolean isValid, boolean needToastWhenInvalid) {
        if (!mLoadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 \uFF01 ");
        } else if (!needToastWhenInvalid || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

    /**
     * Creates the second SDK's interstitial with a listener that shows the ad on the loaded
     * callback, sets its ad version and starts loading; onDestroy releases it.
     */
    private  void loadAd2( ) {
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int i) {
                //广告加载失败
                DebugUtils.error("BeiZisDemo", " onAdFailed " + i);

            }

            @Override
            public void onAdLoaded() {
                //广告加载成功
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                // The ad is shown only when it still exists and reports itself loaded.
                if(null != mInterstitialAd && mInterstitialAd.isLoaded()){
                    mInterstitialAd.showAd(BillDetailActivity.this);
                }
            }

            @Override
            public void onAdShown() {
                //广告展示给用户
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            @Override
            public void onAdClosed() {
                //广告被关闭
                DebugUtils.error("BeiZisDemo", " onAdClosed");
            }

            @Override
            public void onAdClick() {
                //广告被点击
                DebugUtils.error("BeiZisDemo", " onAdClick");
            }

        },5000,0);
        mInterstitialAd.setAdVersion(1); //设置广告版本
        mInterstitialAd.loadAd();

    }

}
