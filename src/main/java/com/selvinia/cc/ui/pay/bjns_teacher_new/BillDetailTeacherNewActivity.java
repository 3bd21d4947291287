/*
 * Shows one fee bill to the teacher-side user and lets them pay it from a bank electronic account.
 * initData draws the bill passed in the intent, then getBillDetail replaces it with the server
 * copy, saves it through DBHelper and redraws it with showViewData; a bill with status -2 or -1 is
 * first checked by refreshOrder, which maps the bank's order flags to a local status before
 * redrawing. The pay button leads through showOkDialog, which checks the pay window against the
 * server date held in now, to showPayDialog and then orderPayData, which posts the payment and
 * fetches the detail again on bank success. The fields bill, now and is_reload_after_paid are
 * shared by these asynchronous callbacks, and the pay button stays disabled from initData until a
 * fresh unpaid or failed bill is drawn. The class also takes interstitial ad callbacks and can
 * load ads through two ad libraries.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * BillListener callbacks close the screen, the two interstitial listener interfaces are answered
 * by the ad callbacks further down, and the click listener handles the pay and cancel buttons.
 */
public class BillDetailTeacherNewActivity extends BaseActivity implements BillListener, UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener,View.OnClickListener {
    /**
     * Read only in onADReceive, where true attaches DOWNLOAD_CONFIRM_LISTENER to the loaded ad;
     * being static and not final, a change here applies to every instance of the screen.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    /**
     * The callback body is empty, so once attached, a download confirmation request from the ad
     * library is received and not acted on by this class.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

        }

    };
    /**
     * Current interstitial from the first ad library; getIAD closes and destroys the previous
     * object before it assigns a new one.
     */
    private UnifiedInterstitialAD iad;
    private BannerNew banner;
    private int refresh_order_time_count;

    TextView tv_bill_student;
    /**
     * Starts as the intent extra "bill", is replaced by the server item in getBillDetail, and has
     * its status changed in memory by refreshOrder before each redraw; refreshOrder does not write
     * that change back to DBHelper.
     */
    BillBankBean bill;
    TextView bill_student, bill_school, bill_details, pay_total, bill_number, bill_xjf_month;
    LinearLayout layout_oprate;
    LinearLayout layout_expire;
    Button btn_pay, btn_cancel;
    TextView time, pay_type, tips, student_number, status, pay_time, pay_number, pay_end_time, bill_subject;
    RelativeLayout pay_time_layout, pay_number_layout, pay_type_layout, pay_end_time_layout;
    View line, end_line;
    /**
     * is_be_paid comes from the "be_paid" intent extra with false as default; is_pay_tj is set to
     * true as soon as orderPayData starts.
     */
    boolean is_be_paid = false, is_pay_tj;
    /**
     * Makes a bank "1" result in refreshOrder alternate: the first time it triggers one
     * getBillDetail, the second time it is reset and the bill is drawn as paying, so getBillDetail
     * and refreshOrder cannot call each other without end.
     */
    boolean is_reload_after_paid = false;//银行返回付款成功后，是否已重新获取过账单详情
    /**
     * Built with this activity at field initialisation; getBillDetail shows it and each of its
     * callbacks dismisses it, while refreshOrder never shows it.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Bank binding read from the local database once in initData; orderPayData treats null as no
     * account and offers to open one.
     */
    private BankCardResultBean resultBean;
    LinearLayout layout_refund, layout_refund_content;
    /**
     * Server date string set by getDateLine; showViewData and showOkDialog fall back to the device
     * date from DateUtil.getDateNowYMD22 while it is still empty, and once set it is not replaced
     * by the fallback.
     */
    private String now;
    /**
     * Captured in findViews before any status colour is applied, so status 1 can restore the
     * layout's own colour after an earlier draw made the text blue for -2 or pink for -1.
     */
    private ColorStateList payTypeDefaultColors;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_2, null);
    }

    /**
     * Caches every view used by initData and showViewData; those methods dereference these fields,
     * so they need this lookup to have run first.
     */
    @Override
    protected void findViews() {
        tv_bill_student = (TextView) findViewById(R.id.tv_bill_student);
        // The title label text is set in code here rather than taken from the layout.
        tv_bill_student.setText(getString(R.string.str_bill_student_1));
        layout_oprate = (LinearLayout) findViewById(R.id.layout_oprate);
        layout_expire = (LinearLayout) findViewById(R.id.layout_expire);
        pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
        pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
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
        // Taken straight after the lookup, before showViewData has recoloured pay_type.
        payTypeDefaultColors = pay_type.getTextColors();
        status = (TextView) findViewById(R.id.status);
        pay_end_time = (TextView) findViewById(R.id.pay_end_time);
        bill_number = (TextView) findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line = findViewById(R.id.end_line);
        bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
        bill_subject = (TextView) findViewById(R.id.bill_subject);
        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
        banner = (BannerNew) findViewById(R.id.banner);
    }


    /**
     * Both buttons go to onClick, which tells them apart by view id.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Releases the ad object created by loadAd2 when the screen is torn down; it is null if
     * loadAd2 never ran.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sets the title, loads the bank binding, takes the bill from the intent, draws it, then
     * starts the server-time and bill-detail requests whose callbacks redraw the screen later.
     */
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_deta));
        // Read once, so a binding made after this screen opened is not seen by orderPayData until
        // the activity is created again.
        resultBean = DataBaseUtil.getBankBindData();
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        // With no "bill" extra the method returns here, leaving the inflated layout as it is and
        // starting no network request.
        if (bill == null) {
            return;
        }
        // Baseline before the first draw: payment rows visible, buttons and tip hidden;
        // showViewData then shows or hides them by status.
        pay_time_layout.setVisibility(View.VISIBLE);
        pay_number_layout.setVisibility(View.VISIBLE);
        pay_type_layout.setVisibility(View.VISIBLE);
        findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
        btn_pay.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);

        // The intent copy is drawn first so the screen has content while the server copy is
        // loading.
        showViewData(bill);
        // Runs after showViewData, so even a status 0 or -1 bill from the intent keeps a grey,
        // disabled pay button until getBillDetail or refreshOrder draws the server state.
        setPayEnableFalse();
        // false keeps the time request silent on network errors and stops it from opening the
        // account screen when it succeeds.
        getDateLine(false);
        getBillDetail();
        // Copies the stored "bank_id_status", default 1, into the shared application object; a
        // value of 0 blocks paying in showPayDialog and opening an account in
        // showOpenAccountDialog and gotoOpenBank.
        XwgcApplication.getInstance().bank_status=SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);

    }

    /**
     * Both BillListener outcomes close this screen; payFailed below does the same.
     */
    @Override
    public void paySuccess() {
        finish();
    }

    /**
     * Maps one bill onto the layout: header fields, refund rows, a status-driven switch for
     * buttons and the pay type label, then either the paid rows or the deadline row, then the
     * expiry panel. Any exception is printed and leaves the screen partly updated.
     */
    protected void showViewData(BillBankBean bill) {
        try {
            // Refund rows are rebuilt first so that showRefundStatusView, called from the switch,
            // labels a bill whose refund rows are already in place.
            showRefundView();
            // Chooses between the paid rows (time and number) and the unpaid deadline row further
            // down, and also feeds the expiry check at the end.
            boolean is_show_pay_info = false;
            if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) {
                bill_subject.setText(bill.getBill_item().getSubject());
            }

            // The student name comes from the locally stored contact for the current user's CCID,
            // not from the bill.
            Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
            if (contactinfo != null) {
                bill_student.setText(contactinfo.getName());
            }
            if (bill != null && bill.getBill_item() != null && bill.getBill_item().pay_setting != null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())) {
                bill_school.setText(bill.getBill_item().pay_setting.getName());
            }

            bill_number.setText(bill.getBill_id());
            // The details row appears only when the bill has child items; the month row appears
            // only when XwgUtils.getBillSubjectMonth returns a non-empty string for them.
            if (bill.childs != null && bill.childs.size() > 0) {
                findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
                bill_details.setText(XwgUtils.getBillSubject(bill.childs));
                String month = XwgUtils.getBillSubjectMonth(bill.childs);
                if (!StringUtil.isEmpty(month)) {
                    findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
                    findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
                    bill_xjf_month.setText(month);
                } else {
                    findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                    findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
            }
            // The amount passes through XwgUtils.getBillPay and gets the unit string from
            // resources appended.
            pay_total.setText(XwgUtils.getBillPay(bill.getAmount()) + getString(R.string.str_xwg_449));
            // Unlisted status values only hide the pay type row and leave the buttons as earlier
            // code set them.
            switch (bill.getStatus()) {
                // finish() does not return from this method, so the code after the switch still
                // runs on the closing screen.
                case -3://账单删除
                    Utils.showToast(getApplicationContext(), "此账单已删除");
                    BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
                    finish();
                    break;
                // refreshOrder also maps every pending or unclear bank answer to this status,
                // which hides both buttons.
                case -2://账单操作中
                    pay_type.setText("付款中");
                    pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    is_show_pay_info = true;
                    break;
                // Together with -1 below, one of the two statuses that show an enabled blue pay
                // button.
                case 0://未付款
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    pay_type_layout.setVisibility(View.GONE);
                    is_show_pay_info = false;
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    break;
                // showRefundStatusView may already have written a refund label; the plain paid
                // label is used only when it returns false.
                case 1: //已付款
                    pay_type.setTextColor(payTypeDefaultColors);
                    if (!showRefundStatusView()) {
                        pay_type.setText("已付款");
                    }
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    is_show_pay_info = true;
                    break;
                // Same layout as paid but with the cash label; the pay time shown further down is
                // the bill's creation time.
                case 99: //现金付款
                    if (!showRefundStatusView()) {
                        pay_type.setText("现金支付");
                    }
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    is_show_pay_info = true;
                    break;
                // The failed label is shown in pink and the pay button is enabled again so the
                // bill can be paid once more.
                case -1://账单支付失败 --- > 账单支付错误
                    pay_type.setText("付款失败");
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setEnabled(true);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    pay_type_layout.setVisibility(View.VISIBLE);
                    pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
                    is_show_pay_info = false;
                    break;
                default:  //其他状态
                    pay_type_layout.setVisibility(View.GONE);
                    break;
            }
            // Paid, paying and cash bills show when and under which pay id they were paid; the
            // deadline row is hidden for them.
            if (is_show_pay_info) {
                pay_time_layout.setVisibility(View.VISIBLE);
                pay_number_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
                findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
                pay_end_time_layout.setVisibility(View.GONE);
                end_line.setVisibility(View.GONE);
                // Server times are seconds and are scaled to milliseconds for DateUtil, so
                // 1,600,000,000 becomes 1,600,000,000,000; without a bill item the value stays 0.
                long created_time = bill.getBill_item() != null ? bill.getBill_item().getCreated_at() * 1000L : 0;
                // order_lists holds the orders as a JSON string; when present it is parsed into
                // order_list, replacing whatever list the object carried, which keeps the copy
                // read back from DBHelper usable.
                if(!StringUtil.isEmpty(bill.getOrder_lists())){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BillBankOrderBean>>() {
                    }.getType();
                    bill.order_list = gson.fromJson(bill.getOrder_lists(), listType);
                }
                // The first order with status "1" is used, otherwise the first in the list; for
                // orders with status "0", "1", "1" the second one is taken.
                if (bill.order_list != null && bill.order_list.size() > 0) {
                    BillBankOrderBean order = bill.order_list.get(0);
                    for (BillBankOrderBean child : bill.order_list) {
                        if (child.getStatus().equals("1")) {
                            order = child;
                            break;
                        }
                    }
                    long paid_time = 0;
                    if (order != null) {
                        // paid_at is preferred and pay_at is used only when paid_at is 0 or less;
                        // the chosen value is still in seconds here.
                        paid_time = order.getPaid_at() > 0 ? order.getPaid_at() : order.getPay_at();
                        // The pay number row is shown only when the chosen order has a non-empty
                        // pay id.
                        if (!StringUtil.isEmpty(order.getPay_id())) {
                            pay_number_layout.setVisibility(View.VISIBLE);
                            pay_number.setText(order.getPay_id());
                        } else {
                            pay_number_layout.setVisibility(View.GONE);
                        }
                    } else {
                        pay_number_layout.setVisibility(View.GONE);
                    }
                    // Scaled after the choice, so an order with neither time set shows the
                    // formatted value of 0.
                    paid_time = paid_time * 1000L;
                    // Cash bills use the creation time instead of an order time.
                    if (bill.status != 99) {
                        pay_time.setText(DateUtil.getDateStringHms(paid_time));
                    } else if (bill.getBill_item() != null) {
                        pay_time.setText(DateUtil.getDateStringHms(created_time));
                    }
                } else {
                    // With no orders at all, the creation time is shown and the pay number row is
                    // hidden.
                    if (bill.getBill_item() != null) {
                        pay_time.setText(DateUtil.getDateStringHms(created_time));
                    }
                    pay_number_layout.setVisibility(View.GONE);
                }
            } else {
                // Unpaid or failed bills hide the paid rows and show the pay deadline, formatted
                // to the minute.
                pay_time_layout.setVisibility(View.GONE);
                pay_number_layout.setVisibility(View.GONE);
                findViewById(R.id.pay_line).setVisibility(View.GONE);
                findViewById(R.id.pay_time_line).setVisibility(View.GONE);
                pay_end_time_layout.setVisibility(View.VISIBLE);
                end_line.setVisibility(View.VISIBLE);
                if (bill.getBill_item() != null) {
                    long pay_end = bill.getBill_item().getPay_end() * 1000L;
                    pay_end_time.setText(DateUtil.getDateStringHm(pay_end));
                }
            }
            // The time row at the top always reflects when the bill was created, whatever its
            // status.
            if (bill.getBill_item() != null) {
                long time = bill.getBill_item().getCreated_at() * 1000L;
                this.time.setText(DateUtil.getDateStringHm(time));
            }
            // getDateLine is asynchronous, so the first draw usually runs on the device date and
            // later draws on the server date.
            if (StringUtil.isEmpty(now)) {
                now = DateUtil.getDateNowYMD22();
            }
            // The expiry panel can appear only when the bill has a deadline above 0; otherwise the
            // operation panel is shown.
            if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                String now_time = now;
                long now_date = DateUtil.getTimedate22(now_time);
                long pay_end = bill.getBill_item().getPay_end();
                pay_end = pay_end * 1000L;
                long pay_start = bill.getBill_item().getPay_start();
                pay_start = pay_start * 1000L;
                String start_date = DateUtil.getDateStringYMD(pay_start);
                String end_date = DateUtil.getDateStringYMD(pay_end);
                // Compares in milliseconds: with pay_end 1,000 seconds, a now_date of 1,000,001 ms
                // counts as expired, and an unpaid bill then shows the expiry panel instead of the
                // buttons; paid bills keep the operation panel with buttons hidden by the switch.
                if (!is_show_pay_info && (now_date > pay_end && pay_end > 0)) {//未付款且超过缴费时间，不能缴费
                    layout_expire.setVisibility(View.VISIBLE);
                    layout_oprate.setVisibility(View.GONE);
                } else {//可缴费
                    layout_expire.setVisibility(View.GONE);
                    layout_oprate.setVisibility(View.VISIBLE);
                }
            } else {
                layout_expire.setVisibility(View.GONE);
                layout_oprate.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only delegates; the 1001 result from the recharge screen opened by showReqchargeDialog is
     * not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payFailed() {
        finish();
    }

    /**
     * Fetches the server copy of the bill by order id, stores it and either draws it or, for -2
     * and -1, hands it to refreshOrder for bank confirmation first.
     */
    private void getBillDetail() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        dialog.loading();
        QGHttpRequest.getInstance().getBillDetailTeacher(this
                , uuid
                , bill.getOrder_id()
                , new QGHttpHandler<BillListDetailBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BillListDetailBean result) {
                        dialog.dismissDialog();
                        // Only code 0 with a non-null item counts as success; anything else posts
                        // an error and disables paying.
                        if (result != null && result.code == 0 && result.item != null) {
                            // The server item replaces the intent copy, so later redraws and
                            // refreshOrder work on the fresh bill.
                            bill = result.item;
                            // order_list and bill_item are also stored as JSON strings before
                            // saving, so the row written by DBHelper carries them and showViewData
                            // can parse order_lists back into order_list.
                            if (bill.order_list != null && bill.order_list.size() > 0) {
                                Gson gson = new Gson();
                                String order_list = gson.toJson(bill.order_list);
                                bill.setOrder_lists(order_list);
                            }
                            if (bill.getBill_item() != null) {
                                Gson gson = new Gson();
                                String bill_item = gson.toJson(bill.getBill_item());
                                bill.setBill_items(bill_item);
                            }
                            DBHelper.saveOrUpdateBill(bill);
                            // Paying or failed bills are not drawn yet; refreshOrder asks the bank
                            // and draws the mapped status itself.
                            if (bill.status == -2 || bill.status == -1) { //付款中或付款失败，刷新订单状态
                                refreshOrder();
                            } else {
                                showViewData(bill);
                            }
                        } else {
                            // Error text is posted to baseHandler under the same message code this
                            // class uses for every user-facing error, with a fixed fallback when
                            // the server gives no message.
                            if (!StringUtil.isEmpty(result.msg)) {
                                baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                                setPayEnableFalse();
                            } else {
                                baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                                setPayEnableFalse();
                            }
                        }
                    }

                    // On every failure path the loading dialog is closed and paying stays disabled
                    // until a later successful load.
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
                    public void onFailed(String errorEvent) {
                        super.onFailed(errorEvent);
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, StringUtil.isEmpty(errorEvent) ? "获取账单详情失败" : errorEvent).sendToTarget();
                        setPayEnableFalse();
                    }
                });
    }

    /**
     * Builds the bank request from the stored binding and posts the payment; requires a customer
     * id and a binding, and shows the open-account prompt when either is missing.
     */
    private void orderPayData() {
        is_pay_tj = true;
        final String order_id = bill.getOrder_id();
        final String cus_id = XwgcApplication.getInstance().cus_id;
        // An empty customer id stops here before any request, with the same prompt used when no
        // binding exists.
        if (StringUtil.isEmpty(cus_id)) {
            showOpenAccountDialog(BillDetailTeacherNewActivity.this, layout_center, getResources().getString(R.string.bjxjf_no_account));
            return;
        }
        if (null != resultBean) {
            // The request is built from the stored binding plus the merchant time, a terminal
            // serial from the user CCID, the formatted amount and the fixed codes set below.
            BankBean bankBean = BankUtil.getBankBean(resultBean);
            bankBean.setMercDtTm(DateUtil.getPayDate());
            bankBean.setTermSsn(XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())));
            bankBean.setTranAmt(XwgUtils.getBillPay(bill.getAmount()));
            bankBean.setTermCode("00000000");
            bankBean.setTranAbbr("TRDPAY");
            bankBean.setBankInOut("11");
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            String osVersion = Utils.getOsVersion();
            String versionCode = Utils.getVersionCode(this);
            String bus_no = bill.getBill_item().getBus_no();
            // Disabled and greyed while the request runs so a second tap cannot post the same
            // payment again.
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            QGHttpRequest.getInstance().orderPayBillTeacher(this
                    , uuid
                    , bus_no
                    , bankBean
                    , order_id
                    , cus_id
                    , osVersion
                    , versionCode
                    , new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    // Re-enabled as soon as any success callback arrives, before the bank answer
                    // is inspected.
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    // Code 0 or an empty msg means the bank layer was reached and Plain is
                    // inspected; otherwise msg is shown as a payment error.
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        // Bank code "00" is success: observers get orderPay with 1, an ad is
                        // shown, and the detail is fetched again so the screen reflects the paid
                        // state.
                        if (result.Plain != null && "00".equals(result.Plain.RespCode)) {
                            Utils.showToast(getApplicationContext(), "账单支付成功！");
                            BillManagerSubject.getInstance().orderPay(order_id, 1);
                            XwgUtils.showAd2(BillDetailTeacherNewActivity.this, "shoujiaofei");
                            getBillDetail();
                        } else {
                            if (result.Plain != null && !StringUtil.isEmpty(result.Plain.Message)) {
                                // Three codes lead to the ID update prompt with the code passed
                                // on, one to the customer data prompt and one to a fixed message;
                                // none of these report a failed payment to BillManagerSubject.
                                if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("ANA9001")) {
                                    showUpdateIDCardMessage("ANA9001");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("709")) {
                                    showUpdateIDCardMessage("709");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("809")) {
                                    showUpdateIDCardMessage("809");
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("909")) {
                                    showUpdateBanKUserMessage();
                                } else if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("Cusv.E0431")) {
                                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                                } else {
                                    // Other bank messages are translated by
                                    // XwgUtils.getBjnsBankMessage, with the raw message shown when
                                    // that returns empty, and observers get orderPay with 2.
                                    String message = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                    if (!StringUtil.isEmpty(message)) {
                                        PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_485), message);
                                    } else {
                                        PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_485), result.Plain.Message);
                                    }
                                    BillManagerSubject.getInstance().orderPay(order_id, 2);
                                }
                            } else {
                                // With no bank message at all, a generic failure popup is shown
                                // and observers still get orderPay with 2.
                                PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailTeacherNewActivity.this, layout_center, "", getString(R.string.str_xwg_485));
                                BillManagerSubject.getInstance().orderPay(order_id, 2);
                            }
                        }
                    } else if (!StringUtil.isEmpty(result.msg)) {
                        PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_485), result.msg);
                        BillManagerSubject.getInstance().orderPay(order_id, 2);
                    }
                }

                // Failure callbacks leave the button grey and disabled; it becomes usable again
                // only after a later draw of an unpaid or failed bill.
                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    setPayEnableFalse();
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    setPayEnableFalse();
                }

                @Override
                public void onFailed(String msg) {
                    setPayEnableFalse();
                    // Only an error text containing the server error phrase gets a message; other
                    // failures stay silent apart from the disabled button.
                    if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

            });
        }else{
            showOpenAccountDialog(BillDetailTeacherNewActivity.this, layout_center, getResources().getString(R.string.bjxjf_no_account));
        }
    }

    /**
     * Checks the pay window before asking for confirmation: before pay_start or after pay_end it
     * posts a message naming both dates, otherwise it opens the pay dialog.
     */
    private void showOkDialog() {
        try {
                if (StringUtil.isEmpty(now)) {
                    now = DateUtil.getDateNowYMD22();
                }
                // Without a deadline above 0 the start date is not checked either, and the pay
                // dialog opens directly.
                if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                   String  now_time = now;
                    long now_date = DateUtil.getTimedate22(now_time);
                    long pay_end = bill.getBill_item().getPay_end();
                    pay_end = pay_end * 1000L;
                    long pay_start = bill.getBill_item().getPay_start();
                    pay_start = pay_start * 1000L;
                    String start_date = DateUtil.getDateStringYMD(pay_start);
                    String end_date = DateUtil.getDateStringYMD(pay_end);
                    // With pay_start 500 seconds, a now_date of 499,999 ms is still before 500,000
                    // ms and gets the not-yet-open message.
                    if (now_date < pay_start && pay_start > 0) {  //未达到缴费时间
                        baseHandler.obtainMessage(100014, String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), start_date, end_date)).sendToTarget();
                    } else if (now_date > pay_end && pay_end > 0) {//超过缴费时间
                        baseHandler.obtainMessage(100014, String.format(getApplicationContext().getString(R.string.pay_end_time_limit), start_date, end_date)).sendToTarget();
                    } else {
                        showPayDialog();
                    }
                } else {
                    showPayDialog();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation popup; confirm pays only while bank_status is not 0, otherwise it posts that
     * the school's merchant number is stopped.
     */
    public void showPayDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {


            @Override
            public void okClick() {
                if(XwgcApplication.getInstance().bank_status!=0) {
                    orderPayData();
                }else{
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法支付").sendToTarget();
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String mac_address) {

            }

        }, "", "是否确定支付此账单?", "确定");
    }

    /**
     * Offers recharging when the account balance is short; confirm opens the recharge screen with
     * request code 1001, and the last argument is the cancel button text.
     */
    public void showReqchargeDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                startActivityForResult(new Intent(BillDetailTeacherNewActivity.this, ReChargeTeacherNewActivity.class),1001);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String mac_address) {

            }

        }, "", "抱歉，您的电子账户余额不足，无法支付！\n请先给电子账户充值，再进行账单支付操作。", "现在去充值", getString(R.string.str_xwg_491));
    }

    /**
     * The mContext and parent arguments are not used; the popup is anchored on layout_center of
     * this activity.
     */
    public void showOpenAccountDialog(Context mContext, View parent, String message) {
        PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {


            @Override
            public void okClick() {
                // The popup is dismissed before the bank_status check, so it closes in both
                // outcomes.
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if(XwgcApplication.getInstance().bank_status!=0) {
                    startActivity(new Intent(BillDetailTeacherNewActivity.this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
                }else{
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String mac_address) {

            }

        }, "", message, "确定");
    }

    /**
     * Cancel only closes the screen; pay goes through the date check in showOkDialog rather than
     * paying at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_pay:
                showOkDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the refund list when refunds_status is 11 or 12, the list is non-empty and the
     * refunded amount is above 0; otherwise the refund section is hidden.
     */
    private void showRefundView() {
        try {
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {//有退款信息,显示退款数据
                if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // Cleared first because showViewData can run several times for one bill, and
                    // rows would otherwise pile up.
                    layout_refund_content.removeAllViews();
                    // Each entry gets a row plus a divider line; a null entry still adds an empty
                    // row and its divider.
                    for (RefundBean refundBean : bill.refunds) {
                        RelativeLayout relativeLayout = new RelativeLayout(this);
                        if (refundBean != null) {
                            TextView tv = new TextView(this);
                            tv.setTextColor(getResources().getColor(R.color.DarkText));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            StringBuilder stringBuffer = new StringBuilder();
                            stringBuffer.append(getString(R.string.str_refund_amount_1));
                            // The text is the refund label, the formatted amount with its unit,
                            // and the note in brackets when one is given.
                            stringBuffer.append(XwgUtils.getBillPay(refundBean.amount) + "元");
                            if (!StringUtil.isEmpty(refundBean.note)) {
                                stringBuffer.append("(" + refundBean.note + ")");
                            }
                            tv.setText(stringBuffer.toString());
                            tv.setTextSize(15);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The 230 pixel right margin keeps the amount text from running under
                            // the right-aligned time.
                            params.setMargins(0, 0, 230, 0);
                            relativeLayout.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
                            relativeLayout.addView(tv, params);
                            TextView tv_time = new TextView(this);
                            // refunded_at is in seconds and is scaled to milliseconds before
                            // formatting.
                            tv_time.setText("" + DateUtil.getDateString(refundBean.refunded_at*1000L));
                            tv_time.setTextSize(15);
                            tv_time.setTextColor(getResources().getColor(R.color.darkGray));
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params2.addRule(RelativeLayout.CENTER_VERTICAL);
                            relativeLayout.addView(tv_time, params2);
                        }

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(relativeLayout, params1);
                        View view = new View(this);
                        view.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                        int padding = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                        view.setPadding(padding, 0, padding, 0);
                        // The divider height comes from the one_dp dimension, so it stays one
                        // density unit on every screen.
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                        layout_refund_content.addView(view, params3);
                    }
                } else {
                    layout_refund.setVisibility(View.GONE);
                    return;
                }
            } else {
                layout_refund.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有退款状态显示
     */
    private boolean showRefundStatusView() {
        // Writes the refund label into pay_type as a side effect and returns true only for status
        // 11 or 12 with a refunded amount above 0, so the caller keeps its own paid or cash label
        // otherwise.
        boolean is_refund = false;
        if (bill != null && bill.getRefunds_amount() > 0) {
            if (bill.getRefunds_status() == 11) {
                pay_type.setText("部分退款");
                is_refund = true;
            } else if (bill.getRefunds_status() == 12) {
                pay_type.setText("已退款");
                is_refund = true;
            } else {
                is_refund = false;
            }
        }
        return is_refund;
    }

    /**
     * Fetches the server date into now; with is_tj true, success continues to gotoOpenBank and
     * network errors are shown, with false both are skipped and only now is stored.
     */
    private void getDateLine(final boolean is_tj) {
        long date = System.currentTimeMillis();
        QGHttpRequest.getInstance().getDateLine(this, date, new QGHttpHandler<ServerTimeListResult>(this, is_tj) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                // A null result or list leaves now unchanged, so callers keep using the device
                // date fallback.
                if (result != null && result.list != null) {
                    ServerTime time_bean = result.list;
                    now = time_bean.getNow();
                    if (is_tj) {
                        gotoOpenBank();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (is_tj) {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (is_tj) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            }
        });
    }

    /**
     * Opens the account screen only after the server date arrived and while bank_status is not 0.
     */
    private void gotoOpenBank() {
        if (!StringUtil.isEmpty(now)) {
         if(XwgcApplication.getInstance().bank_status!=0) {
             startActivity(new Intent(BillDetailTeacherNewActivity.this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
         }else{
             baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
         }
        }
    }
    /**
     * Chooses the prompt text by error code, with a general expired-document text for any other
     * code, and passes the same code to UpdateIDCardTeacherActivity when the user confirms.
     */
    public void showUpdateIDCardMessage(final String error_code) {
        String message = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(error_code)) {
            if (error_code.equals("ANA9001")) {
                message = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (error_code.equals("709")) {
                message = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (error_code.equals("809")) {
                message = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }

        PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(BillDetailTeacherNewActivity.this,error_code);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String mac_address) {

            }
        }, "", message, "确定");
    }

    /**
     * Prompts for the missing customer data reported by bank code 909 and opens
     * BankKHXXBLTeacherActivity on confirm.
     */
    public void showUpdateBanKUserMessage() {
        String message = "客户信息不完整，是否确定补录信息？";
        PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLTeacherActivity.actionStart(BillDetailTeacherNewActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String mac_address) {

            }
        }, "", message, "确定");
    }

    /**
     * Asks the bank for the state of this bill's orders and redraws with a status derived from
     * their flags; every path ends in showViewData or getBillDetail except network failure and
     * onFailed.
     */
    private void refreshOrder() {
        QGHttpRequest.getInstance().refreshOrderBjnsTeacher(this
                , XwgUtils.getUserUUID(getApplicationContext())
                , bill.getOrder_id()
                , new QGHttpHandler<BjnsPayResResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BjnsPayResResultBean item) {
                        try {
                            // A missing response, a non-zero code or an empty bank code falls to
                            // the last else, which draws the bill as paying with the pay button
                            // disabled.
                            if (item != null && item.code == 0 && item.res != null && !StringUtil.isEmpty(item.res.getRespCode())) {
                                if (item.res.getRespCode().equals("00")) {
                                    String compFlag = "";
                                    if (item.res.getList() != null && item.res.getList().size() > 0) {
                                        // The first flag "1" wins and stops the loop; otherwise
                                        // the last non-empty flag is kept, so flags "3" then "2"
                                        // give "2" and the bill becomes failed.
                                        for (int i = 0; i < item.res.getList().size(); i++) {
                                            BjnsPayResOrderBean order = (BjnsPayResOrderBean) item.res.getList().get(i);
                                            if (order != null && !StringUtil.isEmpty(order.getCompFlag())) {
                                                if (order.getCompFlag().equals("1")) {
                                                    compFlag = order.getCompFlag();
                                                    break;
                                                } else {
                                                    compFlag = order.getCompFlag();
                                                }
                                            }
                                        }
                                        // No usable flag means failed; "1" means paid and triggers
                                        // one reload; "3" or "5" means still in process; "2"
                                        // allows paying again; any other flag is shown as paying.
                                        if (StringUtil.isEmpty(compFlag)) {//支付失败
                                            bill.setStatus(-1);
                                            showViewData(bill);
                                        } else if (compFlag.equals("1")) {//支付成功
                                            // The detail is reloaded once; if the server still
                                            // holds the bill as paying or failed, it shows as paying.
                                            if (!is_reload_after_paid) {
                                                is_reload_after_paid = true;
                                                getBillDetail();
                                            } else {
                                                is_reload_after_paid = false;
                                                bill.setStatus(-2);
                                                showViewData(bill);
                                            }
                                        } else if (compFlag.equals("3") || compFlag.equals("5")) {//银行支付处理中
                                            bill.setStatus(-2);
                                            showViewData(bill);
                                        } else if (compFlag.equals("2")) {//银行支付错误，可重新支付
                                            bill.setStatus(-1);
                                            showViewData(bill);
                                        } else {
                                            bill.setStatus(-2);
                                            showViewData(bill);
                                        }
                                    } else {//支付失败
                                        bill.setStatus(-1);
                                        showViewData(bill);
                                    }
                                } else {//银行返回非成功码，按付款中显示并禁用支付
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
                            e.printStackTrace();
                            bill.setStatus(-2);
                            btn_pay.setEnabled(false);
                            showViewData(bill);
                        }
                    }

                    // Network failure closes the dialog and shows a toast; the pay button keeps
                    // the disabled state it had since initData.
                    @Override
                    public void onNetWorkFailure() {
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        setPayEnableFalse();
                    }

                    @Override
                    public void onFailed(String errorEvent) {
                        super.onFailed(errorEvent);
                        baseHandler.obtainMessage(100014, errorEvent).sendToTarget();
                        setPayEnableFalse();
                    }
                });
    }

    /**
     * Greys out and disables pay; showViewData for status 0 or -1 and a successful orderPayData
     * response are the places that enable it again.
     */
    private void setPayEnableFalse() {
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }

    /**
     * Position id for the first ad library's interstitial; protected so a subclass can return
     * another id.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    /**
     * Releases any previous interstitial, clears the render failure flag and builds a new ad with
     * listeners and load parameters for "interstitial".
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    private String currentPosId;
    /**
     * Starts an interstitial load; showing happens later in onADReceive, and any exception during
     * setup is only printed.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The interstitial's video plays muted both in the ad and on its detail page.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(option);
    }
    /**
     * Set by onRenderFail and checked in onADReceive so a failed render is never shown; getIAD
     * clears it for each new ad.
     */
    private boolean isRenderFail;
    private boolean mLoadSuccess;
    /**
     * Marks the ad loaded, logs its price data, reports the bidding result and shows the ad when a
     * show is still pending and the ad is valid.
     */
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad
                .getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" +
                iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get
                ("request_id"));
        if (USE_CUSTOM_DIALOG) {// 用于设置用户在使用自定义弹窗情况下，二次确认下载类广告的弹窗信息监听
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(iad);
        // mIsLoadAndShow is cleared after the first show and never set again, so each activity
        // instance shows this ad at most once.
        if (mIsLoadAndShow) {
            if (isAdValid(mLoadSuccess, null!= iad &&iad.isValid(), true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    /**
     * Load failures are only logged; there is no retry.
     */
    @Override
    public void onNoAD(AdError error) {
        if (null != error) {
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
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
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    /**
     * Recorded so that a later onADReceive skips showing this ad.
     */
    @Override
    public void onRenderFail() {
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
    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l );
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
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error
                .getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }
    /**
     * Reports win or loss through XwgUtils and sets a fixed bid price of 300 when
     * XwgUtils.isNeedSetBidECPM returns true.
     */
    private void reportBiddingResult(UnifiedInterstitialAD unifiedInterstitialAD){
        XwgUtils.reportBiddingWinLoss(unifiedInterstitialAD);
        if (XwgUtils.isNeedSetBidECPM()){
            unifiedInterstitialAD.setBidECPM(300);
        }
    }
    private boolean mIsLoadAndShow = true;

    /**
     * Returns isValid unchanged and only logs: a warning when the ad is not loaded, and otherwise
     * the validity when isAppendMsg is false or the ad is invalid; onADReceive passes true, so it
     * logs only invalid ads.
     */
    public static boolean isAdValid(boolean isLoaded, boolean isValid, boolean isAppendMsg) {
        if (!isLoaded) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!isAppendMsg || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

    /**
     * Loads an interstitial from the second ad library and shows it as soon as it reports loaded;
     * the object is kept in mInterstitialAd so onDestroy can release it.
     */
    private void loadAd2() {
        (mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int errCode) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + errCode);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                // Shows only while the field still holds a loaded ad, which guards against a
                // callback arriving after the field changed.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(BillDetailTeacherNewActivity.this);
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

        }, 5000L, 0)).setAdVersion(1);
        mInterstitialAd.loadAd();
    }
    private void queryOrder(String order_id) {
    }
    /**
     * Queries the account balance before paying; a bank code "00", an answer with no message, or
     * any network or request failure all lead to the pay dialog, and only a bank message or a
     * server msg stops it.
     */
    private void balanceInquiry() {
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();
        if (bankCardResultBean != null) {
            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            // The query uses the stored binding with the balance transaction code and the same
            // in/out code as the payment request.
            bankBean.setTranAbbr("WEQUBAL");
            bankBean.setBankInOut("11");
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            btn_pay.setEnabled(false);
            QGHttpRequest.getInstance().balanceInquiryTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean result) {
                    btn_pay.setEnabled(true);
                    // Same acceptance rule as orderPayData: code 0 or an empty msg means the bank
                    // answer in Plain is inspected.
                    if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                        if (result.Plain.RespCode.equals("00")) {
                            showPayDialog();
                        } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                            btn_pay.setEnabled(true);
                            baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                        } else {
                            showPayDialog();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }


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

                @Override
                public void onFailed(String msg) {
                    btn_pay.setEnabled(true);
                    showPayDialog();
                }
            });
        } else {
            // Without a binding, the user is asked to open an electronic account, and confirm
            // opens the account screen without checking bank_status.
            PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNewActivity.this, layout_center, new OKListenter() {


                @Override
                public void okClick() {
                        startActivity(new Intent(BillDetailTeacherNewActivity.this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String mac_address) {

                }

            }, "", "您暂未开通电子账户，请先开通电子账户再支付该账单。是否开通电子账户?", "确定");
        }
    }
}
