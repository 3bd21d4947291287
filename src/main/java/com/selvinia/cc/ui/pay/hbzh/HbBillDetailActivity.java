/*
 * Shows one bill received in the "bill" intent extra, reloads it from the server on every resume,
 * and lets the user pay it through the JX payment API. Reloading runs onResume → getBillDetail,
 * which either redraws at once (status 1 or 99) or calls refreshOrder to poll the payment result
 * up to three times and map the returned codes onto bill statuses before showViewData redraws.
 * Paying runs from the button through a confirm popup to hbzhOrderPay, an optional createCard,
 * tjOrderPayRequest, startTjPay and api.sendReq. The SDK result comes back through onNewIntent and
 * onPaySuccess. The fields bill, count, is_pay_success_tj, refresh_order_status, pay_status and
 * effective_date_status are shared by these callbacks, and together they decide what the pay
 * button and status rows show.
 */
package com.selvinia.cc.ui.pay.hbzh;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altalin.jxpaylib.api.IJXAPI;
import com.altalin.jxpaylib.api.JXApiFactory;
import com.altalin.jxpaylib.api.JXApiImpl;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.TJPayResultBean;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResResultBean;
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
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * The BillListener callbacks paySuccess and payFailed both close the screen. The
 * JXApiImpl.HandleBack callbacks only record or ignore the SDK outcome, and the next refresh reads
 * the real state from the server.
 */
public class HbBillDetailActivity extends BaseActivity implements BillListener, JXApiImpl.HandleBack {

    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    RelativeLayout pay_end_time_layout;
    LinearLayout layout_refund;
    LinearLayout layout_refund_content;
    Button btn_pay;
    TextView time;      //创建时间!
    TextView pay_total;
    TextView bill_details; // 账单详情
    TextView bill_school; // 学校
    TextView bill_student;
    TextView student_number;
    TextView tips;
    TextView pay_time; // 支付时间
    TextView pay_number; // 支付账单号
    TextView pay_type; // 支付方式
    TextView status; // 状态
    TextView pay_end_time; // 支付截止时间
    TextView bill_xjf_month; // 学杂费月份
    TextView bill_number; // 账单号
    TextView bill_subject;  //账单标题
    View line;
    View end_line;
    /**
     * Replaced with the server copy on each successful detail load, and its status is overwritten
     * locally by the refreshOrder result mapping, so it can differ from the stored bill until the
     * next load.
     */
    BillBankBean bill;
    /**
     * Read from the "be_paid" extra in initData.
     */
    boolean is_be_paid = false;
    /**
     * Set only by onPaySuccess. While it is true, refreshOrder counts up to three polls instead of
     * stopping after one, and showTJPayFailedView keeps polling instead of marking the bill
     * failed.
     */
    boolean is_pay_success_tj = false; // 汇拍 支付
    /**
     * Set when a refresh reports failure before any SDK success, so the -1 branch of showViewData
     * adds the "付款失败" label.
     */
    boolean is_refresh_order_pay_failed = false;
    private IJXAPI api;
    /**
     * Reset to 0 only in hbzhOrderPay. Once it reaches 3, later refreshOrder calls redraw from the
     * cached bill without a request until the next payment starts.
     */
    private int count; // 请求的次数 允许3次
    /**
     * Becomes 1 on the first answered detail request and is never reset. Until then, bills with
     * status 0 or -1 show a visible but disabled button.
     */
    private int refresh_order_status; // 刷新订单信息状态，1  请求成功等之后关闭弹框
    /**
     * Set to 1 when a pay request is sent and back to 0 only when a detail request succeeds.
     * showTips enables the button only at 0.
     */
    private int pay_status; // 支付状态，0初始状态= 可以支付，1 在支付中 ，因为界面的状态在支付中时需要刷新数据，显示的状态和是否能支付的状态不是同一个状态
    /**
     * Stays 0 until getDateLine answers. At 0, showTips changes nothing, so the button keeps the
     * visibility it had before.
     */
    private int effective_date_status;// 状态,1:有效期内,缴费中或缴费入口可以正常使用；2，到了超期状态，缴费中或失败 缴费按钮置灰，不可点击；
    private BankCardResultBean resultBean;
    LoadingDialog dialog = new LoadingDialog(this);
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_detail, null);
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
        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
    }

    @Override
    protected void setListener() {
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment always goes through the confirm popup first. Only its OK button reaches
                // hbzhOrderPay.
                showOkDialog();
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void showBindBankDesc() {
        // Posting to the button queues the popup on the UI thread after pending layout work,
        // because layout_center is used as the popup anchor.
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(HbBillDetailActivity.this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        startActivity(new Intent(HbBillDetailActivity.this, OpenBankNewActivity.class));
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String string) {

                    }

                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));

            }
        });
    }

    private void showPay(final List<CardBean> cardBeans) {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_bill_deta));
        // Both arguments are this activity, which implements HandleBack. The same api later
        // receives new intents in onNewIntent.
        api = JXApiFactory.createJXAPI(this, this);
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();

        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        // Without a bill the screen stays as inflated, and getBillDetail also returns at once. No
        // request is made in that case.
        if (bill != null) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            // The button and tips start hidden. showViewData and showTips reveal them only for
            // unpaid or failed bills.
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            // Draws the passed-in copy first. getDateLine redraws once the validity window is
            // known, and onResume reloads the bill from the server.
            showViewData();
            getDateLine();

        }
    }

    @Override
    public void paySuccess() {
        finish();
    }

    protected void showViewData() {
        // Every redraw ends the loading dialog. Network-failure paths therefore rely on this call
        // to close the dialog opened in getBillDetail.
        dialog.dismissDialog();
        showRefundView();
        if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) bill_subject.setText(bill.getBill_item().getSubject()); // 账单标题
        // The student name comes from the logged-in user's contact record, not from the bill.
        Contactinfo contactinfoStudent = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfoStudent != null) bill_student.setText(contactinfoStudent.getName());
        if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName()))
            bill_school.setText(bill.getBill_item().pay_setting.getName());
        bill_number.setText(bill.getBill_id());
        // Without child items, both the detail row and the month row are hidden. The month divider
        // is left as it was.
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
        // The raw amount is formatted by XwgUtils.getBillPay. The same helper formats each refund
        // amount.
        pay_total.setText(XwgUtils.getBillPay(bill.getAmount()) + "");
        // True means a paid-like state and shows the pay time and number. Any branch that sets it
        // false shows the payment deadline instead.
        boolean bt_pay_status = true;

//        status:
//        (-2:付款中)
//        (-1:付款失败)
//        (0:未支付，需要支付)
//        (1:已支付，不需要支付)
//        (45:退款中，显示'退款处理中')
//        (99:线下支付，不需要支付)
        switch (bill.getStatus()) { // 账单的支付状态
            case -2: // 支付中
                pay_type.setText("付款中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case -1: // 付款失败，订单信息刷新成功后仍可继续支付
                pay_type_layout.setVisibility(View.GONE);
                // While refresh_order_status is still 0, a failed bill shows a disabled grey
                // button. After the first successful detail load, showTips decides.
                if (refresh_order_status == 1) {
                    btn_pay.setEnabled(true);
                    showTips();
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
                bt_pay_status = false;
                break;
            case 99: // 现金支付
               // A cash-paid bill that has a refund shows the refund label, such as "部分退款",
               // instead of "现金支付".
               if(!showRefundStatusView()){
                   pay_type.setText("现金支付");
               }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 45: //  退款中
                pay_type.setText("退款处理中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 1: // 已支付，有退款时显示退款状态
                if (!showRefundStatusView()) {
                    pay_type.setText("已付款");
                }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 0: // 未支付账单
                // Same rule as the failed case, except that the disabled button before the first
                // load uses the shape_all_selected background.
                if (refresh_order_status == 1) {
                    btn_pay.setEnabled(true);
                    showTips();
                } else {
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setEnabled(false);
                    btn_pay.setBackgroundResource(R.drawable.shape_all_selected);
                }
                pay_type_layout.setVisibility(View.GONE);
                bt_pay_status = false;
                break;
            default:
                // Statuses not listed above are treated like unpaid for the rows below, but the
                // button visibility is left unchanged.
                pay_type_layout.setVisibility(View.GONE);
                bt_pay_status = false;
                break;
        }
        // 未支付和付款失败时不显示支付时间，改为显示支付截止时间
        if (bt_pay_status) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);
            // Used only when there is no order list. pay_start is in seconds, so it is scaled to
            // milliseconds.
            long start = bill.getBill_item() != null ? bill.getBill_item().getPay_start() * 1000L : 0;
            // The order list arrives either as a parsed list from the server or as the JSON string
            // order_lists stored by getBillDetail. The string wins when present.
            if (!StringUtil.isEmpty(bill.getOrder_lists())) {
                Gson gson = new Gson();
                List<BillBankOrderBean> list = gson.fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {
                }.getType());
                bill.order_list = list;
            }
            if (bill.order_list != null && bill.order_list.size() > 0) {
                BillBankOrderBean order_list = bill.order_list.get(0);
                // 优先使用状态为1的支付记录
                for (BillBankOrderBean billBankOrderBean : bill.order_list) {
                    // getStatus is compared as the string "1". The first match wins; otherwise the
                    // first record is used. For example, statuses ["0","1","1"] select index 1.
                    if (billBankOrderBean.getStatus().equals("1")) {
                        order_list = billBankOrderBean;
                        break;
                    }
                }
                long pay_at = 0l;
                if (order_list != null) {
                    // paid_at is preferred, and pay_at is used only when paid_at is 0 or negative.
                    // Both are seconds; for example, 1700000000 becomes 1700000000000 ms.
                    if (order_list.getPaid_at() > 0) {
                        pay_at = order_list.getPaid_at();
                    } else {
                        pay_at = order_list.getPay_at();
                    }
                    pay_number.setText(order_list.getPay_id()); // 支付账单号
                }
                // If no record was chosen, pay_at stays 0 and the time shown is the 0-millisecond
                // instant.
                pay_time.setText(DateUtil.getDateStringHm(pay_at * 1000));

            } else if (bill.getBill_item() != null) {
                // The pay number row stays visible but keeps its earlier text in this case.
                pay_time.setText(DateUtil.getDateStringHm(start));
            }

        } else {
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);
            if (bill.getBill_item() != null) {
                // pay_end is in seconds. The 1000L factor makes the product a long, so large
                // values do not overflow int.
                long end = bill.getBill_item().getPay_end() * 1000L;
                pay_end_time.setText(DateUtil.getDateStringHm(end));
            }
        }

        if (bill.getBill_item() != null) {
            // Runs for every status, so the creation time is shown regardless of the branch taken
            // above.
            long create = bill.getBill_item().getCreated_at() * 1000L;
            time.setText(DateUtil.getDateStringHm(create));
        }

    }

    @Override
    public void payFailed() {
        finish();
    }

    /**
     * 获取账单的最新信息，
     */
    private void getBillDetail() {
        // A bill is needed for its order id. Without one, no dialog or request is started.
        if (bill == null) return;
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        // The dialog stays up through any refreshOrder chain and is closed by showViewData or by
        // the failure paths.
        dialog.loadingSoft();
        QGHttpRequest.getInstance().getBillDetail(HbBillDetailActivity.this, user_uuid, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this) {
            @Override
            public void onGetDataSuccess(BillListDetailBean data) {
                // Set before the response is checked, so even an error reply unlocks the status-0
                // and -1 button logic.
                refresh_order_status = 1;
                // Ends the paying state set by tjOrderPayRequest, so showTips can enable the
                // button again.
                pay_status = 0;
                if (data != null && data.code == 0 && data.item != null) {
                    bill = data.item;
                    // The server list and item are serialized back into the string fields, so
                    // showViewData and the saved copy read the same data.
                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        bill.setOrder_lists(new Gson().toJson(bill.order_list));
                    }
                    if (bill.getBill_item() != null)
                        bill.setBill_items(new Gson().toJson(bill.getBill_item()));
                    // Paid (1) and cash-paid (99) bills need no polling. Every other status is
                    // confirmed through refreshOrder first.
                    if (bill.status == 1 || bill.status == 99) {
                        dialog.dismissDialog();
                        showViewData();
                        // Announces the order with code 1 to BillManagerSubject observers.
                        // tjOrderPayRequest uses code 2 when a pay request fails.
                        BillManagerSubject.getInstance().orderPay(bill.getOrder_id(), 1);
                    } else {
                        refreshOrder();
                    }
                    // Saves the server copy after the redraw or refresh has started, whatever the
                    // status.
                    DBHelper.saveOrUpdateBill(bill);
                } else {
                    if (data != null && !StringUtil.isEmpty(data.msg)) {
                        dialog.dismissDialog();
                        // Message code 100014 carries the text to baseHandler. The same code is
                        // used for every error message on this screen.
                        baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                    } else {
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Redraws the last known bill, which also closes the loading dialog.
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

    private void showOkDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(HbBillDetailActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                hbzhOrderPay();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String string) {

            }

        }, "", "是否确定支付此账单?", "确定");
    }

    /** 汇拍账单支付 */
    private void hbzhOrderPay() {
        // Each new payment gets a fresh budget of three status polls.
        count = 0;
        // Without a customer id a card is created first. createCard stores the id and continues
        // with tjOrderPayRequest.
        if (StringUtil.isEmpty(XwgcApplication.getInstance().cus_id)) {
            // createCard continues with tjOrderPayRequest only after it has stored a customer id.
            // If it fails, no order is sent.
            createCard();
            return;
        }
        // With a stored customer id the order-pay request runs directly.
        tjOrderPayRequest(XwgcApplication.getInstance().cus_id);

    }

    /** 汇拍账单支付的请求 */
    private void tjOrderPayRequest(String cus_id) {
        String user_uuid = XwgUtils.getUserUUID(HbBillDetailActivity.this);
        final String order_id = bill.getOrder_id();
        String os_version = Utils.getOsVersion();
        String app_version = Utils.getVersionCode(this);
        // Assumes the bill has a bill item, since the business number is read from it.
        String bus_no = bill.getBill_item().getBus_no();
        // The button stays disabled until the server answers. pay_status = 1 keeps it grey in
        // later redraws until a detail load resets it.
        btn_pay.setEnabled(false);
        pay_status = 1;
        QGHttpRequest.getInstance().tjOrderPay(HbBillDetailActivity.this, user_uuid, order_id, cus_id, bus_no, os_version, app_version, new QGHttpHandler<TJPayResultBean>(HbBillDetailActivity.this, true) {
            @Override
            public void onGetDataSuccess(TJPayResultBean data) {
                if (data != null) {
                    // Re-enabled on any non-null reply. A later showViewData may disable it again
                    // through showTips while pay_status is still 1.
                    btn_pay.setEnabled(true);
                    // Only a reply carrying tjns data can start the SDK payment. A reply without
                    // it is treated as a failed payment.
                    if (data.tjns != null) {
                        startTjPay(data);
                    } else {
                        if (!StringUtil.isEmpty(data.msg)) {
                            baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                        }
                        // Failure is reported with code 2, and the bill itself is not changed
                        // here.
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
                // On network failure or timeout, the order is not reported to BillManagerSubject.
                btn_pay.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                btn_pay.setEnabled(true);
            }
        });
    }

    /** 汇拍账单支付请求创建卡 */
    private void createCard() {
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        // The certificate id comes from the application-wide bank_id.
        String certif_id = XwgcApplication.getInstance().bank_id;
        // Name and phone stay empty strings when the user record is missing, and the request is
        // still sent.
        String cust_name = "";
        String cust_phone = "";
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            cust_name = contactinfo.getName();
            cust_phone = contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(HbBillDetailActivity.this, user_uuid, certif_id, cust_name, cust_phone, new QGHttpHandler<TjBankCardBean>(HbBillDetailActivity.this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean data) {
                if (data != null && !StringUtil.isEmpty(data.cus_id)) {
                    String cus_id = data.cus_id;
                    // Stored in memory and in shared preferences under "cus_id", so later payments
                    // skip card creation.
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                    tjOrderPayRequest(cus_id);
                } else {
                    // No order request follows a reply without a customer id.
                    baseHandler.obtainMessage(100014, getResources().getString(R.string.str_tj_create_card_error)).sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failures here do not close the dialog or retry. The user has to press
                // pay again.
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 刷新订单信息
     */
    private void refreshOrder() {
        // Past the budget, the screen shows the cached bill, whose status may already have been
        // changed locally, instead of asking the server.
        if (count >= 3) {
            dialog.dismissDialog();
            showViewData();
            return;
        }
        // After an SDK success, up to three polls run. Otherwise count jumps to 3, so only this
        // request is sent and any follow-up call stops at the check above.
        if (is_pay_success_tj) {
            count++;
        } else {
            count = 3;
        }
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Answers come back in this order. "20" reloads the bill, "10", "11", "40" and unknown
        // codes mean paying (-2), "EBSC0042" and "0" mean unpaid, and "30" goes to the failure
        // path.
        QGHttpRequest.getInstance().refreshOrder(HbBillDetailActivity.this, user_uuid, bill.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(HbBillDetailActivity.this, false) {
            @Override
            public void onGetDataSuccess(TjPayResResultBean data) { // 接口提交成功
                try{
                    if (data != null && data.code == 0 && data.res != null) { // 刷新账单状态成功
                        if (data.res.getCode().equals("0")) {
                            if (data.res.getRtnStatus().equals("20")){
                                // Code "20" reloads the details. If the server still reports an
                                // unpaid status, getBillDetail calls refreshOrder again, and count
                                // limits the loop. For example, counts 1, 2 and 3, then a redraw.
                                getBillDetail();
                            }else if (data.res.getRtnStatus().equals("10") || data.res.getRtnStatus().equals("11") || data.res.getRtnStatus().equals("40")) {
                                // These are local changes only. The next detail load overwrites
                                // them with the server status.
                                bill.setStatus(-2); //更新账单支付状态为付款中
                                showViewData();
                            } else if (data.res.getRtnStatus().equals("EBSC0042") || data.res.getRtnStatus().equals("0")) {
                                bill.setStatus(0); //更新账单支付状态为未支付
                                showViewData();
                            } else if (data.res.getRtnStatus().equals("30")) { // 支付失败
                                showTJPayFailedView();
                            }else{
                                // An unrecognized return status is shown as paying, not as failed.
                                bill.setStatus(-2); //更新账单支付状态为付款中
                                showViewData();
                            }
                        } else {
                            // A non-"0" result code inside a successful reply is also shown as
                            // paying.
                            bill.setStatus(-2); // 更新账单支付状态为付款中
                            showViewData();
                        }
                    }else{ // 刷新订单请求失败
                        // A missing or error reply shows the bill as unpaid, so the button can be
                        // offered again.
                        bill.setStatus(0); // 更新账单支付状态为未支付
                        showViewData();
                    }
                }catch (Exception e){
                    // Reached, for example, when getCode or getRtnStatus returns null. The status
                    // is set to 0 first, but showTJPayFailedView sets it to -1 when no SDK success
                    // was recorded.
                    bill.setStatus(0);
                    showTJPayFailedView();
                }

            }

            @Override
            public void onNetWorkFailure() {
                // The dialog is closed before any retry. A retry does not reopen it, because only
                // getBillDetail opens it.
                dialog.dismissDialog();
                // Retries happen only while the budget allows. Without an SDK success, count is
                // already 3, so the first failure ends with a toast.
                if (count >= 3) {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                } else {
                    refreshOrder();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                dialog.dismissDialog();
                if (count >= 3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                } else {
                    refreshOrder();
                }
            }
        });
    }

    private void startTjPay(TJPayResultBean data) {
        try {
            // The order type from the reply overrides Constants.ORDER_TYPE only when present. A
            // non-numeric value throws NumberFormatException and lands in the catch below.
            int order_type = Constants.ORDER_TYPE;
            if (!StringUtil.isEmpty(data.tjns.orderType))
                order_type = Integer.parseInt(data.tjns.orderType);
            String url = data.tjns.url;
            String payOrderNo = data.tjns.payOrderNo;
            // Starts the external payment. Its result returns through onNewIntent and the
            // HandleBack callbacks.
            api.sendReq(order_type, payOrderNo, url);
        } catch (Exception e) {
            // Any failure while reading the reply or calling the SDK shows the generic "支付失败"
            // message and changes no state.
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }

    private void queryOrder(String order_id) {
    }

    /** 汇拍账单支付失败 */
    private void showTJPayFailedView() {
        // With an SDK success recorded, a failed status is polled again instead of being shown.
        // When the budget is used up, only a message is sent and the bill view is not redrawn.
        if (is_pay_success_tj) { // 提交成功后刷新为失败时，按次数继续刷新
            if (count >= 3) {
                baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
            } else {
                refreshOrder();
            }
        } else {
            // This flag makes the -1 branch of showViewData show the "付款失败" label.
            is_refresh_order_pay_failed = true;
            bill.setStatus(-1); // 修改账单的支付状态为-1
            showViewData();
        }
    }

    @Override
    public void onPaySuccess() {
        // Only records the success. The bill status changes only after the next refreshOrder or
        // detail load confirms it.
        is_pay_success_tj = true;
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBillDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in line with the latest intent, so the payment API reads the returned
        // data.
        setIntent(intent);
        // The activity is reached again with the SDK result in the intent. onResume then follows
        // and reloads the bill.
        api.handleIntent(intent);
    }

    /** 显示tips提示  点击支付按钮的显示与否 */
    private void showTips() {
        // The switch has no default, so status 0 (date check not answered yet) leaves the tips and
        // button untouched.
        switch (effective_date_status) { // 1:在有效期状态
            case 1:
                tips.setVisibility(View.GONE);
                // Inside the validity window, the button is clickable only when no payment is in
                // flight (pay_status 0).
                if (pay_status == 0) {
                    btnPayView(true);
                } else {
                    btnPayView(false);
                }
                break;
            case 2:
                // Outside the validity window, the tip text is shown and the button stays visible
                // but disabled, whatever pay_status is.
                tips.setText(getString(R.string.str_tj_xjf_tips));
                tips.setVisibility(View.VISIBLE);
                btn_pay.setEnabled(false);
                btn_pay.setVisibility(View.VISIBLE);
                btn_pay.setBackgroundResource(R.drawable.shape_all_selected);
                btnPayView(false);
                break;
        }
    }
    /** 显示有效期内 ，支付按钮的状态，false支付按钮为灰色，true支付按钮可以点击*/
    private void btnPayView(boolean is_show) {
        // Both branches make the button visible. Only the enabled flag and the background differ.
        if (is_show) {
            btn_pay.setEnabled(true);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
        } else {
            btn_pay.setEnabled(false);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.shape_all_selected);
        }
    }

    /** 获取时间线 */
    private void getDateLine() {
        // The current local time in milliseconds is sent with the request, and the server's own
        // "now" string is used when it answers.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                // A reply without a list changes nothing, so effective_date_status stays 0.
                if (serverTimeListResult != null && serverTimeListResult.list != null) {
                    String now = serverTimeListResult.list.getNow();
                    initDataLine(now);
                    showViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // On failure or timeout, the device clock, formatted by getDateStringHms, is used
                // as the current time, so the screen still gets a validity state.
                initDataLine(DateUtil.getDateStringHms(System.currentTimeMillis()));
                showViewData();
            }

            @Override
            public void onNetWorkTimeOut() {
                initDataLine(DateUtil.getDateStringHms(System.currentTimeMillis()));
                showViewData();
            }
        });
    }

    /** 判断是否在有效期内 */
    private void initDataLine(String now) {
        // DateUtil.isEffectiveDate decides from the time string, and any false result maps to 2.
        if (DateUtil.isEffectiveDate(this, now)) {
            effective_date_status = 1;
        } else {
            effective_date_status = 2;
        }
    }

    /** 显示退款信息 */
    private void showRefundView() {
        // Only refund statuses 11 and 12 can show refund rows. Any other status hides the section.
        if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
            if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
                layout_refund.setVisibility(View.VISIBLE);
            } else {
                // With status 11 or 12 but no refund records or no refunded amount, the section
                // keeps whatever visibility it had.
                return;
            }
        } else {
            layout_refund.setVisibility(View.GONE);
            return;
        }
        // showViewData runs several times per visit, so old rows are cleared first to avoid
        // duplicates.
        layout_refund_content.removeAllViews();
        for (RefundBean refund : bill.refunds) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            // A null refund still adds an empty row and a divider.
            if (refund != null) {
                TextView refund_amount = new TextView(this);
                String refund_amount_str = getString(R.string.str_refund_amount_1);
                String refund_amounts_str = XwgUtils.getBillPay(refund.amount) + "元";
                refund_amount.setTextColor(getResources().getColor(R.color.DarkText));
                refund_amount.setGravity(Gravity.CENTER_VERTICAL);
                refund_amount.setText(refund_amount_str + refund_amounts_str);
                refund_amount.setTextSize(15);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(refund_amount, relativeParams);

                TextView pay_time = new TextView(this);
                pay_time.setText("" + DateUtil.getDateStringHm(refund.refunded_at * 1000L));
                pay_time.setTextSize(15);
                pay_time.setTextColor(getResources().getColor(R.color.darkGray));
                RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(pay_time, relativeParams1);
            }
            // Each row has the fixed poll_height dimension, with the amount on the left and the
            // refund time on the right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.poll_height));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout_refund_content.addView(relativeLayout, layoutParams);
            // Adds a one_dp divider after every row, including the last.
            View view = new View(this);
            view.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
            int padding = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
            view.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
            layout_refund_content.addView(view, viewParams);
        }
    }

    /** 根据账单信息，获取显示退款状态*/
    private boolean showRefundStatusView() {
        // Returns true only when the label was set. A refunded amount of 0 or another refund
        // status leaves the caller's default label in place.
        if (bill != null && bill.getRefunds_amount() > 0) {
            if (bill.getRefunds_status() == 11) {
                pay_type.setText("部分退款");
                return true;
            }
            if (bill.getRefunds_status() == 12) {
                pay_type.setText("已退款");
                return true;
            }
        }
        return false;
    }
}
