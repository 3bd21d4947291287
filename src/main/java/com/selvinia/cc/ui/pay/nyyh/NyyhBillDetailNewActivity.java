/*
 * Shows one bank bill's details and drives its payment through the bank's app SDK. initData takes
 * the bill from the launching Intent, renders it, and asks for server time. onResume re-fetches
 * the detail after one second, and getBillDetail routes on the returned status either straight to
 * showViewData or to refreshOrder, which queries the order's payment state, rewrites the bill
 * status and renders again. Pressing pay checks the payment window, asks for confirmation, makes
 * sure a cus_id exists (creating a card first if needed), requests a payment token, and hands the
 * parameters to ABCOpenSdk.callPay. Shared fields such as refresh_order_status,
 * refresh_order_time_count, is_pay_tj, pay_status and tcount, fed by the countdown and network
 * observers, decide when the pay button is enabled and when a re-fetch may run.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abchina.openbank.opensdk.ABCOpenSDKPayCallback;
import com.abchina.openbank.opensdk.ABCOpenSDKPayResult;
import com.abchina.openbank.opensdk.ABCOpenSdk;
import com.example.caller.BankABCCaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.altalin.jxpaylib.api.IJXAPI;
import com.altalin.jxpaylib.api.JXApiFactory;
import com.altalin.jxpaylib.api.JXApiImpl;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.NyyhPayResResultBean;
import com.selvinia.cc.bean.NyyhPayResultBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.TJPayResultBean;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.PayTimeDataObserver;
import com.selvinia.cc.ui.observer.PayTimeManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 农行我的账单详情
 */
public class NyyhBillDetailNewActivity extends BaseActivity implements BillListener, JXApiImpl.HandleBack
		, NetworkDataObserver, PayTimeDataObserver {
    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    RelativeLayout pay_end_time_layout;

    View line;
    View end_line;

    TextView pay_total;//总金额
    TextView bill_details;//账单详情信息
    TextView bill_school;//账单学校
    TextView bill_student;//账单学生
    TextView status;
    TextView student_number;
    TextView pay_time;//付款时间
    TextView time;//创建时间
    TextView tips;
    TextView pay_number;//付款编号
    TextView pay_type;//付款方式
    TextView pay_end_time;//账单有效期
    TextView bill_number;//账单编号
    TextView bill_xjf_month;
    TextView bill_subject;

    Button btn_pay;

    BillBankBean bill;

    /**
     * Read from the "be_paid" Intent extra in initData.
     */
    boolean is_be_paid = false;
    /**
     * Set true when a payment is started in startTjPay or startNyyhPay; refreshOrder uses it to
     * schedule one delayed re-query and clears it after the second matching answer.
     */
    boolean is_pay_tj =false;
    /**
     * Set by onPaySuccess; showTJPayFailedView then only shows a failure message instead of
     * re-rendering the bill as failed.
     */
    boolean is_pay_success_tj = false;
    /**
     * Set by showTJPayFailedView so that showViewData labels a status -1 bill as "付款失败" once
     * refresh_order_status is 1.
     */
    boolean is_refresh_order_pay_failed = false;
    /**
     * Toggled by refreshOrder on answers "03" and "04" so that the detail is reloaded only once
     * before the bill is shown as paying.
     */
    boolean is_reload_after_paid = false;//银行返回付款成功后，是否已重新获取过账单详情

    /**
     * Created at field initialisation with this activity; each render in showViewData dismisses
     * it, and getBillDetail shows it while loading.
     */
    LoadingDialog dialog = new LoadingDialog(this);

    private IJXAPI api;

    /**
     * Stays 0 until a getBillDetail success or a refreshOrder call sets it to 1; for statuses -1
     * and 0, showViewData enables the pay button only when it is 1.
     */
    private int refresh_order_status;
    /**
     * Counts matching "payable" answers in refreshOrder after a payment start; getBillDetail and
     * the payment starters reset it to 0, and onResume re-fetches only while it is 0. Example:
     * first match gives 1 and schedules a delayed refresh, the second is bumped to 3 and
     * re-enables paying.
     */
    private int refresh_order_time_count;
    /**
     * Set to 1 by initDataLine; showTips acts only on 1 or 2 and leaves the button untouched for
     * any other value, including the initial 0.
     */
    private int effective_date_status;
    /**
     * 0 after a detail fetch succeeds, 1 once a payment request is sent; showTips enables the pay
     * button only while it is 0.
     */
    private int pay_status;
    /**
     * Format string from resources that refreshBtnView fills with the countdown value.
     */
    private String refreshCode = "";
    private String strRefreshCode = "";
    /**
     * Countdown value delivered by refreshTimeView for this bill; while it is above 0, btnPayView
     * does nothing and onResume and netWorkChanged skip re-fetching.
     */
    private int tcount = 0;
    /**
     * Server time string from getDateLine; showOkDialog fills it with the device date when it is
     * still empty.
     */
    private String now;

    private BankCardResultBean resultBean;

    LinearLayout layout_refund;
    LinearLayout layout_refund_content;

    /**
     * Payment parameters built by nyyhpaySecond and passed to ABCOpenSdk.callPay.
     */
    private Map<String, String> charge;

    @Override
    protected View getCenterView() {
        // Inflated with a null root, so the layout params on the root of activity_tj_bill_detail
        // are not applied at inflate time.
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_detail, null);
    }

    @Override
    protected void findViews() {
        pay_time_layout = (RelativeLayout)findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout)findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout)findViewById(R.id.pay_type_layout);
        pay_end_time_layout = (RelativeLayout)findViewById(R.id.pay_end_time_layout);
        btn_pay = (Button)findViewById(R.id.btn_pay);
        time = (TextView)findViewById(R.id.time);
        pay_total = (TextView)findViewById(R.id.pay_total);
        bill_details = (TextView)findViewById(R.id.bill_details);
        bill_school = (TextView)findViewById(R.id.bill_school);
        bill_student = (TextView)findViewById(R.id.bill_student);
        student_number = (TextView)findViewById(R.id.student_number);
        tips = (TextView)findViewById(R.id.tips);
        pay_time = (TextView)findViewById(R.id.pay_time);
        pay_number = (TextView)findViewById(R.id.pay_number);
        pay_type = (TextView)findViewById(R.id.pay_type);
        status = (TextView)findViewById(R.id.status);
        pay_end_time = (TextView)findViewById(R.id.pay_end_time);
        bill_number = (TextView)findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line = findViewById(R.id.end_line);
        bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
        bill_subject = (TextView) findViewById(R.id.bill_subject);

        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);

    }

    @Override
    protected void setListener() {
        // Both subjects are singletons; the matching unregister calls in onDestroy must stay, or
        // the subjects keep calling into a destroyed activity.
        NetworkManageSubject.getInstance().registerDataSubject(this);
        PayTimeManagerSubject.getInstance().registerDataSubject(this);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through showOkDialog, which checks the payment window before asking for
                // confirmation.
                showOkDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        PayTimeManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 提示绑定银行卡
     */
    protected void showBindBankDesc() {
        // Posted to the button so the popup opens once the view is attached; confirming opens
        // OpenBankNewActivity, and cancel does nothing.
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(NyyhBillDetailNewActivity.this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        startActivity(new Intent(NyyhBillDetailNewActivity.this, OpenBankNewActivity.class));
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String bank_id) {

                    }
                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }

    private void showPay(List<CardBean> list) {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_bill_deta));

        // Format string later filled by refreshBtnView with the remaining countdown.
        refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
        // This activity is both the context and the HandleBack receiver; onNewIntent forwards
        // incoming intents to this api.
        api = JXApiFactory.createJXAPI(this, this);

        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();

        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        // Without a "bill" extra nothing below runs, and getBillDetail returns at its null check
        // on every later call.
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");

        if (bill != null) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);

            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            // The button starts hidden; showViewData makes it visible for statuses -1 and 0.
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);

            // First render uses the Intent's copy of the bill; getDateLine renders again after
            // effective_date_status is set, and onResume fetches a fresh copy.
            showViewData();

            getDateLine();

        }
    }

    @Override
    public void paySuccess() {
        // BillListener callback: the screen closes once the payment is reported successful.
        finish();
    }

    /**
     * 显示界面信息
     */
    protected void showViewData() {

        // Each fetch path ends in this render, so the loading dialog is dismissed here rather than
        // in every callback.
        dialog.dismissDialog();
        // Refund rows are rebuilt before the status branch, which may label the bill as refunded.
        showRefundView();

        if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) {
            bill_subject.setText(bill.getBill_item().getSubject());
        }

        // The student name comes from the locally stored contact of the current user, not from the
        // bill.
        Contactinfo contact = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contact != null) {
            bill_student.setText(contact.getName());
        }
        if (bill.getBill_item()!= null &&
                bill.getBill_item().pay_setting != null &&
                !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())){
            bill_school.setText(bill.getBill_item().pay_setting.getName());
        }
        bill_number.setText(bill.getBill_id());
        // With child items the details row is shown, and the month row appears only when
        // XwgUtils.getBillSubjectMonth returns text; without children the details, month and
        // divider rows are all hidden.
        if (bill.childs != null && bill.childs.size() > 0) {
            findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
            bill_details.setText(XwgUtils.getBillSubject(bill.childs));
            String str_xjf_month = XwgUtils.getBillSubjectMonth(bill.childs);
            if (!StringUtil.isEmpty(str_xjf_month)) {
                findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
                findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
                bill_xjf_month.setText(str_xjf_month);
            } else {
                findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
                findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
            findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
            findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
            findViewById(R.id.detail_line).setVisibility(View.GONE);

        }

        pay_total.setText(getString(R.string.str_rmb) + XwgUtils.getBillPay(bill.getAmount()));
        // True shows the pay time and pay number rows; false shows the validity end row instead.
        boolean is_show_pay_type_view = true;
        int status = bill.getStatus();
        // Status -3 is a deleted bill: it notifies BillManagerSubject and finishes, but the rest
        // of this method still runs on the finishing activity.
        if (status == -3) {
            Utils.showToast(getApplicationContext(),"此账单已删除");
            BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
            finish();
            is_show_pay_type_view = false;
        } else if (status == -2) {  //未知状态
            pay_type.setText("付款中");
            pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
        } else if (status == -1) {
            // Status -1 makes paying possible only after a refresh has run (refresh_order_status
            // 1); a failure reported by showTJPayFailedView adds the "付款失败" label.
            if (refresh_order_status == 1) {
                btn_pay.setEnabled(true);
                showTips();
                btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
                if (is_refresh_order_pay_failed) {
                    pay_type.setText("付款失败");
                    pay_type_layout.setVisibility(View.VISIBLE);
                }
            } else {
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(false);
                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            }
            pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
            is_show_pay_type_view = false;
        } else if (status == 0) {
            if (refresh_order_status == 1) {
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(true);
                showTips();
                btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
            } else {
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(false);
                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            }
            is_show_pay_type_view = false;
            pay_type_layout.setVisibility(View.GONE);
        } else if (status == 1) {
            // A refund label from showRefundStatusView takes the place of "已付款".
            if (!showRefundStatusView()){
                pay_type.setText("已付款");
            }

            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
        } else if (status == 99) {
            if (!showRefundStatusView()){
                pay_type.setText("现金支付");
            }
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
        } else if (status == 45) {
            pay_type.setText("退款处理中");
            pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
            pay_type_layout.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);

        } else {
            // Any other status hides the pay type row and falls to the validity end branch.
            pay_type_layout.setVisibility(View.GONE);
            is_show_pay_type_view = false;
        }

        if (is_show_pay_type_view) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);

            long pay_start_time = bill.getBill_item() != null ? bill.getBill_item().getPay_start() : 0;
            // Server times are in seconds; multiplying by 1000 gives the milliseconds DateUtil
            // expects, e.g. 1,000 seconds becomes 1,000,000 ms.
            long mls_pay_start_time = pay_start_time * 1000;

            // Stored bills keep their orders as a JSON string in order_lists; it is parsed back
            // into order_list here, replacing any list already present.
            if (!StringUtil.isEmpty(bill.getOrder_lists())) {
                java.lang.reflect.Type listType = new TypeToken<List<BillBankOrderBean>>() {
                }.getType();
                List<BillBankOrderBean> datas = new Gson().fromJson(bill.getOrder_lists(), listType);
                bill.order_list = datas;
            }

            if (bill.order_list != null && bill.order_list.size() > 0) {
                // Defaults to the first order and switches to the first one with status "1".
                // Example: statuses "0", "1", "1" select the second order.
                BillBankOrderBean order_bean = bill.order_list.get(0);
                for (BillBankOrderBean bill_order : bill.order_list) {
                    if (bill_order.getStatus().equals("1")) {  //选取第一个成功订单
                        order_bean = bill_order;
                        break;
                    }
                }
                long pay_time =0;
                if (order_bean != null) {
                    // paid_at is used when set above 0; otherwise pay_at is used.
                    if (order_bean.getPaid_at() > 0)
                        pay_time = order_bean.getPaid_at();
                    else
                        pay_time = order_bean.getPay_at();
                    pay_number.setText(order_bean.getPay_id());
                }
                long mls_pay_time = pay_time * 1000;
                this.pay_time.setText(DateUtil.getDateStringHm(mls_pay_time));
            } else if (bill.getBill_item() != null) {
                pay_time.setText(DateUtil.getDateStringHm(mls_pay_start_time));
            }
        } else {
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);

            // Without a bill item, the end time row is shown with whatever text it already had.
            if (bill.getBill_item() != null) {
                long pay_end_time = bill.getBill_item().getPay_end();
                long mls_pay_end_time = pay_end_time * 1000;

                this.pay_end_time.setText(DateUtil.getDateStringHm(mls_pay_end_time));
            }
        }

        if (bill.getBill_item() != null) {
            long created_at = bill.getBill_item().getCreated_at();
            long mls_create_time = created_at * 1000;
            time.setText(DateUtil.getDateStringHm(mls_create_time));
        }
    }

    @Override
    public void payFailed() {
        finish();
    }

    /**
     * Fetches the bill from the server, saves it, and chooses the next step by its status.
     */
    private void getBillDetail() {
        // Reset before the null check, so onResume may fetch again even when there is no bill.
        refresh_order_time_count = 0;
        if (bill == null) {
            return;
        }
        String user_id = XwgUtils.getUserUUID(getApplicationContext());
        dialog.loading();
        // Disabled during the request; only the status 0 branch re-enables it directly, and the
        // other branches leave it to showViewData or refreshOrder.
        btn_pay.setEnabled(false);


        QGHttpRequest.getInstance().getBillDetail(this, user_id, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this) {
            @Override
            public void onGetDataSuccess(BillListDetailBean bean) {
                // Set on every success callback, even when the body reports an error code, so
                // later renders may enable paying.
                refresh_order_status = 1;
                pay_status = 0;
                if (bean != null && bean.code == 0 && bean.item != null) {

                    // The server copy replaces the Intent copy for all later steps.
                    bill = bean.item;

                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        // order_list and bill_item are serialised into their string fields before
                        // saving, matching the order_lists string that showViewData parses back.
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));

                    }
                    if (bill.getBill_item() != null) {
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    }

                    DBHelper.saveOrUpdateBill(bill);

                    // Statuses 1 and 99 count as paid and notify listeners with orderPay(id, 1);
                    // -1 and -2 ask refreshOrder for the order state; 0 becomes payable right
                    // away.
                    if (bill.status == 1 || bill.status == 99) {
                        dialog.dismissDialog();
                        showViewData();
                        BillManagerSubject.getInstance().orderPay(bill.getOrder_id(), 1);
                    } else if (bill.status == -1 || bill.status == -2) {
                        refreshOrder();
                    } else if (bill.status == 0) {
                        btn_pay.setEnabled(true);
                        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                        showViewData();
                    } else if (bill.status == -3){
                        Utils.showToast(getApplicationContext(), "此账单已删除");
                        BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
                        finish();
                    } else {
                        showViewData();
                    }
                } else {
                    // Errors go to baseHandler as message 100014 carrying the server text, or a
                    // default text when the server sent none.
                    if (bean != null && !StringUtil.isEmpty(bean.msg)) {
                        setPayEnableFalse();
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                    } else {
                        setPayEnableFalse();
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failure re-renders the cached bill and leaves paying disabled.
                showViewData();
                setPayEnableFalse();
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                showViewData();
                setPayEnableFalse();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 显示ok的提示框
     */
    private void showOkDialog() {
        try {
            // Falls back to the device date when server time is not yet known; getTimedate22
            // parses it back into milliseconds.
            if (StringUtil.isEmpty(now)) {
                now = DateUtil.getDateNowYMD22();
            }
            // The window check runs only when the bill item has a pay end above 0; otherwise the
            // confirmation opens directly.
            if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                long leftTime = DateUtil.getTimedate22(now);
                long rightTime = bill.getBill_item().getPay_end() * 1000L;
                long rightTimeStart = bill.getBill_item().getPay_start() * 1000L;
                String paystart = DateUtil.getDateStringYMD(rightTimeStart);
                String paytime = DateUtil.getDateStringYMD(rightTime);
                // Paying before the start is refused with a message naming the start and end
                // dates. Example: start 1,000 s gives 1,000,000 ms; a now earlier than that stops
                // here.
                if (leftTime < rightTimeStart && rightTimeStart > 0) {
                    String errorInfo = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), paystart, paytime);
                    baseHandler.obtainMessage(100014, errorInfo).sendToTarget();
                    return;
                }

                // Paying after the end is refused the same way; an end of 0 never gets here
                // because of the outer check.
                if (leftTime > rightTime && rightTime > 0) {
                    String errorInfo = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), paystart, paytime);
                    baseHandler.obtainMessage(100014, errorInfo).sendToTarget();
                    return;
                }
            }


            // Confirming calls tjOrderPay; cancelling does nothing.
            PopupWindowUtil.getInstance().initCancelOkCenterView(NyyhBillDetailNewActivity.this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    tjOrderPay();
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String bank_id) {

                }
            }, "", "是否确定支付此账单?", "确定");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付订单，没有cus_id时先创建卡
     */
    private void tjOrderPay() {
        // cus_id is kept on the application object; when it is empty, createCard obtains one and
        // then continues with tjOrderPayRequest.
        String cus_id = XwgcApplication.getInstance().cus_id;
        if (StringUtil.isEmpty(cus_id)) {
            createCard();
        } else {
            tjOrderPayRequest(cus_id);
        }
    }

    private void tjOrderPayRequest(String cus_id) {
        String uuid = XwgUtils.getUserUUID(this);
        String orderId = bill.getOrder_id();
        String osVersion = Utils.getOsVersion();
        String versionCode = Utils.getVersionCode(this);
        // Requires the bill item to be present; otherwise this throws before the request is sent.
        String bus_no = bill.getBill_item().getBus_no();
        btn_pay.setEnabled(false);
        // pay_status 1 makes showTips keep the button grey on later renders until a detail fetch
        // resets it.
        pay_status = 1;
        QGHttpRequest.getInstance().orderPayBillNyyhSecond(this, uuid, orderId, cus_id,bus_no, osVersion, versionCode, new QGHttpHandler<NyyhPayResultBean>(this,true) {

            @Override
            public void onGetDataSuccess(NyyhPayResultBean data) {
                if (data != null) {
                    // A token from the server goes on to nyyhpaySecond; without one, the server
                    // message or "支付失败" is shown and listeners get orderPay(id, 2).
                    if(!StringUtil.isEmpty(data.getTOKEN())) {
                        nyyhpaySecond(data);
                    } else {
                        btn_pay.setEnabled(true);
                        if (!StringUtil.isEmpty(data.msg)) {
                            baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                        }
                        BillManagerSubject.getInstance().orderPay(orderId, 2);
                    }
                } else {
                    btn_pay.setEnabled(true);
                    baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                    BillManagerSubject.getInstance().orderPay(orderId, 2);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                btn_pay.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                btn_pay.setEnabled(true);
            }
        });
    }

    /**
     * 创建卡
     */
    private void createCard() {
        // Card data is the current user's id, the bank_id held on the application, and the
        // student's name and mobile from the local contact (empty when none is found).
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        String student_name = "";
        String student_mobile = "";
        Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (userInfo != null) {
            student_name = userInfo.getName();
            student_mobile = userInfo.getMobile();
        }

        QGHttpRequest.getInstance().createCard(this, uuid, bank_id, student_name, student_mobile, new QGHttpHandler<TjBankCardBean>(this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean result) {
                // A returned cus_id is kept both on the application object and in shared
                // preferences under "cus_id", then the payment continues with it.
                if (result != null && !StringUtil.isEmpty(result.cus_id)) {
                    String rst = result.cus_id;
                    XwgcApplication.getInstance().cus_id = rst;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", rst);

                    tjOrderPayRequest(rst);
                } else {
                    baseHandler.obtainMessage(100014, getResources().getString(R.string.str_tj_create_card_error)).sendToTarget();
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
     * 刷新订单状态
     */
    private void refreshOrder() {
        // Set before the request, so showViewData may enable paying whatever the answer is.
        refresh_order_status = 1;
        QGHttpRequest.getInstance().refreshOrderNyyh(this, XwgUtils.getUserUUID(getApplicationContext()), bill.getOrder_id(), new QGHttpHandler<NyyhPayResResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(NyyhPayResResultBean bean) {
                try {
                    if (bean != null && bean.code == 0 && bean.res != null && !StringUtil.isEmpty(bean.res.getStatus())) {
                        // These state codes are treated as not paid, so the bill becomes payable
                        // (status 0).
                        if (bean.res.getStatus().equals("01") || bean.res.getStatus().equals("05")
                                || bean.res.getStatus().equals("07") || bean.res.getStatus().equals("00")
                                || bean.res.getStatus().equals("99"))
                        {
                            // Only after a payment start: the first match schedules one delayed
                            // query through TimerService, the second sets the count to 3 and
                            // re-enables the button, and later matches pass both checks without
                            // changing the button.
                            if (is_pay_tj) {  //发起支付后才需要延时查询
                                refresh_order_time_count++;
                                if (refresh_order_time_count == 1) {
                                    TimerService.getInstance().refreshOrderDelay(bill.getOrder_id());
                                } else if (refresh_order_time_count == 2) {
                                    refresh_order_time_count = 3;
                                    btn_pay.setEnabled(true);
                                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                                    is_pay_tj = false;
                                }
                            } else {
                                btn_pay.setEnabled(true);
                                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                            }

                            bill.setStatus(0);
                            showViewData();

                        } else if (bean.res.getStatus().equals("02")) {
                            // State "02" shows the bill as paying (status -2).
                            bill.setStatus(-2);

                            showViewData();

                        } else if (bean.res.getStatus().equals("03") || bean.res.getStatus().equals("04") ) {
                            // The detail is reloaded once; if the server still holds the bill as
                            // paying or failed, it shows as paying.
                            if (!is_reload_after_paid) {
                                is_reload_after_paid = true;
                                getBillDetail();
                            } else {
                                // Clearing the flag lets the next "03" or "04" answer trigger one
                                // more reload.
                                is_reload_after_paid = false;
                                bill.setStatus(-2);
                                showViewData();
                            }

                        } else {
                            // Any other state code shows the bill as paying, with the button
                            // disabled.
                            bill.setStatus(-2);
                            btn_pay.setEnabled(false);

                            showViewData();

                        }
                    } else if (bean != null && bean.code == 0 && bean.res != null && !StringUtil.isEmpty(bean.res.getReturnCode()) && bean.res.getReturnCode().equals("2307")) {
                        bill.setStatus(0);
                        btn_pay.setEnabled(true);
                        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);

                        showViewData();

                    } else {
                        // Any other answer, including a null bean or a non-zero code, shows the
                        // bill as paying.
                        bill.setStatus(-2);
                        btn_pay.setEnabled(false);
                        showViewData();
                    }
                } catch (Exception e) {
                    // Any exception while handling the answer also falls back to showing the bill
                    // as paying.
                    dialog.dismissDialog();
                    bill.setStatus(-2);
                    btn_pay.setEnabled(false);
                    showViewData();
                }
            }

            @Override
            public void onFailed(String errorDesc) {
                // The base handling runs first, then the error text is sent as message 100014 and
                // paying is disabled.
                super.onFailed(errorDesc);
                baseHandler.obtainMessage(100014, errorDesc).sendToTarget();
                setPayEnableFalse();
            }

            @Override
            public void onNetWorkFailure() {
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

        });

    }


    /**
     * 启动天津农行支付
     */
    private void startTjPay(TJPayResultBean result) {
        // Marks a payment as started and disables the button, so refreshOrder and onResume follow
        // the after-payment path.
        try {
            is_pay_tj = true;
            refresh_order_time_count = 0;
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            int nType = Constants.ORDER_TYPE;
            // orderType from the result overrides Constants.ORDER_TYPE; a value that is not a
            // number lands in the catch and shows "支付失败".
            if (!StringUtil.isEmpty(result.tjns.orderType)) {
                nType = Integer.parseInt(result.tjns.orderType);
            }
            String payUrl = result.tjns.url;
            String payOrderNo = result.tjns.payOrderNo;

            api.sendReq(nType, payOrderNo, payUrl);
        } catch (Exception e) {
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }


    private void showTJPayFailedView() {
        btn_pay.setEnabled(true);
        // If onPaySuccess already came, only a message is shown; otherwise the bill is rendered as
        // status -1 with the failure label.
        if(is_pay_success_tj) {
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        } else {
            is_refresh_order_pay_failed = true;
            bill.setStatus(-1);
            showViewData();
        }
    }


    @Override
    public void onPaySuccess() {
        // HandleBack callback from api; it only records success for showTJPayFailedView.
        is_pay_success_tj = true;
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Intent intent = getIntent();
            DebugUtils.error("param:"+intent.getStringExtra("from_bankabc_param"));

            // The re-fetch waits one second and runs only when no countdown is active and no
            // after-payment refresh has started.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(tcount == 0 && refresh_order_time_count == 0)
                        getBillDetail();
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the next getIntent in onResume see the new extras; the intent is then
        // passed to api for its own handling.
        setIntent(intent);
        api.handleIntent(intent);
    }

    private void queryOrder(String orderId){
    }

    private void showTips(){
        // Status 1 enables the button only while pay_status is 0; status 2 shows the tips text and
        // keeps the button grey; other values change nothing.
        switch (effective_date_status) {
            case 1:
                tips.setVisibility(View.GONE);
                if (pay_status == 0) {
                    btnPayView(true);
                } else {
                    btnPayView(false);
                }
                break;
            case 2:
                tips.setText(getString(R.string.str_tj_xjf_tips));
                tips.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(false);
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
                btnPayView(false);
                break;
        }
    }

    private void btnPayView(boolean flag) {
        // Does nothing during a countdown so the countdown text and disabled state from
        // refreshBtnView stay in place.
        if (tcount > 0) return;
        if (flag) {
            btn_pay.setEnabled(true);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
        } else {
            btn_pay.setEnabled(false);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
        }
    }


    /**
     * 获取服务器时间
     */
    private void getDateLine() {
        // Success stores the server time in now and renders; failure and timeout use the device
        // time instead.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if (result != null && result.list != null) {
                    ServerTime serverTime = result.list;
                    now = serverTime.getNow();
                    initDataLine(now);
                    showViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // This local shadows the field, so the field stays empty and showOkDialog later
                // falls back to the device date.
                String now = DateUtil.getDateStringHms(System.currentTimeMillis());
                initDataLine(now);
                showViewData();
            }

            @Override
            public void onNetWorkTimeOut() {
                String now = DateUtil.getDateStringHms(System.currentTimeMillis());
                initDataLine(now);
                showViewData();
            }
        });
    }

    /**
     * 设置是否可以支付
     *
     * @param now
     */
    private void initDataLine(String now) {
        // Sets effective_date_status to 1 whatever string is passed in.
        effective_date_status = 1;
    }


    private boolean showRefundStatusView() {
        boolean isShow = false;
        // A refund label is set only when a refund amount exists and the refund status is 11
        // ("部分退款") or 12 ("已退款"); the return value tells the caller whether to skip its own label.
        if (bill != null && bill.getRefunds_amount() > 0) {
            if (bill.getRefunds_status() == 11) {
                pay_type.setText("部分退款");
                isShow = true;
            } else if (bill.getRefunds_status() == 12) {
                pay_type.setText("已退款");
                isShow = true;
            } else if (bill.getRefunds_status() < 0) {
                isShow = false;
            }
        }

        return isShow;
    }

    private void refreshBtnView() {
        // During a countdown the button shows refreshCode filled with the count and stays
        // disabled; at 0, an empty argument leaves "()" in the text, which replace removes.
        if (tcount > 0) {
            strRefreshCode = String.format(refreshCode, tcount);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            btn_pay.setTextColor(getResources().getColor(R.color.white));
            btn_pay.setEnabled(false);
        } else {
            strRefreshCode = String.format(refreshCode, "");
            strRefreshCode = strRefreshCode.replace("()", "");

            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            btn_pay.setTextColor(getResources().getColor(R.color.white));
        }
        btn_pay.setText(strRefreshCode);

    }
    /**
     * 网络状态发生改变
     * @param isAvailable 是否可用
     */
    @Override
    public void netWorkChanged(boolean isAvailable) {
        if (isAvailable) {
            // On reconnect the bill is fetched again, but not while a countdown runs.
            if(tcount == 0) {
                getBillDetail();
            }
        }
    }

    @Override
    public void refreshTimeView(int tcount, String order_id) {
        // Logs the value held before this update.
        DebugUtils.error("tcount:" + this.tcount);

        try {
            // Only countdowns for this bill's order id apply; others are ignored.
            if (bill != null && !StringUtil.isEmpty(bill.getOrder_id()) && bill.getOrder_id().equals(order_id)) {
                this.tcount = tcount;
                refreshBtnView();
                // When the countdown ends, the detail is fetched again if the bill item lacks
                // pay_setting, and the order state is refreshed either way.
                if (this.tcount == 0) {
                    if (bill != null && bill.getBill_item() != null && bill.getBill_item().pay_setting == null) {
                        getBillDetail();
                    }
                    refreshOrder();
                }
            }
        }catch (Exception e) {
          e.printStackTrace();
        }
    }


    /**
     * 设置学校不可以支付学费
     */
    private void setPayEnableFalse() {
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }

    /**
     * Builds one row per refund under layout_refund_content for refund statuses 11 and 12; other
     * statuses hide the section.
     */
    private void showRefundView() {
        try {
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
                if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // Old rows are removed first because showViewData rebuilds them on every
                    // render.
                    layout_refund_content.removeAllViews();
                    for (RefundBean refundBean : bill.refunds) {
                        RelativeLayout layout = new RelativeLayout(this);
                        // A null refund still adds an empty row and a divider.
                        if (refundBean != null) {
                            TextView tvContent = new TextView(this);
                            StringBuilder contentbuilder = new StringBuilder();
                            contentbuilder.append(getString(R.string.str_refund_amount_1));
                            contentbuilder.append(XwgUtils.getBillPay(refundBean.amount) + "元");
                            if (!StringUtil.isEmpty(refundBean.note)) {
                                contentbuilder.append("(" + refundBean.note + ")");
                            }
                            tvContent.setTextColor(getResources().getColor(R.color.DarkText));
                            tvContent.setGravity(Gravity.CENTER_VERTICAL);
                            tvContent.setText(contentbuilder.toString());
                            tvContent.setTextSize(15.0f);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The right margin keeps the amount text from running under the time,
                            // which is aligned to the parent's right edge.
                            params.setMargins(0, 0, 230, 0);
                            layout.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
                            layout.addView(tvContent, params);

                            TextView tvTime = new TextView(this);
                            // refunded_at is in seconds and is turned into milliseconds for
                            // DateUtil.
                            tvTime.setText("" + DateUtil.getDateString(refundBean.refunded_at * 1000L));
                            tvTime.setTextSize(15.0f);
                            tvTime.setTextColor(getResources().getColor(R.color.darkGray));
                            RelativeLayout.LayoutParams paramsTime = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            paramsTime.addRule(RelativeLayout.CENTER_VERTICAL);
                            layout.addView(tvTime, paramsTime);
                        }
                        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        parentParams.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(layout, parentParams);
                        View vLine = new View(this);
                        vLine.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                        int padding_left = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                        vLine.setPadding(padding_left, 0, padding_left, 0);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                        layout_refund_content.addView(vLine, lineParams);
                    }
                } else {
                    layout_refund.setVisibility(View.GONE);
                }
            }else{
                layout_refund.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动农行支付
     */
    private void startNyyhPay(String orderId) {
        try {
            is_pay_tj = true;
            refresh_order_time_count = 0;
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);

            // When BankABCCaller reports the bank app usable, it is started with this app's
            // package, this activity's class name, "pay" and the order id; otherwise the button is
            // re-enabled and a toast explains that the app is missing or unsupported.
            if (BankABCCaller.isBankABCAvaiable(NyyhBillDetailNewActivity.this)) {
                BankABCCaller.startBankABC(NyyhBillDetailNewActivity.this, "com.selvinia.cc", "com.selvinia.cc.ui.pay.nyyh.NyyhBillDetailNewActivity" , "pay",orderId);
            }else {
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                Toast.makeText(NyyhBillDetailNewActivity.this, "没安装农行手机银行，或已安装农行手机银行版本不支持", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }

    /**
     *支付
     * @param resultBean
     */
    public void nyyhpaySecond(NyyhPayResultBean resultBean) {
        try {
            // Request parameters come from the server result: random, app id, the token as "rst",
            // and the timestamp.
            charge = new HashMap<String, String>();//请求参数
            charge.put("random",resultBean.getRandom());
            charge.put("appid",resultBean.getAPP_ID());
            charge.put("rst",resultBean.getTOKEN());
            charge.put("timestamp",resultBean.getTimestamp());

            // 自签数据,根据SignUtil.map2SignString整理生成待签名串
            String signString = SignUtil.map2SignString(charge);
            DebugUtils.error("dataString:"+signString);
            String value = SignUtil.sign256(this, signString, "ABC_OpenBank_new.pfx", "PFX_PASSWORD_PLACEHOLDER");
            DebugUtils.error("callPay:signString: " + value);

            // The sign sent to the SDK is the nyyh_sign that the server returned.
            charge.put("sign", resultBean.getNyyh_sign());
        } catch (Exception e) {
            // Any signing error re-enables the button, shows "支付失败" and returns before the SDK is
            // called.
            DebugUtils.error("callPay: "+e);
            btn_pay.setEnabled(true);
            btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
            return;
        }
        // "channel" is added after the sign string is built, so it is not among the fields passed
        // to map2SignString.
        charge.put("channel", "abcpay");

        DebugUtils.error("callPay:charge: "+ new GsonBuilder().disableHtmlEscaping().create().toJson(charge));
        // The same map is also kept on the application object as nhbankDatas.
        XwgcApplication.getInstance().nhbankDatas = charge;
        // Success and failure callbacks only show a toast; only cancel re-enables the button, and
        // the bill state is updated by the later refresh paths.
        ABCOpenSdk.callPay(this, charge, new ABCOpenSDKPayCallback() {
            @Override
            public void paySuccess() {
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void payFailure(ABCOpenSDKPayResult abcOpenSDKPayResult) {
                Toast.makeText(getApplicationContext(), "支付失败：" + abcOpenSDKPayResult.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void payCancel() {
                Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
            }
        });

    }

}
