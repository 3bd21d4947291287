/*
 * Shows one bank bill's details, lets the user pay it from a bound bank account, and can load
 * interstitial ads. initData takes the bill from the launching intent and draws it at once with
 * the pay button disabled. It then requests server time and the fresh bill detail, which is saved
 * locally; statuses -2 and -1 are first checked with the bank through refreshOrder before
 * showViewData redraws. A payment runs through showOkDialog's pay-window check, a confirmation
 * dialog and orderPayData, whose outcome is broadcast through BillManagerSubject and followed by
 * another detail fetch. The bill field, the server time string now and the
 * refresh_order_time_count guard are shared by all these callbacks.
 */
package com.selvinia.cc.ui.pay.bjns;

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

import java.util.List;

/**
 * BillListener lets this page close itself when told a payment finished or failed. The two
 * interstitial listener interfaces make this activity the receiver of the load, render and video
 * events of the ad held in iad.
 */
public class BillDetailNewActivity extends BaseActivity implements BillListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, View.OnClickListener {

    /**
     * When true, onADReceive attaches DOWNLOAD_CONFIRM_LISTENER to each received ad. The flag is
     * static, so it applies to every instance of this activity at once.
     */
    public static boolean USE_CUSTOM_DIALOG;

    /**
     * Holds no state, so one static instance can serve every ad that gets it attached.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * Protected so a subclass can return another placement id. getIAD reads it each time it builds
     * an ad and copies it into currentPosId.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    LinearLayout layout_oprate;
    /**
     * Filled from the "be_paid" intent extra in initData, and false when the extra is absent.
     */
    boolean is_be_paid = false;

    TextView bill_details;
    TextView status;
    TextView pay_total;

    TextView student_number;
    TextView bill_student;
    TextView bill_school;

    TextView pay_time;
    TextView pay_number;
    TextView time;

    TextView tips;
    TextView pay_type;
    TextView bill_number;

    TextView pay_end_time;

    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    RelativeLayout pay_end_time_layout;
    View end_line;
    View line;

    Button btn_pay;
    Button btn_cancel;

    TextView bill_xjf_month;
    TextView bill_subject;

    LinearLayout layout_refund;
    LinearLayout layout_refund_content;
    /**
     * The bill on screen. It starts as the intent's copy and getBillDetail replaces it with the
     * server's item. refreshOrder may then overwrite its status in memory before redrawing.
     */
    BillBankBean bill;

    /**
     * Server time string delivered by getDateLine and parsed with DateUtil.getTimedate22. While it
     * is empty, showViewData and showOkDialog fill it from the device date. A later getDateLine
     * success overwrites it.
     */
    private String now;
    /**
     * Local bank binding record. It is loaded in initData and loaded again in orderPayData right
     * before each payment, so a binding completed in the meantime is the one used.
     */
    private BankCardResultBean resultBean;
    /**
     * Set to true at the start of each orderPayData call, including calls that return early
     * because no account exists.
     */
    boolean is_pay_tj;
    /**
     * Guards against repeated bank checks. Zero means the next detail with status -2 or -1 goes to
     * refreshOrder. refreshOrder raises it before fetching again, and the next detail that gets
     * drawn resets it to zero.
     */
    private int refresh_order_time_count;
    private BannerNew banner;
    LinearLayout layout_expire;
    /**
     * Loading indicator shown by getBillDetail. Each of getBillDetail's overridden callbacks
     * dismisses it.
     */
    LoadingDialog dialog = new LoadingDialog(this);

    private UnifiedInterstitialAD iad;
    /**
     * Cleared by loadAd before each load and set by onADReceive. It is passed to isAdValid, where
     * it only changes the log line.
     */
    private boolean mLoadSuccess;
    /**
     * Placement id of the ad most recently built by getIAD.
     */
    private String currentPosId;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_2, null);
    }

    @Override
    protected void findViews() {
        // Every later method uses these view fields directly, so they must be bound before
        // initData or any network callback touches them.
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

    @Override
    protected void setListener() {
        // Both buttons route to onClick. Whether the pay button is enabled is managed separately,
        // by setPayEnableFalse and by the status switch in showViewData.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The interstitials created in loadAd2 and getIAD are released before the activity is
        // destroyed.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_deta));
        // Loads the bank binding once at start. orderPayData reloads it before each payment.
        resultBean = DataBaseUtil.getBankBindData();

        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        // Without a "bill" extra, nothing is drawn and nothing is requested, so the page stays as
        // the layout defines it.
        if (bill != null) {
            // The payment rows are made visible before the first draw. showViewData hides them
            // again when the status counts as unpaid.
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            showViewData(bill);
            // Disabled after the first draw, even for statuses 0 and -1, which showViewData just
            // enabled. Paying therefore waits for the fresh detail, and every failure path of
            // getBillDetail leaves the button disabled.
            setPayEnableFalse();
            // Requests server time without error toasts. The first draw has already used the
            // device date, so the result only affects later expiry checks.
            getDateLine(false);
            getBillDetail();

            // Stores the bank status from preferences, defaulting to 1 when nothing was saved. The
            // pay, open-account and gotoOpenBank paths stop with a message only when the value is
            // 0.
            XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
        }
    }

    /**
     * Builds and loads a second kind of interstitial, which shows itself from onAdLoaded as soon
     * as it is ready. It is kept in mInterstitialAd so that onDestroy can release it.
     */
    private void loadAd2() {
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int i) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + i);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                // The ad is shown only if the field still holds an ad and the SDK reports it as
                // loaded.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(BillDetailNewActivity.this);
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
     * Set only by loadAd2 and released in onDestroy.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void paySuccess() {// 支付完成后关闭本详情页面
        finish();
    }
    /**
     * 展示
     *
     * @param bill
     */
    protected void showViewData(BillBankBean bill) {
        // Every shown caller passes the field bill itself, so the parameter and this.bill are the
        // same object, and the body reads both on that basis. Any exception is caught at the end
        // and leaves the views half updated.
        try {
            // Records whether the status counts as paid: 1 for -2, 1 and 99, and 0 for -1, 0 and
            // any other value. It decides between the payment rows and the due-date row, and
            // whether the expiry banner may appear.
            int status_pay = 0;
            // Refund rows are rebuilt first and do not depend on the status switch below.
            showRefundView();
            if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) {
                bill_subject.setText(bill.getBill_item().getSubject());
            }
            // The student name comes from the logged-in user's contact record, not from the bill.
            // Without a record, the previous text stays.
            Contactinfo contactInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
            if (contactInfo != null) {
                bill_student.setText(contactInfo.getName());
            }
            //学校名称
            if (this.bill.getBill_item() != null) {
                if (this.bill.getBill_item().pay_setting != null) {
                    String name = this.bill.getBill_item().pay_setting.getName();
                    if (!StringUtil.isEmpty(name)) {
                        bill_school.setText(name);
                    }
                }
            }
            bill_number.setText(bill.getBill_id());
            // A bill with child items shows the details row. The month row appears only when
            // XwgUtils derives a non-empty month text from those children.
            if (this.bill.childs != null && this.bill.childs.size() > 0) {
                findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);

                String bill_subject = XwgUtils.getBillSubject(this.bill.childs);
                bill_details.setText(bill_subject);

                String xjf_month = XwgUtils.getBillSubjectMonth(this.bill.childs);
                if (!StringUtil.isEmpty(xjf_month)) {
                    findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
                    findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
                    bill_xjf_month.setText(xjf_month);
                } else {
                    findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                    findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                findViewById(R.id.layout_bill_details).setVisibility(View.GONE);

            }
            // The amount is formatted by XwgUtils.getBillPay, the same formatting orderPayData
            // sends to the bank, and a unit string from resources is appended.
            pay_total.setText(XwgUtils.getBillPay(bill.getAmount()) + getString(R.string.str_xwg_449));
            switch (bill.getStatus()) {
                // Status -3 reports the bill as deleted to BillManagerSubject observers and closes
                // the page. finish does not return, so the rest of this method still runs on the
                // closing page.
                case -3:
                    Utils.showToast(getApplicationContext(), "此账单已删除");
                    BillManagerSubject.getInstance().bankBillDeletaSuccess(this.bill);
                    finish();
                    break;
                // Status -2 hides both buttons and counts as paid for the layout below, so no due
                // date or expiry banner is shown.
                case -2:
                    pay_type.setText("付款中");
                    pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    status_pay = 1;
                    break;
                // Status -1 enables paying again with the blue background and keeps the status row
                // visible in the pink colour.
                case -1:
                    pay_type.setText("付款失败");
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setEnabled(true);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    pay_type_layout.setVisibility(View.VISIBLE);
                    pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
                    status_pay = 0;
                    break;
                // Status 0 offers paying with the status row hidden.
                case 0:
                    status_pay = 0;
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    pay_type_layout.setVisibility(View.GONE);
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    break;
                // Statuses 1 and 99 show a refund label instead of their own label whenever
                // showRefundStatusView reports that it wrote one.
                case 1:
                    status_pay = 1;
                    if (!showRefundStatusView()) {
                        pay_type.setText("已付款");
                    }
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    break;
                case 99:
                    status_pay = 1;
                    if (!showRefundStatusView()) {
                        pay_type.setText("现金支付");
                    }
                    pay_type_layout.setVisibility(View.VISIBLE);
                    btn_pay.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    break;
                // Any other status hides only the status row. The buttons keep whatever state they
                // had, and status_pay stays 0.
                default:
                    pay_type_layout.setVisibility(View.GONE);
                    break;
            }

            if (status_pay == 1) {
                pay_time_layout.setVisibility(View.VISIBLE);
                pay_number_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
                findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
                pay_end_time_layout.setVisibility(View.GONE);
                end_line.setVisibility(View.GONE);

                // The fallback payment time is the item's creation time scaled by 1000. The cast
                // comes before the multiplication, so the product is a long; for example,
                // 3,000,000 * 1000 = 3,000,000,000 would not fit in an int.
                long time = bill.getBill_item() != null ? (long) bill.getBill_item().getCreated_at() * 1000 : 0;
                // order_list is rebuilt from the JSON string that getBillDetail stored through
                // setOrder_lists, so a bill from the intent or the database gets its orders back.
                // An empty string keeps whatever order_list already holds.
                if (!StringUtil.isEmpty(this.bill.getOrder_lists())) {
                    bill.order_list = new Gson().fromJson(this.bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {
                    }.getType());
                }
                if ((bill.order_list != null && bill.order_list.size() > 0)) {
                    // The first order with status "1" wins, and the first order in the list is
                    // used when none matches. For example, statuses "0","1","1" pick the second
                    // order.
                    BillBankOrderBean orderBean = bill.order_list.get(0);
                    for (BillBankOrderBean bean : bill.order_list) {
                        if (bean.getStatus().equals("1")) {
                            orderBean = bean;
                            break;
                        }
                    }
                    if (orderBean != null) {
                        // paid_at is preferred, and pay_at is used when paid_at is 0 or less. Here
                        // time holds unscaled values, unlike the fallback above, which is why the
                        // scaling by 1000 follows.
                        time = orderBean.getPaid_at() > 0 ? orderBean.getPaid_at() : orderBean.getPay_at();
                        if (!StringUtil.isEmpty(orderBean.getPay_id())) {
                            pay_number_layout.setVisibility(View.VISIBLE);
                            pay_number.setText(orderBean.getPay_id());
                        } else {
                            pay_number_layout.setVisibility(View.GONE);
                        }
                    } else {
                        pay_number_layout.setVisibility(View.GONE);
                        time = 0;
                    }
                    time = time * 1000;
                    // For status 99 the order time is ignored and the item's creation time is
                    // shown instead.
                    if (bill.status != 99) {
                        pay_time.setText(DateUtil.getDateStringHms(time));
                    } else if (bill.getBill_item() != null) {
                        pay_time.setText(DateUtil.getDateStringHms((long) bill.getBill_item().getCreated_at() * 1000));
                    }
                } else {
                    // Without orders, time still holds the scaled creation time computed above. A
                    // missing item leaves the previous text.
                    if (bill.getBill_item() != null) {
                        pay_time.setText(DateUtil.getDateStringHms(time));
                    }
                    pay_number_layout.setVisibility(View.GONE);
                }
            } else {
                // Unpaid layout: the payment rows are hidden and the item's due time is shown
                // instead.
                pay_time_layout.setVisibility(View.GONE);
                pay_number_layout.setVisibility(View.GONE);
                findViewById(R.id.pay_line).setVisibility(View.GONE);
                findViewById(R.id.pay_time_line).setVisibility(View.GONE);
                pay_end_time_layout.setVisibility(View.VISIBLE);
                end_line.setVisibility(View.VISIBLE);
                if (bill.getBill_item() != null) {
                    long time = (long) bill.getBill_item().getPay_end() * 1000;
                    pay_end_time.setText(DateUtil.getDateStringHm(time));
                }
            }
            if (bill.getBill_item() != null) {
                // The header time is always the item's creation time, whatever the status.
                long time = (long) bill.getBill_item().getCreated_at() * 1000;
                this.time.setText(DateUtil.getDateStringHm(time));
            }

            if (StringUtil.isEmpty(now)) {
                // Falls back to the device date when getDateLine has not delivered server time
                // yet.
                now = DateUtil.getDateNowYMD22();
            }
            if (!StringUtil.isEmpty(now) && this.bill != null && this.bill.getBill_item() != null) {
                if (this.bill.getBill_item().getPay_end() > 0) {//过期时间不判断
                    long nowl = DateUtil.getTimedate22(now);
                    long pay_end_l = (long) this.bill.getBill_item().getPay_end() * 1000;
                    long pay_start_l = (long) this.bill.getBill_item().getPay_start() * 1000;
                    String start_str = DateUtil.getDateStringYMD(pay_start_l);
                    String end_str = DateUtil.getDateStringYMD(pay_end_l);
                    // For example, pay_end 100 becomes 100,000. A now of 100,001 with status_pay 0
                    // shows the expiry banner and hides the button bar. A paid status always keeps
                    // the bar.
                    if (status_pay == 0 && nowl > pay_end_l  && pay_end_l > 0) {
                        layout_expire.setVisibility(View.VISIBLE);
                        layout_oprate.setVisibility(View.GONE);
                    } else {
                        layout_expire.setVisibility(View.GONE);
                        layout_oprate.setVisibility(View.VISIBLE);
                    }
                } else {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payFailed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // A tap never pays directly. It passes showOkDialog's pay-window check and then a
        // confirmation dialog first.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_pay:
                showOkDialog();
                break;
        }
    }

    private void getBillDetail() {
        String user_id = XwgUtils.getUserUUID(getApplicationContext());
        // The loading dialog shown here is dismissed by each callback of the handler below.
        dialog.loading();
        QGHttpRequest.getInstance().getBillDetail(this, user_id, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(BillDetailNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(BillListDetailBean result) {
                dialog.dismissDialog();
                // Only code 0 with a non-null item counts as success. Anything else keeps the
                // current bill and disables paying.
                if (result != null && result.code == 0 && result.item != null) {
                    bill = result.item;
                    // The order list and bill item are serialised into their string fields before
                    // saving. showViewData later reads order_lists back from that JSON form.
                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));
                    }
                    if (bill.getBill_item() != null) {
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    }
                    DBHelper.saveOrUpdateBill(bill);
                    // Statuses -2 and -1 are checked with the bank through refreshOrder before
                    // anything is drawn. refreshOrder calls back into getBillDetail when the bank
                    // reports completion, and that follow-up detail is then drawn as the server
                    // returns it, without asking the bank again.
                    if ((bill.status == -2 || bill.status == -1) && refresh_order_time_count == 0) {
                        refreshOrder();
                    } else {
                        // Resetting here means a later detail fetch, such as the one after a new
                        // payment, checks with the bank again.
                        refresh_order_time_count = 0;
                        showViewData(bill);
                    }
                } else {
                    if (result != null && !StringUtil.isEmpty(result.msg)) {
                        // Posts the server's message, or a generic one, to baseHandler under code
                        // 100014. That code is used by every baseHandler message in this class.
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                        setPayEnableFalse();
                    } else {
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                        setPayEnableFalse();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(
                        getApplicationContext(),
                        getResources().getString(R.string.str_network_failed));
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

    private void orderPayData() {
        is_pay_tj = true;
        String order_id = bill.getOrder_id();
        // The application's customer id is sent as the payment type. An empty id means no account,
        // so the open-account dialog is shown instead.
        String type = XwgcApplication.getInstance().cus_id;
        if (StringUtil.isEmpty(type)) {
            showOpenAccountDialog(this, layout_center, getResources().getString(R.string.bjxjf_no_account));
            return;
        }
        resultBean = DataBaseUtil.getBankBindData();
        if (resultBean != null) {
            // The bank bean is built from the binding and filled with this transaction's fields.
            // The amount uses the same getBillPay formatting as the total on screen.
            BankBean bank_bena = BankUtil.getBankBean(resultBean);
            bank_bena.setMercDtTm(DateUtil.getPayDate());
            bank_bena.setTermSsn(XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())));
            bank_bena.setTranAmt(XwgUtils.getBillPay(bill.getAmount()));
            bank_bena.setTermCode("00000000");
            bank_bena.setTranAbbr("TRDPAY");
            bank_bena.setBankInOut("11");
            String user_id = XwgUtils.getUserUUID(getApplicationContext());
            String os = Utils.getOsVersion();
            String client = Utils.getVersionCode(this);
            String bus_no = bill.getBill_item().getBus_no();
            // Paying is disabled and greyed while the request runs. The success callback restores
            // the button, and the failure callbacks leave it disabled.
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            QGHttpRequest.getInstance().orderPayBill(this, user_id, bus_no, bank_bena, order_id, type, os, client, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean to) {
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    // The bank result is read when the code is 0 or the server sent no message. A
                    // non-zero code with a message shows that message as a failure.
                    if (to.code == 0 || StringUtil.isEmpty(to.msg)) {
                        // On RespCode "00" the order is broadcast with 1, an ad is shown and the
                        // detail is fetched again. If that detail comes back with -2 or -1 while
                        // the guard is zero, the bank is checked once.
                        if (to.Plain.RespCode.equals("00")) {//成功
                            Utils.showToast(getApplicationContext(), "账单支付成功！");
                            BillManagerSubject.getInstance().orderPay(order_id, 1);
                            XwgUtils.showAd2(BillDetailNewActivity.this, "shoujiaofei");
                            getBillDetail();
                        } else if (!StringUtil.isEmpty(to.Plain.Message)) {
                            // These MsgCode values lead to identity or customer-info prompts, and
                            // Cusv.E0431 leads to a resource message. None of these branches
                            // broadcasts the order; only the generic failures below broadcast it
                            // with 2.
                            if (!StringUtil.isEmpty(to.Plain.MsgCode) && to.Plain.MsgCode.equals("ANA9001")) {
                                showUpdateIDCardMessage("ANA9001");
                            } else if (!StringUtil.isEmpty(to.Plain.MsgCode) && to.Plain.MsgCode.equals("709")) {
                                showUpdateIDCardMessage("709");
                            } else if (!StringUtil.isEmpty(to.Plain.MsgCode) && to.Plain.MsgCode.equals("809")) {
                                showUpdateIDCardMessage("809");
                            } else if (!StringUtil.isEmpty(to.Plain.MsgCode) && to.Plain.MsgCode.equals("909")) {
                                showUpdateBanKUserMessage();
                            } else if (!StringUtil.isEmpty(to.Plain.MsgCode) && to.Plain.MsgCode.equals("Cusv.E0431")) {
                                baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
                            } else {
                                // A mapped bank message is preferred. The raw Plain.Message is
                                // shown when XwgUtils returns an empty one.
                                String message = XwgUtils.getBjnsBankMessage(to.Plain.Message);
                                if (!StringUtil.isEmpty(message)) {
                                    PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailNewActivity.this, layout_center, getString(R.string.str_xwg_485), message);
                                } else {
                                    PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailNewActivity.this, layout_center, getString(R.string.str_xwg_485), to.Plain.Message);
                                }
                                BillManagerSubject.getInstance().orderPay(order_id, 2);
                            }
                        } else {
                            // With no bank message at all, the failure text from resources is
                            // shown as the dialog body.
                            PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailNewActivity.this, layout_center, "", getString(R.string.str_xwg_485));
                            BillManagerSubject.getInstance().orderPay(order_id, 2);
                        }
                    } else {
                        PopupWindowUtil2.getInstance().initBankMessageOKView2(BillDetailNewActivity.this, layout_center, getString(R.string.str_xwg_485), to.msg);
                        BillManagerSubject.getInstance().orderPay(order_id, 2);
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(
                            getApplicationContext(),
                            getResources().getString(R.string.str_network_failed));
                    setPayEnableFalse();
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    setPayEnableFalse();
                }


                @Override
                public void onFailed(String errorMsg) {
                    // Only failures whose text contains the server-error phrase produce a message.
                    // Others just disable paying.
                    setPayEnableFalse();
                    if (!StringUtil.isEmpty(errorMsg) && errorMsg.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                }

            });
        } else {
            showOpenAccountDialog(this, layout_center, getResources().getString(R.string.bjxjf_no_account));
        }
    }

    private void showOkDialog() {
        try {
            // Uses the same device-date fallback as showViewData.
            if (StringUtil.isEmpty(now)) {
                now = DateUtil.getDateNowYMD22();
            }
            if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null) {
                if (bill.getBill_item().getPay_end() > 0) {//过期时间不判断
                    long nowl = DateUtil.getTimedate22(now);
                    long pay_end_l = (long) bill.getBill_item().getPay_end() * 1000;
                    long pay_start_l = (long) bill.getBill_item().getPay_start() * 1000;
                    String start_str = DateUtil.getDateStringYMD(pay_start_l);
                    String end_str = DateUtil.getDateStringYMD(pay_end_l);
                    // The start is checked before the end. With pay_start 200 and pay_end 300
                    // (200,000 and 300,000 after scaling), a now of 150,000 reports the start
                    // limit, 350,000 reports expiry, and 250,000 opens the pay dialog.
                    if (nowl < pay_start_l && pay_start_l > 0) {
                        String info = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), start_str, end_str);
                        baseHandler.obtainMessage(100014, info).sendToTarget();
                    } else if (nowl > pay_end_l && pay_end_l > 0) {
                        String info = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), start_str, end_str);
                        baseHandler.obtainMessage(100014, info).sendToTarget();
                    } else {
                        showPayDialog();
                    }
                } else {
                    // A pay_end of 0 or less skips both checks, the start check included.
                    showPayDialog();
                }
            } else {
                // A missing bill, bill item or time string also skips every window check.
                showPayDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Final confirmation. Payment proceeds only from okClick, and only while bank_status is not 0.
     */
    public void showPayDialog() {
        try {
            String info = "";
            info = "是否确定支付此账单?";
            PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    if (XwgcApplication.getInstance().bank_status != 0) {
                        orderPayData();
                    } else {
                        baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法支付").sendToTarget();
                    }
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String data) {

                }
            }, "", info, "确定");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers the recharge screen, started for a result with request code 1001. onActivityResult
     * here only forwards to super.
     */
    public void showReqchargeDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                startActivityForResult(new Intent(BillDetailNewActivity.this, ReChargeNewActivity.class), 1001);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String data) {

            }
        }, "", "抱歉，您的电子账户余额不足，无法支付！\n请先给电子账户充值，再进行账单支付操作。", "现在去充值", getString(R.string.str_xwg_491));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The dialog is anchored on layout_center with this activity, whatever mContext and view are
     * passed. OK dismisses the popup first and then opens GetPhotoNewActivity with
     * from=BANK_OPEN_HU, unless bank_status is 0.
     */
    public void showOpenAccountDialog(Context mContext, View view, String message) {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (XwgcApplication.getInstance().bank_status != 0) {
                    startActivity(new Intent(BillDetailNewActivity.this,
                            GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
                } else {
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String data) {
            }
        }, "", message, "确定");
    }

    /**
     * Rebuilds the refund list for refunds_status 11 or 12, but only with a non-empty refunds list
     * and a positive refunds amount. In every other case the section is hidden.
     */
    private void showRefundView() {
        try {
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
                if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated calls, one per showViewData, from stacking
                    // duplicate rows.
                    layout_refund_content.removeAllViews();
                    for (RefundBean refundBean : bill.refunds) {
                        RelativeLayout layout_content = new RelativeLayout(this);
                        // A null entry still adds an empty row followed by a divider.
                        if (refundBean != null) {
                            TextView tv_refund = new TextView(this);
                            StringBuilder sb = new StringBuilder();
                            sb.append(getString(R.string.str_refund_amount_1));
                            sb.append(XwgUtils.getBillPay(refundBean.amount) + "元");
                            if (!StringUtil.isEmpty(refundBean.note)) {
                                sb.append("(" + refundBean.note + ")");
                            }
                            tv_refund.setTextColor(getResources().getColor(R.color.DarkText));
                            tv_refund.setGravity(Gravity.CENTER_VERTICAL);
                            tv_refund.setText(sb.toString());
                            tv_refund.setTextSize(15);
                            RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            text_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The right margin of 230 pixels keeps the amount text clear of the
                            // time aligned to the right.
                            text_lp.setMargins(0, 0, 230, 0);
                            layout_content.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
                            layout_content.addView(tv_refund, text_lp);

                            TextView tv_refund_time = new TextView(this);
                            // refunded_at is multiplied by the long literal 1000L, so the product
                            // is computed as a long.
                            tv_refund_time.setText("" + DateUtil.getDateString(refundBean.refunded_at * 1000L));
                            tv_refund_time.setTextSize(15);
                            tv_refund_time.setTextColor(getResources().getColor(R.color.darkGray));
                            RelativeLayout.LayoutParams refund_time_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            refund_time_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            refund_time_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                            layout_content.addView(tv_refund_time, refund_time_lp);
                        }

                        LinearLayout.LayoutParams rl_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        rl_lp.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(layout_content, rl_lp);


                        // A divider whose height is the one_dp dimension follows every row, the
                        // last row included.
                        View git_line = new View(this);
                        git_line.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                        int padding_age_right = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                        git_line.setPadding(padding_age_right, 0, padding_age_right, 0);
                        LinearLayout.LayoutParams git_line_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                        layout_refund_content.addView(git_line, git_line_lp);
                    }
                } else {
                    layout_refund.setVisibility(View.GONE);
                }
            } else {
                layout_refund.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean showRefundStatusView() {
        // Returns true only after writing a refund label, and callers fall back to their own label
        // on false. For example, a refunds amount of 5 with status 11 gives the partial label and
        // true, while an amount of 0 returns false whatever the status.
        if (bill != null && bill.getRefunds_amount() > 0) {
            int rs = bill.getRefunds_status();
            if (rs == 11) {
                pay_type.setText("部分退款");
                return true;
            } else if (rs == 12) {
                pay_type.setText("已退款");
                return true;
            }
        }
        return false;
    }

    private void getDateLine(final boolean isFromClickOpenBank) {
        // The device time is sent with the request. The flag is also passed to the handler
        // constructor, and it decides whether errors toast and whether success continues into
        // gotoOpenBank.
        long time = System.currentTimeMillis();
        QGHttpRequest.getInstance().getDateLine(this, time, new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if (result != null && result.list != null) {
                    ServerTime time = result.list;
                    // Overwrites now even when a device-date fallback was already stored.
                    now = time.getNow();
                    if (isFromClickOpenBank) {
                        gotoOpenBank();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isFromClickOpenBank) {
                    Utils.showToast(
                            getApplicationContext(),
                            "网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(),
                            "网络连接超时，请重试");
                }
            }
        });
    }

    private void gotoOpenBank() {
        // Does nothing until a time string is known.
        if (!StringUtil.isEmpty(now)) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivity(new Intent(BillDetailNewActivity.this,
                        GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }
        }
    }

    /**
     * 提示更新身份证信息
     *
     * @param message_code
     */
    public void showUpdateIDCardMessage(final String message_code) {
        // The default text covers every code other than ANA9001, 709 and 809, null and empty
        // included. The code itself is passed on to UpdateIDCardActivity.
        String info = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(message_code)) {
            if (message_code.equals("ANA9001")) {
                info = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (message_code.equals("709")) {
                info = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (message_code.equals("809")) {
                info = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardActivity.actionStart(BillDetailNewActivity.this, message_code);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String data) {
            }
        }, "", info, "确定");
    }

    /**
     * Reached from orderPayData for MsgCode 909. OK opens BankKHXXBLActivity.
     */
    public void showUpdateBanKUserMessage() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                BankKHXXBLActivity.actionStart(BillDetailNewActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String data) {
            }
        }, "", "客户信息不完整，是否确定补录信息？", "确定");
    }

    private void refreshOrder() {
        // Asks the bank for this order's state and turns it into a local status before drawing.
        // Only a flag of "1" leads to another server fetch.
        String user_id = XwgUtils.getUserUUID(getApplicationContext());
        String order_id = bill.getOrder_id();
        QGHttpRequest.getInstance().refreshOrderBjns(BillDetailNewActivity.this, user_id, order_id,
                new QGHttpHandler<BjnsPayResResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BjnsPayResResultBean bean) {
                        try {
                            // The response counts only with code 0, a result object and a
                            // non-empty RespCode. Anything else, and any exception, sets -2 and
                            // disables paying.
                            if (bean != null && bean.code == 0 && bean.res != null && !StringUtil.isEmpty(bean.res.getRespCode())) {
                                if (bean.res.getRespCode().equals("00")) {//成功
                                    String compFlag = "";
                                    if (bean.res.getList() != null && bean.res.getList().size() > 0) {
                                        // The scan stops at the first flag "1"; otherwise compFlag
                                        // keeps the last non-empty flag seen. For example, "2","3"
                                        // gives "3" and status -2, "2","1","3" gives "1", and
                                        // all-empty flags give status -1.
                                        for (int i = 0; i < bean.res.getList().size(); i++) {
                                            BjnsPayResOrderBean orderBean = (BjnsPayResOrderBean) bean.res.getList().get(i);
                                            if (orderBean != null && !StringUtil.isEmpty(orderBean.getCompFlag())) {
                                                if (orderBean.getCompFlag().equals("1")) {
                                                    compFlag = orderBean.getCompFlag();
                                                    break;
                                                }
                                                compFlag = orderBean.getCompFlag();
                                            }
                                        }
                                        if (StringUtil.isEmpty(compFlag)) {
                                            bill.setStatus(-1);
                                            showViewData(bill);
                                        } else {
                                            // Flag "1" raises the guard and fetches the detail
                                            // again. Flags "3", "5" and any unknown flag set -2,
                                            // and "2" sets -1, which enables paying again.
                                            if (compFlag.equals("1")) {//成功
                                                refresh_order_time_count++;
                                                getBillDetail();
                                            } else if (compFlag.equals("3") || compFlag.equals("5")) {
                                                bill.setStatus(-2);
                                                showViewData(bill);
                                            } else if (compFlag.equals("2")) {
                                                bill.setStatus(-1);
                                                showViewData(bill);
                                            } else {
                                                bill.setStatus(-2);
                                                showViewData(bill);
                                            }
                                        }
                                    } else {
                                        // An empty order list is treated like having no flag:
                                        // status -1, so paying is offered again.
                                        bill.setStatus(-1);
                                        showViewData(bill);
                                    }
                                } else {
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

                    @Override
                    public void onNetWorkFailure() {
                        // A network failure does not redraw, so the status and buttons from the
                        // earlier draw remain.
                        dialog.dismissDialog();
                        Utils.showToast(
                                getApplicationContext(),
                                getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        dialog.dismissDialog();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        setPayEnableFalse();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        baseHandler.obtainMessage(100014, errorMsg).sendToTarget();
                        setPayEnableFalse();
                    }
                });
    }

    private void setPayEnableFalse() {
        // Disables and greys the button together so its look matches its state. Only the status
        // switch in showViewData and orderPayData's success turn it back on.
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }

    private void balanceInquiry() {
        // Checks the balance before confirming. Only a server error message, or a bank message
        // without RespCode "00", stops the dialog; onFailed, network failure and timeout all still
        // open it.
        BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
        if (bankBindData != null) {
            BankBean bank_bean = BankUtil.getBankBean(bankBindData);
            bank_bean.setTranAbbr("WEQUBAL");
            bank_bean.setBankInOut("11");
            String user_id = XwgUtils.getUserUUID(getApplicationContext());
            btn_pay.setEnabled(false);
            QGHttpRequest.getInstance().balanceInquiry(this, user_id, bank_bean, new QGHttpHandler<PlainResultBean>(this, false) {
                @Override
                public void onGetDataSuccess(PlainResultBean to) {
                    btn_pay.setEnabled(true);
                    if (to.code != 0 && !StringUtil.isEmpty(to.msg)) {
                        baseHandler.obtainMessage(100014, to.msg).sendToTarget();
                    } else if (to.Plain != null && to.Plain.RespCode.equals("00")) {
                        showPayDialog();
                    } else if (to.Plain != null && !StringUtil.isEmpty(to.Plain.Message)) {
                        btn_pay.setEnabled(true);
                        baseHandler.obtainMessage(100014, to.Plain.Message).sendToTarget();
                    } else {
                        showPayDialog();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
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

                @Override
                public void onGetDataSuccess(String result) {
                    super.onGetDataSuccess(result);
                }
            });
        } else {
            // Without a binding, this prompt opens account setup directly, without the bank_status
            // check that the other open-account paths make.
            PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    startActivity(new Intent(BillDetailNewActivity.this,
                            GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"));
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String data) {
                }
            }, "", "您暂未开通电子账户，请先开通电子账户再支付该账单。是否开通电子账户?", "确定");
        }
    }

    private void queryOrder(String orderId) {
    }

    protected void loadAd() {
        // Resets the load flag, replaces iad with a freshly built ad, applies the video options
        // and starts loading. Results arrive in onADReceive or onNoAD, and exceptions are only
        // logged.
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
        // Any previous ad is closed and destroyed first, and isRenderFail is cleared, so the
        // render state of an old ad cannot block the new one.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        final String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {

            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        // Load parameters come from Utils for the "interstitial" key.
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    private void setVideoOption() {
        // Automatic playback and detail-page playback both start muted. loadAd applies this to iad
        // before calling loadAD.
        VideoOption videoOption = new VideoOption.Builder().build();
        videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setDetailPageMuted(true).build(); // 视频详情页播放时的声音状态
        iad.setVideoOption(videoOption);
    }

    @Override
    public void onADReceive() {
        // Marks success, attaches the download listener when enabled, reports bidding, and then
        // auto-shows at most once. mIsLoadAndShow is cleared on the first show, so later receives
        // only load.
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:"
                + iad.getExtraInfo().get("mp") + ", request_id:"
                + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            // isAdValid returns the SDK's isValid result. The show also needs that no render
            // failure was reported since getIAD built this ad.
            boolean valid = isAdValid(mLoadSuccess, iad != null && iad.isValid(), true);
            if (valid && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    /**
     * Set by onRenderFail and reset by getIAD for each new ad.
     */
    private boolean isRenderFail;

    /**
     * This and the remaining interface callbacks only log, except onRenderFail, which also blocks
     * the automatic show in onADReceive.
     */
    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // The error is checked for null before its code and message are logged.
        if (adError != null) {
            DebugUtils.error(adError.getErrorCode() + adError.getErrorMsg());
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

    /**
     * 广告渲染成功时调用
     */
    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    /**
     * 广告渲染失败时调用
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
    public void onVideoError(AdError adError) {
        DebugUtils.error("onVideoError, code = " + adError.getErrorCode()
                + ", msg = " + adError.getErrorMsg());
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
     * 上报广告竞价结果
     *
     * @param ad
     */
    private void reportBiddingResult(UnifiedInterstitialAD ad) {

        // Reports win or loss through XwgUtils, and sets a bid eCPM of 300 only when XwgUtils says
        // one is needed.
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Starts true so that the first received ad is shown. onADReceive clears it after showing.
     */
    private boolean mIsLoadAndShow = true;

    /**
     * 记录广告加载与有效性状态
     *
     * @param isLoadSuccess     是否已经成功加载广告
     * @param isValid           iad的isValid()返回值
     * @param isFullScreenVideo 是否为全屏视频广告
     * @return isValid
     */
    public static boolean isAdValid(boolean isLoadSuccess, boolean isValid, boolean isFullScreenVideo) {
        // The result is always isValid; the other two arguments only choose the log line. For
        // example, (false, true, true) logs the load warning and returns true, (true, false, true)
        // logs invalid and returns false, and (true, true, true) logs nothing.
        if (!isLoadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!isFullScreenVideo || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

}
