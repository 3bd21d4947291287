/*
 * Shows one bill's details (subject, student, school, amount, deadline, payment and refund state)
 * and lets the user pay an unpaid bill through a web page. initData takes the bill from the "bill"
 * intent extra, and every onResume reloads it from the server through getBillDetail, which redraws
 * it with showViewData, stores it with DBHelper and, when it is not paid, polls the payment status
 * with refreshOrder. Paying runs from the button through a confirmation popup, then tjOrderPay,
 * optional card creation, the xaOrderPay request and finally WebViewActivity. The fields bill,
 * count, is_pay_success_tj and is_refresh_order_pay_failed are shared by these steps and decide
 * how many status polls run and what the status row shows.
 */
package com.selvinia.cc.ui.pay.xa;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altalin.jxpaylib.api.JXApiImpl;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.XaPayOrderResultBean;
import com.selvinia.cc.bean.XaPayResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.brinevik.activity.WebViewActivity;

import java.io.Serializable;
import java.util.List;

public class XaBillDetailActivity extends BaseActivity implements BillListener, JXApiImpl.HandleBack {

    TextView time, pay_total, bill_details, bill_student, student_number, pay_time, pay_number, pay_type, status, bill_number, pay_end_time;
    Button btn_pay;
    TextView tips, bill_school;
    private BankCardResultBean resultBean;
    /**
     * The bill on screen. getBillDetail replaces it with the server copy, and refreshOrder may
     * change its status locally before a redraw, so showViewData must always read from this field.
     */
    BillBankBean bill;
    boolean is_be_paid = false;
    RelativeLayout pay_time_layout, pay_number_layout, pay_type_layout, pay_end_time_layout;
    View line;
    View end_line;
    /**
     * Status polls used in the current payment attempt. tjOrderPay resets it to 0, and
     * refreshOrder stops once it reaches 3.
     */
    private int count;
    /**
     * Set by the payment callback onPaySuccess. When true, refreshOrder retries up to three times;
     * when false, it makes only one attempt.
     */
    boolean is_pay_success_tj = false;
    /**
     * Once set, a bill with status -1 shows the "付款失败" label instead of the pay button. Nothing in
     * this class clears it, so it lasts for the life of the activity.
     */
    boolean is_refresh_order_pay_failed = false;
    private int refresh_order_status;
    TextView bill_xjf_month, bill_subject;
    LinearLayout layout_refund;
    LinearLayout layout_refund_content;

    @Override
    protected View getCenterView() {
        // The layout is inflated without a parent and returned as a view for BaseActivity to
        // place.
        return LayoutInflater.from(this).inflate(R.layout.activity_xa_bill_detail, null);
    }

    @Override
    protected void findViews() {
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
        //退款
        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
    }

    @Override
    protected void setListener() {
        // The pay button only opens a confirmation popup; the payment request starts from that
        // popup's OK button.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showOkDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showBindBankDesc() {
        // Posting through btn_pay runs the popup on the UI thread queue. OK opens
        // OpenBankNewActivity, and cancel does nothing.
        btn_pay.post(new Runnable() {

            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(XaBillDetailActivity.this, layout_center, new OKListenter() {

                    @Override
                    public void okClick() {
                        startActivity(new Intent(XaBillDetailActivity.this, OpenBankNewActivity.class));
                    }

                    @Override
                    public void okClick(String phone) {

                    }

                    @Override
                    public void cancelClick() {

                    }
                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }


    private void showPay(final List<CardBean> list) {
        btn_pay.post(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_bill_deta));
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        Serializable s = getIntent().getSerializableExtra("bill");
        bill = (BillBankBean) s;
        // With no "bill" extra, nothing is drawn here, and getBillDetail also returns early
        // because bill is null.
        if (s != null) {
            // The payment rows are shown and the button is hidden first; showViewData then decides
            // both again from the bill's status.
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            showViewData();
        }
    }

    /**
     * 支付成功返回
     */
    @Override
    public void paySuccess() {
        finish();
    }

    /**
     * 显示账单详情
     */
    protected void showViewData() {
        // Redraws the screen from bill. It runs on first load, after each server reload and after
        // refresh results, so most sections set both their visible and gone states to avoid
        // leftovers from an earlier status.
        showRefundView();
        if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) {
            bill_subject.setText(bill.getBill_item().getSubject());
        }
        // The student name comes from the local contact record of the signed-in user, not from the
        // bill.
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            bill_student.setText(contactinfo.getName());
        }
        if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())) {
            bill_school.setText(bill.getBill_item().pay_setting.getName());
        }
        bill_number.setText(bill.getBill_id());
        // Child items give the detail text and an optional month row. With no children, the
        // detail, month and separator rows are all hidden.
        if (bill.childs != null && bill.childs.size() > 0) {
            findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
            bill_details.setText(XwgUtils.getBillSubject(bill.childs));
            String xjf_month = XwgUtils.getBillSubjectMonth(bill.childs);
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
            findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
            findViewById(R.id.detail_line).setVisibility(View.GONE);
        }
        pay_total.setText(XwgUtils.getBillPay(bill.getAmount()));

        // Becomes true for paid, cash and in-progress bills. These show the payment time and
        // number instead of the payment deadline.
        boolean type_layout = false;
        // -1 is failed or retryable, 0 is unpaid, 1 is paid, 99 is paid in cash and -2 is in
        // progress. Any other value only hides the status row, and the pay button keeps whatever
        // visibility it already had.
        switch (bill.getStatus()) {
            case -1:
                // After a failed status poll, the failure label is shown instead of the pay
                // button, so the user does not pay again while the order is unresolved.
                if (is_refresh_order_pay_failed) {
                    pay_type.setText("付款失败");
                    pay_type_layout.setVisibility(View.VISIBLE);
                } else {
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
                }
                pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
                break;
            case 0:
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
                pay_type_layout.setVisibility(View.GONE);
                break;
            case 1:
                // A refund label ("部分退款" or "已退款") replaces the paid label when a refund exists.
                if (!showRefundStatusView()) {
                    pay_type.setText("已付款");
                }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                type_layout = true;
                break;
            // Cash payment is treated like a paid bill, with the same refund override.
            case 99:
                if (!showRefundStatusView()) {
                    pay_type.setText("现金支付");
                }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                type_layout = true;
                break;
            case -2: //付款中
                pay_type.setText("付款中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                type_layout = true;
                break;
            default:
                pay_type_layout.setVisibility(View.GONE);
                break;
        }
        if (type_layout) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);
            // The bill item's pay_start, in seconds, is the time shown when there are no orders.
            // Without a bill item it stays 0.
            long time1 = bill.getBill_item() != null ? bill.getBill_item().getPay_start() * 1000L : 0;
            // order_lists is the JSON form stored with the bill. When it is present, it replaces
            // order_list; when it is empty, the order_list already on the bill is kept.
            if (!StringUtil.isEmpty(bill.getOrder_lists())) {
                List<BillBankOrderBean> orders = new Gson().fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {

                }.getType());
                bill.order_list = orders;
            }
            if (bill.order_list != null && bill.order_list.size() > 0) {
                // Uses the first order whose status is "1", or the first order in the list if none
                // matches. For example, with orders of status "0" and "1", the second one is used.
                BillBankOrderBean orderBean = bill.order_list.get(0);
                for (BillBankOrderBean orderBean1 : bill.order_list) {
                    if (orderBean1.getStatus().equals("1")) {
                        orderBean = orderBean1;
                        break;
                    }
                }
                // paid_at is used when it is positive, and pay_at otherwise. Both are seconds and
                // are converted below, so 1,500 s becomes 1,500,000 ms.
                long pay_time_1 = 0;
                if (orderBean != null) {
                    if (orderBean.getPaid_at() > 0) {
                        pay_time_1 = orderBean.getPaid_at();
                    } else {
                        pay_time_1 = orderBean.getPay_at();
                    }
                    pay_number.setText(orderBean.getPay_id());
                }
                pay_time_1 = pay_time_1 * 1000;
                pay_time.setText(DateUtil.getDateStringHm(pay_time_1));
            } else if (bill.getBill_item() != null) {
                pay_time.setText(DateUtil.getDateStringHm(time1));
            }
        } else {
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            // Unpaid and failed bills show the payment deadline from pay_end, converted from
            // seconds to milliseconds.
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);
            if (bill.getBill_item() != null) {
                long time2 = bill.getBill_item().getPay_end() * 1000L;
                pay_end_time.setText(DateUtil.getDateStringHm(time2));
            }
        }
        // The creation time is shown whenever the bill item exists, whatever the status.
        if (bill.getBill_item() != null) {
            long time0 = bill.getBill_item().getCreated_at() * 1000L;
            time.setText(DateUtil.getDateStringHm(time0));
        }
    }


    /**
     * 支付失败返回
     */
    @Override
    public void payFailed() {
        finish();
    }

    /**
     * 获取支账单详情返回
     */
    private void getBillDetail() {
        // Fetches the bill by order id. On success it replaces bill, redraws, saves it and either
        // reports it as paid or starts status polling. On failure it shows the server message, or
        // a default one, through baseHandler code 100014.
        if (bill == null)
            return;
        String userid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBillDetail(XaBillDetailActivity.this, userid, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this, true) {
            @Override
            public void onGetDataSuccess(BillListDetailBean result) {
                refresh_order_status = 1;
                if (result != null && result.code == 0 && result.item != null) {
                    bill = result.item;
                    // The parsed order list and bill item are written back into their JSON string
                    // fields, so the copy saved by DBHelper and later parsed by showViewData keeps
                    // them.
                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));
                    }
                    if (bill.getBill_item() != null) {
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    }
                    // Statuses 1 and 99 are final, so observers are told the order is paid with
                    // code 1. Any other status is checked against the payment channel by
                    // refreshOrder.
                    if (bill.status == 1 || bill.status == 99) {
                        showViewData();
                        BillManagerSubject.getInstance().orderPay(bill.getOrder_id(), 1);
                    } else {
                        showViewData();
                        refreshOrder();
                    }
                    // Saved after the redraw. This happens for every successful reload, paid or
                    // not.
                    DBHelper.saveOrUpdateBill(bill);
                } else {
                    if (result != null && !StringUtil.isEmpty(result.msg))
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    else
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // On network failure or timeout, the bill already held is still drawn, so the
                // screen is filled from the intent copy.
                showViewData();
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                showViewData();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 确认付款dialog
     */
    private void showOkDialog() {
        // OK starts the payment, and cancel just closes the popup.
        PopupWindowUtil.getInstance().initCancelOkCenterView(XaBillDetailActivity.this, layout_center, new OKListenter() {

            @Override
            public void okClick() {
                tjOrderPay();
            }

            @Override
            public void okClick(String phone) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", "是否确定支付此账单?", "确定");
    }

    /**
     * 天津支付
     */
    private void tjOrderPay() {
        // Each payment attempt starts with a fresh budget of three status polls.
        count = 0;
        String cus_id = XwgcApplication.getInstance().cus_id;
        // Without a cached customer id, a card is created first. Its callback then continues with
        // the same payment request.
        if (StringUtil.isEmpty(cus_id)) {
            createCard();
        } else {
            tjOrderPayRequest(cus_id);
        }
    }

    /**
     * 天津支付
     *
     * @param cus_id
     */
    private void tjOrderPayRequest(String cus_id) {
        String userid = XwgUtils.getUserUUID(XaBillDetailActivity.this);
        final String order_id = bill.getOrder_id();
        String cus_sys = Utils.getOsVersion();
        String tele_oprs = Utils.getVersionCode(XaBillDetailActivity.this);
        // bill_item must be non-null here because its bus_no is sent with the payment request.
        String bus_no = bill.getBill_item().getBus_no();
        QGHttpRequest.getInstance().xaOrderPay(XaBillDetailActivity.this, userid, order_id, cus_id, bus_no,
                cus_sys, tele_oprs, new QGHttpHandler<XaPayResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(XaPayResultBean result) {
                        if (result != null) {
                            // A response with an xa section carries the payment page. Without it,
                            // the payment failed, the server message is shown and observers get
                            // code 2.
                            if (result.xa != null) {
                                startTjPay(result);
                            } else {
                                if (!StringUtil.isEmpty(result.msg)) {
                                    baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                                } else {
                                    baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                                }
                                BillManagerSubject.getInstance().orderPay(order_id, 2);
                            }
                        } else {
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                            BillManagerSubject.getInstance().orderPay(order_id, 2);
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
     * 生成卡片
     */
    private void createCard() {
        String userid = XwgUtils.getUserUUID(getApplicationContext());
        // Sends the user's name and mobile from the local contact record, or empty strings when
        // there is none, along with the application's bank id.
        String bank_code = XwgcApplication.getInstance().bank_id;
        String name = "";
        String phone = "";
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            name = contactinfo.getName();
            phone = contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(XaBillDetailActivity.this, userid, bank_code, name,
                phone, new QGHttpHandler<TjBankCardBean>(this) {
                    @Override
                    public void onGetDataSuccess(TjBankCardBean result) {
                        if (result != null && !StringUtil.isEmpty(result.cus_id)) {
                            String cus_id = result.cus_id;
                            // The new customer id is kept both in the application object and in
                            // shared preferences under "cus_id", so later payments skip card
                            // creation.
                            XwgcApplication.getInstance().cus_id = cus_id;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                            tjOrderPayRequest(cus_id);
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
     * 支付后刷新账单
     */
    private void refreshOrder() {
        // Polls the payment channel for this order. After a reported web payment success, the
        // count rises 0→1→2→3 and a fourth call returns immediately. Otherwise count jumps to 3,
        // so only this one poll runs and network errors are not retried.
        if (count >= 3)
            return;
        if (is_pay_success_tj)
            count++;
        else
            count = 3;
        String userid = XwgUtils.getUserUUID(getApplicationContext());
        String order_id = bill.getOrder_id();
        QGHttpRequest.getInstance().xaRefreshOrder(XaBillDetailActivity.this, userid, order_id, new QGHttpHandler<XaPayOrderResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(XaPayOrderResultBean result) {
                try {
                    // H_RSP_CODE "0000" means the query itself succeeded, and ORDER_STATUS then
                    // gives the order state.
                    if (result != null && result.code == 0 && result.res != null && !StringUtil.isEmpty(result.res.H_RSP_CODE) && result.res.H_RSP_CODE.equals("0000")) {
                        // "0" reloads the bill from the server, which may poll again if it is
                        // still unpaid. "1" and unknown values go to the failure handling. "9"
                        // marks the bill failed, and "99" returns it to unpaid.
                        if (result.res.ORDER_STATUS.equals("0")) {
                            getBillDetail();
                        } else if (result.res.ORDER_STATUS.equals("1")) {
                            showTJPayFailedView();
                        } else if (result.res.ORDER_STATUS.equals("9")) {
                            bill.setStatus(-1);
                            showViewData();
                        } else if (result.res.ORDER_STATUS.equals("99") || result.res.ORDER_STATUS.equals("0")) {
                            bill.setStatus(0);
                            showViewData();
                        } else {
                            showTJPayFailedView();
                        }
                    } else {
                        // If result is null here, the dereference throws and the catch below
                        // treats it as a failure. A code of 1 resets the bill to unpaid.
                        if (result.code == 1) {
                            bill.setStatus(0);
                            showViewData();
                        } else {
                            showTJPayFailedView();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null ORDER_STATUS, is handled the same way as a
                    // reported failure.
                    showTJPayFailedView();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network errors retry while the budget lasts; once count reaches 3, only a toast
                // is shown.
                if (count >= 3) {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                } else {
                    refreshOrder();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (count >= 3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                } else {
                    refreshOrder();
                }
            }
        });
    }

    private void queryOrder(String order_id) {
    }

    /**
     * 天津支付 接口调用
     */
    private void startTjPay(XaPayResultBean result) {
        // Opens the returned URL in WebViewActivity. If the URL is empty, nothing happens, and an
        // exception shows "支付失败".
        try {
            if (!StringUtil.isEmpty(result.xa.url)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("loadUrl", result.xa.url);
                // Request code 1010 is matched in onActivityResult, and returning to this screen
                // also triggers onResume, which reloads the bill.
                startActivityForResult(intent, 1010);
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }

    private void showTJPayFailedView() {
        // After a reported web payment success, a failure result is polled again until three polls
        // are used, then "支付失败" is shown. Without that success, the bill is marked failed at once
        // and redrawn with the failure label.
        if (is_pay_success_tj) {
            if (count >= 3) {
                baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
            } else {
                refreshOrder();
            }
        } else {
            is_refresh_order_pay_failed = true;
            bill.setStatus(-1);
            showViewData();
        }
    }

    /**
     * 天津支付返回
     */
    @Override
    public void onPaySuccess() {
        // Only sets the flag; polling starts from the reload in onResume.
        is_pay_success_tj = true;
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including from the payment page, reloads the bill from the
        // server.
        super.onResume();
        //天津支付
        getBillDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    /**
     * 退款view
     */
    private void showRefundView() {
        // The section is hidden unless the refund status is 11 or 12. It is
        // filled only when refund entries exist and the refunded amount is positive; otherwise its
        // visibility is left unchanged.
        if (bill.getRefunds_status() != 11 &&
                bill.getRefunds_status() != 12) {
            layout_refund.setVisibility(View.GONE);
        } else if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
            layout_refund.setVisibility(View.VISIBLE);
            // Old rows are removed first because showViewData runs many times, and otherwise the
            // refund rows would pile up.
            layout_refund_content.removeAllViews();
            // Each refund adds a row with the amount on the left, the refund time on the right and
            // a divider. A null entry still adds an empty row and its divider.
            for (RefundBean bean : bill.refunds) {
                RelativeLayout mRelativeLayout = new RelativeLayout(this);
                if (bean != null) {
                    TextView tv1 = new TextView(this);
                    String amountLabel = getString(R.string.str_refund_amount_1);
                    String amountText = XwgUtils.getBillPay(bean.amount) + "元";
                    tv1.setTextColor(getResources().getColor(R.color.DarkText));
                    tv1.setGravity(Gravity.CENTER_VERTICAL);
                    tv1.setText(amountLabel + amountText);
                    tv1.setTextSize(15.0F);

                    RelativeLayout.LayoutParams v1params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    v1params.addRule(RelativeLayout.CENTER_VERTICAL);
                    mRelativeLayout.addView(tv1, v1params);
                    TextView tv2 = new TextView(this);
                    // refunded_at is a long, so the multiply is done in long. 2,000,000,000 s × 1000 exceeds
                    // Integer.MAX_VALUE (2,147,483,647) and would wrap in int arithmetic.
                    tv2.setText("" + DateUtil.getDateStringHm((bean.refunded_at * 1000)));
                    tv2.setTextSize(15.0F);
                    tv2.setTextColor(getResources().getColor(R.color.darkGray));
                    RelativeLayout.LayoutParams v2params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    v2params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    v2params.addRule(RelativeLayout.CENTER_VERTICAL);
                    mRelativeLayout.addView(tv2, v2params);
                }
                // The row height comes from the poll_height dimension, and the text is centred
                // vertically in it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , (int) getResources().getDimension(R.dimen.poll_height));
                params.gravity = Gravity.CENTER_VERTICAL;
                layout_refund_content.addView(mRelativeLayout, params);
                // The divider is one_dp high and uses the login_title_bg color.
                View view1 = new View(this);
                view1.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
                int padding_view = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
                view1.setPadding(padding_view, 0, padding_view, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
                layout_refund_content.addView(view1, layoutParams);
            }
        }
    }


    /**
     * 退款View
     *
     * @return
     */
    private boolean showRefundStatusView() {
        // Returns true and sets the label only when a positive refund amount exists with status 11
        // (partial) or 12 (full). Otherwise the caller writes its own default label.
        boolean flag = false;
        if (bill != null && bill.getRefunds_amount() > 0) {
            if (bill.getRefunds_status() == 11) {
                pay_type.setText("部分退款");
                flag = true;
            } else if (bill.getRefunds_status() == 12) {
                pay_type.setText("已退款");
                flag = true;
            }
        }
        return flag;
    }

    /**
     * RESULT
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the 1010 payment page is handled: the "URL" extra is logged
        // and shown as a toast. The bill's state is updated by the reload in onResume, not here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    String url = data.getStringExtra("URL");
                    Log.d("TAG", "接收到的URL：" + url);
                    Utils.showToast(getApplicationContext(), url);
                    break;
            }
        }


    }
}
