/*
 * Shows one bank-paid bill to a teacher and lets them pay it, keeping the screen in step with the
 * server and the bank. initData draws the bill passed in the Intent, fetches server time into now,
 * and calls getBillDetail. getBillDetail replaces the field bill, saves it to the database, and
 * redraws it. If the status is paying (-2) or failed (-1), it first calls refreshOrder to ask the
 * bank and set the status from the answer. The pay button leads through showOkDialog (pay window
 * check) and a bank_status gate into orderPayData, whose result reloads the bill and notifies
 * BillManagerSubject. The rest loads and shows interstitial ads through the ad SDK callbacks.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selvinia.cc.bean.sql.CardBean;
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

import java.util.List;

/**
 * The activity is the bill callback target, where paySuccess and payFailed both close the screen.
 * It is also the listener for the interstitial ad and its video events. The fields bill, now,
 * is_reload_after_paid and the enabled state of btn_pay are shared by the network callbacks, which
 * all post their results back here.
 */
public class BjnsBillDetailTeacherActivity extends BaseActivity implements BillListener, UnifiedInterstitialADListener , UnifiedInterstitialMediaListener {

    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    RelativeLayout pay_end_time_layout;
    Button btn_pay;
    TextView time;
    TextView pay_total, bill_details, bill_school, bill_student, student_number, tips, pay_time, pay_number, pay_type, status, pay_end_time, bill_number, tv_bill_student;
    TextView bill_xjf_month, bill_subject;
    LinearLayout layout_refund, layout_refund_content;
    /**
     * Read from the Intent extra "be_paid" in initData, with false when the extra is absent.
     */
    boolean is_be_paid = false;
    /**
     * Set to true just before the reload triggered by a bank flag of "1", and reset to false on
     * the next "1". So a later flag of "1" can reload once again.
     */
    boolean is_reload_after_paid = false;//银行返回付款成功后，是否已重新获取过账单详情
    View line;
    View end_line;
    /**
     * Cleared by loadAd and set by onADReceive, then passed to isAdValid as the
     * loaded-successfully argument.
     */
    private boolean mLoadSuccess;
    private UnifiedInterstitialAD iad;
    /**
     * Reset whenever getIAD builds a new ad and set by onRenderFail. While true, onADReceive will
     * not show the ad.
     */
    private boolean isRenderFail;
    /**
     * Records the placement id used for the ad most recently built by getIAD.
     */
    private String currentPosId;
    private BannerNew banner;
    private int refresh_order_time_count;
    /**
     * The bound bank card, read once from the database in initData. orderPayData refuses to pay
     * and offers account opening when it is null.
     */
    private BankCardResultBean resultBean;

    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so the XML root's layout params only take effect once the
        // base class attaches the view.
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail, null);
    }

    @Override
    protected void findViews() {
        // Caches the views the status logic toggles. A few rows, such as pay_line, pay_time_line
        // and layout_xjf_month, are looked up again with findViewById each time they change.
        pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
        pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        time = (TextView) findViewById(R.id.time);
        pay_total = (TextView) findViewById(R.id.pay_total);
        bill_details = (TextView) findViewById(R.id.bill_details);
        bill_school = (TextView) findViewById(R.id.bill_school);
        bill_student = (TextView) findViewById(R.id.bill_student);
        student_number = (TextView) findViewById(R.id.student_number);
        tips = (TextView) findViewById(R.id.tips);
        pay_time = (TextView) findViewById(R.id.pay_time);
        pay_number = (TextView) findViewById(R.id.pay_number);
        pay_type = (TextView) findViewById(R.id.pay_type);
        status = (TextView) findViewById(R.id.status);
        pay_end_time = (TextView) findViewById(R.id.pay_end_time);
        bill_number = (TextView) findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line = findViewById(R.id.end_line);
        bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
        bill_subject = (TextView) findViewById(R.id.bill_subject);
        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
        tv_bill_student = (TextView) findViewById(R.id.tv_bill_student);
        banner = (BannerNew)findViewById(R.id.banner);
    }

    @Override
    protected void setListener() {
        // A tap only opens the confirmation flow. showOkDialog checks the pay window first, and
        // paying starts only from the dialog's OK.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOkDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mInterstitialAd is assigned only in loadAd2, so it can still be null here.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Offers bank account opening. The popup is posted through btn_pay so it is built on the UI
     * thread after work already queued for the view, when layout_center can anchor it.
     */
    protected void showBindBankDesc() {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // A bank_status of 0 blocks opening and shows the "merchant number
                        // disabled" notice instead. Any other value opens GetPhotoTeacher2Activity
                        // with from=BANK_OPEN_HU.
                        if (XwgcApplication.getInstance().bank_status != 0)
                            startActivity(new Intent(BjnsBillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
                        else
                            baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String reason) {

                    }
                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }

    private void showPay(final List<CardBean> cardList) {

        btn_pay.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the title and the fixed student-row label before anything depends on the bill.
        changeCenterContent(getString(R.string.str_bill_deta));

        tv_bill_student.setText(getString(R.string.str_bill_person));
        // Card data is read here once. balanceInquiry reads it again on its own call.
        resultBean = DataBaseUtil.getBankBindData();
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        // Without a "bill" extra nothing is loaded or fetched, and the layout keeps its XML
        // defaults.
        if (bill != null) {
            // These rows are forced visible and the button hidden first. showViewData then sets
            // the real visibility from the status.
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            showViewData(bill);
            // Runs after showViewData, so even an unpaid (0) or failed (-1) bill starts with a
            // grey, disabled button. The button becomes usable again only when getBillDetail's
            // fresh data is drawn.
            setPayEnableFalse();
            // Silent fetch of server time into now. With false, failures show no toast and no
            // account opening follows.
            getDateLine(false);
            getBillDetail();
            //获取开户状态
            XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
        }
    }

    @Override
    public void paySuccess() {
        // The bill callback ends this screen on success. payFailed below does the same.
        finish();
    }

    /**
     * The bill on screen. initData sets it from the Intent and getBillDetail replaces it with the
     * server copy, and every showViewData call here passes this field.
     */
    BillBankBean bill;

    /**
     * 刷新账单界面
     * */
    protected void showViewData(BillBankBean bill) {
        // Redraws every row from the bill's fields. The refund rows are rebuilt first because the
        // status labels below may depend on the same refund fields.
        showRefundView();
        if (!StringUtil.isEmpty(bill.getBill_item().getSubject()))
            bill_subject.setText(bill.getBill_item().getSubject());

        // The student row shows the logged-in user's contact name, looked up by the current user's
        // CCID, not a name taken from the bill.
        Contactinfo student = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (student != null)
            bill_student.setText(student.getName());

        if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null) {
            if (!StringUtil.isEmpty(bill.getBill_item().pay_setting.getName()))
                bill_school.setText(bill.getBill_item().pay_setting.getName());
        }
        bill_number.setText(bill.getBill_id());
        // Child bills fill the details row. When none of them yields month text, the month row and
        // its divider are hidden.
        if (bill != null && bill.childs != null && bill.childs.size() > 0) {
            findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
            bill_details.setText(XwgUtils.getBillSubject(bill.childs));
            String content = XwgUtils.getBillSubjectMonth(bill.childs);
            if (!StringUtil.isEmpty(content)) {
                findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
                findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
                bill_xjf_month.setText(content);
            } else {
                findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
            findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
        }
        // The amount goes through XwgUtils.getBillPay, the same formatting used for the amount
        // sent to the bank in orderPayData.
        pay_total.setText(getString(R.string.str_rmb) + "" + XwgUtils.getBillPay(bill.getAmount()));
        boolean isShowPayTime = false;
        // The status picks the pay-state label, the button's visibility, and whether the paid rows
        // or the deadline row are shown.
        int billStatus = bill.getStatus();
        //账单支付状态status，-3会将此账单删除
        if (billStatus == -3) { //-3
            // finish does not stop this method, so the rest of the rendering still runs on the
            // finishing activity after observers are told the bill is deleted.
            Utils.showToast(getApplicationContext(), "此账单已删除");
            BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
            finish();
        } else if (billStatus == -2) { //支付中
            // Paying: blue "付款中" label, no button, paid-time rows shown.
            pay_type.setText("付款中");
            pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            isShowPayTime = true;
        } else if (billStatus == -1) { //支付失败
            // Failed: pink "付款失败" label and an enabled blue button for retrying. isShowPayTime
            // stays false, so the deadline row is shown instead of paid details.
            pay_type.setText("付款失败");
            btn_pay.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setEnabled(true);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
            pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
        } else if (billStatus == 0) { //未支付
            // Unpaid: no state label, an enabled button and the deadline row.
            btn_pay.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.GONE);
            btn_pay.setEnabled(true);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
            isShowPayTime = false;
        } else if (billStatus == 1) { //已经支付状态
            // A partial or full refund label, when one applies, replaces "已付款" (paid).
            if (!showRefundStatusView())
                pay_type.setText("已付款");
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            isShowPayTime = true;
        } else if (billStatus == 99) {
            // Status 99 gets the "现金支付" (cash payment) label unless a refund label takes its
            // place.
            if (!showRefundStatusView())
                pay_type.setText("现金支付");
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            isShowPayTime = true;
        } else {
            // Any other status hides only the label row and leaves the button as it was.
            pay_type_layout.setVisibility(View.GONE);
        }
        if (isShowPayTime) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);
            // Server times are in seconds. Multiplying by 1000L makes milliseconds in long
            // arithmetic, for example 1600000000 s becomes 1600000000000 ms.
            long payStart = (bill.getBill_item().getPay_start() * 1000L);
            // The JSON string form of the orders, as stored by getBillDetail, is parsed back into
            // order_list. TypeToken keeps the generic element type for Gson.
            if (!StringUtil.isEmpty(bill.getOrder_lists()))
                bill.order_list = new Gson().fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {
                }.getType());
            // The first order is the fallback. The loop replaces it with the first order whose
            // status is "1", so a successful attempt wins over earlier failed ones.
            if (bill.order_list != null && bill.order_list.size() > 0) {
                // 先拿第一个
                BillBankOrderBean payOrder = bill.order_list.get(0);
                // 从所有的子账单中取出支付成功的那条记录
                for (BillBankOrderBean data : bill.order_list) {
                    if (data.getStatus().equals("1")) {
                        payOrder = data;
                        break;
                    }
                }
                long payTime = 0;
                if (payOrder != null) {
                    // The paid time is preferred, and the pay time is used when it is 0 or less.
                    // For example paid_at 0 and pay_at 1700000000 shows the pay time.
                    payTime = payOrder.getPaid_at() > 0 ? payOrder.getPaid_at() : payOrder.getPay_at();
                    pay_number.setText(payOrder.getPay_id());
                }
                long payDate = (payTime * 1000L);
                pay_time.setText(DateUtil.getDateStringHms(payDate));
            } else
                pay_time.setText(DateUtil.getDateStringHms(payStart));
        } else {
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);
            // The deadline uses the hour-minute formatter, while the paid time above uses the one
            // with seconds.
            long payEnd = (bill.getBill_item().getPay_end() * 1000L);
            pay_end_time.setText(DateUtil.getDateStringHm(payEnd));
        }
        // The publish time comes from the bill item's creation time, converted from seconds the
        // same way.
        long publish = (bill.getBill_item().getCreated_at() * 1000L);
        time.setText(DateUtil.getDateStringHm(publish));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payFailed() {
        finish();
    }

    /**
     * 订单支付
     */
    private void orderPayData() {
        // Set before any check, so it is true even when the method returns early for a missing
        // account.
        is_pay_tj = true;
        final String order_id = bill.getOrder_id();
        final String cus_id = XwgcApplication.getInstance().cus_id;
        // An empty customer id means no bank account is known, so the open-account dialog is shown
        // and nothing is sent.
        if (StringUtil.isEmpty(cus_id)) {
            showOpenAccountDialog(BjnsBillDetailTeacherActivity.this, layout_center, getResources().getString(R.string.bjxjf_no_account));
            return;
        }
        if (resultBean != null) {
            // The payment request starts from the bound card's data. The terminal code,
            // transaction abbreviation and in/out values below are fixed and sent as they stand.
            BankBean bankBean = BankUtil.getBankBean(resultBean);
            bankBean.setMercDtTm(DateUtil.getPayDate());
            // Merchant time comes from DateUtil.getPayDate, and the terminal serial is derived
            // from the current user's CCID.
            bankBean.setTermSsn(XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())));
            // The amount sent is the same formatted value the screen shows as the total.
            bankBean.setTranAmt(XwgUtils.getBillPay(bill.getAmount()));
            bankBean.setTermCode("00000000");
            bankBean.setTranAbbr("TRDPAY");
            bankBean.setBankInOut("11");
            String xwg_uuid = XwgUtils.getUserUUID(getApplicationContext());
            String osVersion = Utils.getOsVersion();
            String versionCode = Utils.getVersionCode(BjnsBillDetailTeacherActivity.this);
            String busNo = bill.getBill_item().getBus_no();
            // The button is greyed while the request is in flight. Success re-enables it, and the
            // failure callbacks leave it disabled through setPayEnableFalse.
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            QGHttpRequest.getInstance().orderPayBillTeacher(this, xwg_uuid, busNo, bankBean, order_id, cus_id, osVersion, versionCode, new QGHttpHandler<PlainResultBean>(BjnsBillDetailTeacherActivity.this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    // The bank part is inspected when the code is 0 or the message is empty. For
                    // example code 5 with an empty msg still reads Plain, while code 5 with a
                    // message goes to the else branch.
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // A response code of "00" is treated as success. Observers get
                        // orderPay(order_id, 1), an ad is shown, and the bill is reloaded so the
                        // screen shows the server's new status.
                        if (result.Plain.RespCode.equals("00")) {
                            Utils.showToast(getApplicationContext(), "支付成功");
                            BillManagerSubject.getInstance().orderPay(order_id, 1);
                            XwgUtils.showAd2(BjnsBillDetailTeacherActivity.this, "shoujiaofei");
                            getBillDetail();
                        } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                            // These message codes lead to a dialog for updating the ID card or
                            // bank customer data. Unlike the generic branch below, they post no
                            // failed notification to observers.
                            if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                //ANA9001客户信息不完整或证件有效期已超期
                                showUpdateIDCardMessage("ANA9001");
                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                //709	客户证件有效期已超期
                                showUpdateIDCardMessage("709");
                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                //809	客户信息不完整且证件有效期已超期
                                showUpdateIDCardMessage("809");
                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                //客户信息不完整，是否确定补录信息？
                                showUpdateBanKUserMessage();
                            } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            } else {
                                // The bank message is first mapped through
                                // XwgUtils.getBjnsBankMessage. When that returns empty, the raw
                                // bank text is shown.
                                String refundMsg = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                if (!StringUtil.isEmpty(refundMsg)) {
                                    baseHandler.obtainMessage(100014, refundMsg).sendToTarget();
                                } else
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                BillManagerSubject.getInstance().orderPay(order_id, 2);
                            }
                        } else {
                            // A non-success code with no bank message gets the generic "支付失败"
                            // (payment failed) text and notifies observers with 2.
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                            BillManagerSubject.getInstance().orderPay(order_id, 2);
                        }
                    } else {
                        // Non-zero code with a message: the server's text is shown and observers
                        // are told the payment failed.
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                        BillManagerSubject.getInstance().orderPay(order_id, 2);
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    // After a network failure the button stays disabled, since the payment's
                    // outcome is unknown.
                    setPayEnableFalse();
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    setPayEnableFalse();
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onFailed(String error) {
                    setPayEnableFalse();
                    // Only errors containing the server-error phrase get the "银行服务暂时不可用" (bank
                    // service temporarily unavailable) notice. Other failure texts post nothing
                    // here.
                    if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }
            });
        } else {
            showOpenAccountDialog(BjnsBillDetailTeacherActivity.this, layout_center, getResources().getString(R.string.bjxjf_no_account));
        }
    }

    private void showOkDialog() {
        // Checks the pay window before offering the confirm dialog. Any exception, for example
        // from parsing the time, is only logged and no dialog appears.
        try {
            if (StringUtil.isEmpty(now)) {
                // When the server time has not arrived or failed, the device's local date string
                // is used instead.
                now = DateUtil.getDateNowYMD22();
            }
            // The window is checked only when a positive pay end exists. A missing or zero end
            // lets the confirmation show directly.
            if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                // getTimedate22 parses the server time string into milliseconds, so it can be
                // compared with the bill times converted from seconds.
                long nowLong = DateUtil.getTimedate22(now);
                long endLong = bill.getBill_item().getPay_end() * 1000L;
                long startLong = bill.getBill_item().getPay_start() * 1000L;


                String start = DateUtil.getDateStringYMD(startLong);
                String end = DateUtil.getDateStringYMD(endLong);

                // 未到支付开始时间
                if (nowLong < startLong && startLong > 0) {
                    String msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), start, end);
                    baseHandler.obtainMessage(100014, msg).sendToTarget();
                    return;
                }

                // Too late: a now after the end shows the window message. A zero end never reaches
                // here because of the check above.
                if (nowLong > endLong && endLong > 0) {
                    String msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), start, end);
                    baseHandler.obtainMessage(100014, msg).sendToTarget();
                    return;
                }
            }

            // The confirm dialog's OK goes through the same bank_status gate as the other pay
            // paths before orderPayData.
            PopupWindowUtil.getInstance().initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    if (XwgcApplication.getInstance().bank_status != 0)
                        orderPayData();
                    else
                        baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法支付").sendToTarget();
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String reason) {

                }
            }, "", "是否确定支付此账单?", "确定");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(final Context context, View view, String dialog) {
        // A single-button popup whose OK dismisses it and then runs the open-account gate on
        // bank_status.
        final PopupWindowUtil utils = PopupWindowUtil.getInstance();
        utils.initOkView(context, view, "", dialog, new OKListenter() {
            @Override
            public void okClick() {
                utils.dismissPopuWindow();
                if (XwgcApplication.getInstance().bank_status != 0)
                    startActivity(new Intent(BjnsBillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
                else
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String reason) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 退款
     */
    private void showRefundView() {
        // Refund rows appear only for refund status 11 or 12 with at least one refund and a
        // positive refunded amount. Any other case hides the whole section.
        try {
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
                if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // The section is cleared first so repeated showViewData calls do not stack
                    // duplicate rows.
                    layout_refund_content.removeAllViews();
                    for (RefundBean data : bill.refunds) {
                        // Each refund becomes a row plus a divider. A null entry still adds an
                        // empty row and its divider.
                        RelativeLayout relativeLayout = new RelativeLayout(this);
                        if (data != null) {
                            TextView title = new TextView(this);
                            StringBuilder tile = new StringBuilder();
                            tile.append(getString(R.string.str_refund_amount_1));
                            // The title reads as the refund label plus the formatted amount and
                            // "元", with the note in parentheses when present.
                            tile.append(XwgUtils.getBillPay(data.amount) + "元");
                            if (!StringUtil.isEmpty(data.note))
                                tile.append("(" + data.note + ")");

                            title.setTextColor(getResources().getColor(R.color.DarkText));
                            title.setGravity(Gravity.CENTER_VERTICAL);
                            title.setText(tile.toString());
                            title.setTextSize(15);

                            RelativeLayout.LayoutParams leftpara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            leftpara.addRule(RelativeLayout.CENTER_VERTICAL);
                            // setMargins takes pixels, so this is a fixed 230 px right margin that
                            // keeps the title clear of the right-aligned date.
                            leftpara.setMargins(0, 0, 230, 0);
                            relativeLayout.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
                            relativeLayout.addView(title, leftpara);

                            TextView more = new TextView(this);
                            // The refund time is converted from seconds to milliseconds before
                            // formatting.
                            long publish = (data.refunded_at * 1000L);
                            more.setText("" + DateUtil.getDateString(publish));
                            more.setTextSize(15);
                            more.setTextColor(getResources().getColor(R.color.darkGray));
                            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            para.addRule(RelativeLayout.CENTER_VERTICAL);
                            relativeLayout.addView(more, para);
                        }
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(relativeLayout, linearLayoutParams);


                        View line_fat = new View(this);
                        line_fat.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                        // The divider's padding uses a dimension resource, and its height is the
                        // one_dp dimension.
                        int width = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                        line_fat.setPadding(width, 0, width, 0);
                        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                        layout_refund_content.addView(line_fat, lineparams);
                    }
                } else {
                    layout_refund.setVisibility(View.GONE);
                }
            } else {
                layout_refund.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while building rows is only logged, which can leave the section partly
            // filled.
            e.printStackTrace();
        }
    }

    /**
     * 显示退款状态
     */
    private boolean showRefundStatusView() {
        // Returns true only when it wrote a refund label: 11 gives "部分退款" (partial refund) and 12
        // gives "已退款" (refunded), both requiring a positive refund amount. Callers use false to
        // write their default label.
        if (bill != null && bill.getRefunds_amount() > 0) {
            if (bill.getRefunds_status() == 11) {
                pay_type.setText("部分退款");
                return true;
            } else if (bill.getRefunds_status() == 12) {
                pay_type.setText("已退款");
                return true;
            }
        }
        return false;
    }

    public void showOpenAccountDialog(Context context, View view, String msg) {
        // Always anchored to layout_center. OK dismisses the popup, then opens the account flow or
        // shows the disabled-merchant notice depending on bank_status.
        final PopupWindowUtil utils = PopupWindowUtil.getInstance();
        utils.initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                utils.dismissPopuWindow();
                if (XwgcApplication.getInstance().bank_status != 0)
                    startActivity(new Intent(BjnsBillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
                else
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String reason) {

            }
        }, "", msg, "确定");
    }

    /**
     * Server time string from getDateLine, empty until that call succeeds. showOkDialog parses it
     * with DateUtil.getTimedate22, and gotoOpenBank requires it.
     */
    private String now;

    /**
     * 获取系统时间
     */
    private void getDateLine(final boolean is_fource) {
        // is_fource is handed to the request handler and also decides whether failures toast and
        // whether success continues to gotoOpenBank.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, is_fource) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if (result != null && result.list != null) {
                    // result.list holds a single ServerTime, whose now value replaces the field.
                    ServerTime time = result.list;
                    now = time.getNow();
                    if (is_fource)
                        gotoOpenBank();
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (is_fource)
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                if (is_fource)
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 开户
     */
    private void gotoOpenBank() {
        // Opening an account requires the server time to be known. With now empty this does
        // nothing.
        if (!StringUtil.isEmpty(now)) {
            if (XwgcApplication.getInstance().bank_status != 0)
                startActivity(new Intent(this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
            else
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
        }
    }

    boolean is_pay_tj;

    /**
     * 更新证件信息
     */
    public void showUpdateIDCardMessage(final String msgCode) {
        // The dialog text is chosen by bank code, and a null, empty or unknown code gets the
        // generic expired-ID text. OK passes the same code to UpdateIDCardTeacherActivity.
        String msg = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            if (msgCode.equals("ANA9001")) {
                msg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                msg = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                msg = "客户信息不完整且证件有效期已超期，是否更新身份证信息并前往补录信息？";
            } else {
                msg = "证件有效期已超期，是否更新身份证信息？";
            }
        } else {
            msg = "证件有效期已超期，是否更新身份证信息？";
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(BjnsBillDetailTeacherActivity.this, msgCode);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String reason) {

            }
        }, "", msg, "确定");
    }

    /**
     * 更新银行预留信息
     */
    public void showUpdateBanKUserMessage() {

        // OK opens BankKHXXBLTeacherActivity to supplement the customer data the bank reported as
        // incomplete.
        PopupWindowUtil.getInstance().initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLTeacherActivity.actionStart(BjnsBillDetailTeacherActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String reason) {

            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");
    }

    /**
     * Asks the bank about this order and derives the bill status from the answer. Only a "1" flag
     * triggers a full reload, once; every other outcome redraws the local bill with the new status.
     */
    private void refreshOrder() {
        // The query is keyed by the user UUID and this bill's order id. Every outcome below either
        // reloads once or sets a local status and redraws.
        QGHttpRequest.getInstance().refreshOrderBjnsTeacher(BjnsBillDetailTeacherActivity.this, XwgUtils.getUserUUID(getApplicationContext()), bill.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(BjnsBillDetailTeacherActivity.this, true) {
            @Override
            public void onGetDataSuccess(BjnsPayResResultBean result) {
                try {
                    // If the envelope is unusable (null result, non-zero code, missing res or
                    // empty RespCode), the bill falls to paying (-2) with the button disabled.
                    if (result != null && result.code == 0 && result.res != null && !StringUtil.isEmpty(result.res.getRespCode())) {
                        if (result.res.getRespCode().equals("00")) {
                            //RespCode 应答状态码 Y
                            String comFlag = "";
                            if (result.res.getList() != null && result.res.getList().size() > 0) {
                                // The first order flagged "1" wins and stops the loop. Otherwise
                                // the last non-empty flag is kept: flags ["2","3"] give "3", and
                                // ["2","1"] give "1".
                                for (int i = 0; i < result.res.getList().size(); i++) {
                                    BjnsPayResOrderBean data = (BjnsPayResOrderBean) result.res.getList().get(i);
                                    if (data != null && !StringUtil.isEmpty(data.getCompFlag())) {
                                        // compFlag 成功：1，失败：2
                                        if (data.getCompFlag().equals("1")) {
                                            comFlag = data.getCompFlag();
                                            break;
                                        } else {
                                            comFlag = data.getCompFlag();
                                        }
                                    }

                                }
                                // Flag mapping: "1" reloads the bill from the server once; if the
                                // server still holds it as paying or failed, it shows as paying.
                                // "2" marks it failed (-1), which shows the pay button again. "3",
                                // "5" and any other value mark it still paying (-2). When no order
                                // carries a usable flag, or the list is empty, the bill is treated
                                // as failed.
                                if (!StringUtil.isEmpty(comFlag)) {
                                    if (comFlag.equals("1")) {
                                        // Trace: the first "1" sets the flag and reloads. If the
                                        // server then still says -2 or -1, refreshOrder runs
                                        // again, and the second "1" clears the flag and shows
                                        // paying without another reload.
                                        if (!is_reload_after_paid) {
                                            is_reload_after_paid = true;
                                            getBillDetail();
                                        } else {
                                            is_reload_after_paid = false;
                                            bill.setStatus(-2);
                                            showViewData(bill);
                                        }
                                    } else if (comFlag.equals("3") || comFlag.equals("5")) {
                                        bill.setStatus(-2);
                                        showViewData(bill);
                                    } else if (comFlag.equals("2")) {
                                        bill.setStatus(-1);
                                        showViewData(bill);
                                    } else {
                                        bill.setStatus(-2);
                                        showViewData(bill);
                                    }
                                } else {
                                    bill.setStatus(-1);
                                    showViewData(bill);
                                }
                            } else {
                                bill.setStatus(-1);
                                showViewData(bill);
                            }
                        } else {
                            // A RespCode other than "00" keeps the bill as paying. The button is
                            // disabled, though the -2 branch hides it anyway.
                            bill.setStatus(-2);
                            btn_pay.setEnabled(false);
                            showViewData(bill);
                        }
                    } else {
                        bill.setStatus(-2);
                        btn_pay.setEnabled(false);
                        showViewData(bill);
                    }
                } catch (Exception e) {
                    // Any exception while reading the answer falls back to the same paying state
                    // with the button disabled.
                    e.printStackTrace();
                    bill.setStatus(-2);
                    btn_pay.setEnabled(false);
                    showViewData(bill);
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Dismisses the shared loading dialog, then toasts and disables paying because the
                // order's state is unknown.
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                setPayEnableFalse();
            }

            @Override
            public void onNetWorkTimeOut() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                setPayEnableFalse();
            }

            @Override
            public void onFailed(String msg) {
                // The failure text from the handler is shown, and paying stays disabled.
                super.onFailed(msg);
                baseHandler.obtainMessage(100014, msg).sendToTarget();
                setPayEnableFalse();
            }
        });
    }

    /**
     * Reloads the bill from the server by order id under the loading dialog. This is the only
     * place the field bill is replaced after initData.
     */
    private void getBillDetail() {
        String xwg_uuid = XwgUtils.getUserUUID(getApplicationContext());
        final String order_id = bill.getOrder_id();
        // The loading dialog is dismissed on success, failure, network failure and timeout. The failure
        // paths also disable paying because the bill status is unknown.
        dialog.loading();
        QGHttpRequest.getInstance().getBillDetailTeacher(this, xwg_uuid, order_id, new QGHttpHandler<BillListDetailBean>(this, true) {
            @Override
            public void onGetDataSuccess(BillListDetailBean result) {
                dialog.dismissDialog();
                if (result != null && result.code == 0 && result.item != null) {
                    // The string forms of the orders and bill item are refreshed from the parsed
                    // objects. That way the database copy and showViewData's parse of order_lists
                    // match the new data.
                    bill = result.item;
                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));
                    }
                    if (bill.getBill_item() != null) {
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    }
                    //刷新账单同时更新DB
                    DBHelper.saveOrUpdateBill(bill);

                    // 付款中或付款失败时查询订单状态
                    if (bill.status == -2 || bill.status == -1) {
                        refreshOrder();
                    } else {
                        showViewData(bill);
                    }
                } else {
                    // A non-zero code or missing item disables paying and shows the server
                    // message, or "获取账单详情失败" (failed to get bill details) when there is none.
                    if (!StringUtil.isEmpty(result.msg)) {
                        setPayEnableFalse();
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    } else {
                        setPayEnableFalse();
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                dialog.dismissDialog();
                setPayEnableFalse();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                dialog.dismissDialog();
                setPayEnableFalse();

            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                dialog.dismissDialog();
                setPayEnableFalse();
            }
        });
    }

    /**
     * Created during field initialisation with this activity and shared by getBillDetail and
     * refreshOrder, so either can dismiss it.
     */
    LoadingDialog dialog = new LoadingDialog(this);

    //禁用支付按钮
    private void setPayEnableFalse() {
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }


    /**
     * Cleared after the first show, so later onADReceive calls load without showing again.
     */
    private boolean mIsLoadAndShow = true;//是否是加载后立即展示，用于区分load接口和loadAndShow接口

    // 加载广告
    protected void loadAd() {
        // Each load builds a fresh ad object and resets the success flag. Exceptions from the SDK
        // are only logged.
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UnifiedInterstitialAD getIAD() {
        // A previous ad is closed and destroyed before being replaced, and the render-fail flag is
        // reset for the new one.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(BjnsBillDetailTeacherActivity.this, posId, this);
        iad = new UnifiedInterstitialAD(BjnsBillDetailTeacherActivity.this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        // The activity receives the video events, and the load params come from Utils for the
        // "interstitial" slot.
        iad.setMediaListener(BjnsBillDetailTeacherActivity.this);
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    /**
     * 设置视频播放参数
     */
    private void setVideoOption() {
        // Video plays muted both on autoplay and on the detail page.
        final boolean initMute = true;//是否需要初始化静音
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption vOption = builder.build();
        VideoOption option = builder.setAutoPlayMuted(initMute).setDetailPageMuted(initMute).build();
        iad.setVideoOption(option);
    }

    private InterstitialAd mInterstitialAd ;
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error(
                "onADReceive eCPMLevel = " + iad.getECPMLevel()
                        + ", ECPM: " + iad.getECPM()
                        + ", videoduration=" + iad.getVideoDuration()
                        + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
                        + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            // 如果选择了使用自定义的下载二次确认弹窗，则需要设置回调接口
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        // 上报竞价结果
        reportBiddingResult(iad);
        // 加载后立即展示广告
        if (mIsLoadAndShow) {
            // mLoadSuccess was just set to true, so the result rests on iad being non-null and
            // valid.
            if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null)
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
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
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        // Blocks the show in onADReceive for this ad until getIAD builds a new one.
        DebugUtils.error("onRenderFail");
        isRenderFail = true;
    }

    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }

    @Override
    public void onVideoReady(long duration) {
        DebugUtils.error("onVideoReady, duration = " + duration);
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
        DebugUtils.error("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }
    // ============================以下为竞价代码==================================
    public static boolean USE_CUSTOM_DIALOG;//是否需要自定义弹窗
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
            // 自定义下载二次确认弹窗
        }
    };

    private void reportBiddingResult(UnifiedInterstitialAD iad) {
        // Reports the bidding result for the ad, then sets a bid ECPM only when
        // XwgUtils.isNeedSetBidECPM says so.
        XwgUtils.reportBiddingWinLoss(iad);
        if(XwgUtils.isNeedSetBidECPM()) iad.setBidECPM(300);
    }

    /**
     * @param isLoadByLoadMethod 广告是否已加载成功
     */
    public static boolean isAdValid(boolean isLoadByLoadMethod, boolean isAdAvailable, boolean needUpdate) {
        // Returns isAdAvailable in every case, and the other two arguments only choose the log
        // line. For example, (false, true, true) logs the load-first warning and still returns
        // true.
        if (!isLoadByLoadMethod) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!needUpdate || !isAdAvailable) {
            DebugUtils.error("广告" + (isAdAvailable ? "有效" : "无效"));
        }
        return isAdAvailable;
    }

    protected String getPosId() {
        // Protected so a subclass can supply a different placement id, which getIAD reads each
        // time it builds an ad.
        return "9087898675174456";
    }

    private void loadAd2() {
        // A second interstitial, keyed by Constants.SPACE_ID_INTERSTITIAL, that is shown as soon
        // as it reports loaded. onDestroy releases it.
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int error) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + error);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(BjnsBillDetailTeacherActivity.this);
                }
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " onAdClosed");
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " onAdClick");
            }
        }, 5000L, 0);
        mInterstitialAd.setAdVersion(1);
        mInterstitialAd.loadAd();
    }
    /**
     * 余额查询
     */
    private void balanceInquiry() {
        // Reads the bound card fresh from the database rather than using resultBean. The "WEQUBAL"
        // request is built with the same in/out value as the payment.
        final BankCardResultBean bindBank = DataBaseUtil.getBankBindData();
        if (bindBank != null) {
            BankBean bankBean = BankUtil.getBankBean(bindBank);
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            String xwg_uuid = XwgUtils.getUserUUID(getApplicationContext());
            btn_pay.setEnabled(false);
            QGHttpRequest.getInstance().balanceInquiry(this, xwg_uuid, bankBean, new QGHttpHandler<PlainResultBean>(BjnsBillDetailTeacherActivity.this, false) {//WEQUBAL
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_pay.setEnabled(true);
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // A "00" answer leads to the confirm dialog, and if building that dialog
                        // throws, payment starts directly. A non-"00" answer without a message
                        // shows nothing.
                        if (result.Plain != null && result.Plain.RespCode.equals("00")) {
                            try {
                                showPayDialog();
                            } catch (Exception e) {
                                orderPayData();
                            }
                        } else if (result.Plain != null && !StringUtil.isEmpty(result.Plain.Message)) {
                            btn_pay.setEnabled(true);
                            baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Request failures still lead to the confirm dialog, so the balance check does
                    // not block paying.
                    btn_pay.setEnabled(true);
                    showPayDialog();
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
        } else {
            // Without a bound card the user is offered account opening. This OK has no bank_status
            // check, unlike the other opening paths.
            PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    startActivity(new Intent(BjnsBillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String reason) {

                }
            }, "", "您暂未开通电子账户，请先开通电子账户再支付该账单。是否开通电子账户?", "确定");
        }
    }

    public void showPayDialog() {
        // The same confirmation as showOkDialog's, without the pay window check, leading through
        // the bank_status gate to orderPayData.
        PopupWindowUtil.getInstance().initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                if (XwgcApplication.getInstance().bank_status != 0)
                    orderPayData();
                else
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法支付").sendToTarget();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String reason) {

            }
        }, "", "是否确定支付此账单?", "确定");
    }
    /**
     * 去充值
     */
    public void showReqchargeDialog() {

        // Opens the recharge screen with request code 1001. Its result reaches onActivityResult,
        // which here only calls super.
        PopupWindowUtil.getInstance().initCancelOkCenterView(BjnsBillDetailTeacherActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                startActivityForResult(new Intent(BjnsBillDetailTeacherActivity.this, ReChargeTeacherActivity.class), 1001);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String reason) {

            }
        }, "", "您的余额不足，是否充值后再继续支付此账单?", "充值");
    }

    private void queryOrder(String paseToken) {
    }

}
