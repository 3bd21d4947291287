/*
 * Shows one bank bill passed in as the "bill" extra and lets the user pay it through an external
 * banking app, refreshing the bill's state from the server as it goes. initData renders the cached
 * bill and asks for server time to decide whether paying is currently allowed. onResume, network
 * changes and countdown ticks call getBillDetail, and its answer either re-renders or hands off to
 * refreshOrder, which maps the bank-side order code onto a local bill status. Paying runs
 * showOkDialog, then tjOrderPay, then createCard when no customer number is cached, then
 * tjOrderPayRequest, then startNyyhPay; the bank app returns through onNewIntent. All of these
 * share the bill field and the flags refresh_order_status, pay_status, is_pay_tj and tcount, and
 * every path ends in showViewData, which rebuilds the screen from them.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.example.caller.BankABCCaller;
import com.google.gson.Gson;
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

import java.util.List;

/**
 * 农行账单详情
 */
public class NyyhBillDetailActivity extends BaseActivity implements BillListener, JXApiImpl.HandleBack,NetworkDataObserver,
        PayTimeDataObserver {
    //支付类型布局
    RelativeLayout pay_type_layout,pay_number_layout,pay_time_layout,pay_end_time_layout;
    //支付按钮
    Button btn_pay;
    //账单创建时间
    TextView time;
    //账单总金额
    TextView pay_total;
    //账单总金额：账单明细
    TextView bill_details;
    //账单：学校
    TextView bill_school;
    //账单：学生
    TextView bill_student,student_number;
    //账单提示
    TextView tips;
    //账单支付时间
    TextView pay_time;
    //账单支付编号
    TextView pay_number;
    //账单支付类型
    TextView pay_type;
    //账单状态
    TextView status;
    //缴费截止时间
    TextView pay_end_time;
    //账单编号
    TextView bill_number;
    /**
     * end_line is shown and hidden together with pay_end_time_layout in showViewData.
     */
    View line, end_line;
    // 缴费时间段
    TextView bill_xjf_month;
    //账单支付科目
    TextView bill_subject;
    /**
     * Created in initData with this activity as both context and HandleBack callback; onNewIntent
     * passes returning intents to it and startTjPay sends requests through it.
     */
    private IJXAPI api;
    /**
     * Taken from the "be_paid" extra in initData, false when the extra is absent.
     */
    boolean is_be_paid = false;
    LinearLayout layout_refund,layout_refund_content;
    /**
     * Set true when a payment launch starts; refreshOrder uses it to schedule one delayed re-check
     * before re-enabling the pay button, and clears it on the second unpaid answer.
     */
    boolean is_pay_tj = false;
    boolean is_reload_after_paid = false;//银行返回付款成功后，是否已重新获取过账单详情
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_tj_bill_detail, null);
    }

    @Override
    protected void findViews() {
        pay_time_layout= (RelativeLayout)findViewById(R.id.pay_time_layout);
        pay_number_layout= (RelativeLayout)findViewById(R.id.pay_number_layout);
        pay_type_layout= (RelativeLayout)findViewById(R.id.pay_type_layout);
        pay_end_time_layout= (RelativeLayout)findViewById(R.id.pay_end_time_layout);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        time  = (TextView) findViewById(R.id.time);
        pay_total = (TextView)findViewById(R.id.pay_total);
        bill_details = (TextView)findViewById(R.id.bill_details);
        bill_school = (TextView)findViewById(R.id.bill_school);
        bill_student = (TextView)findViewById(R.id.bill_student);
        student_number = (TextView)findViewById(R.id.student_number);
        tips = (TextView) findViewById(R.id.tips);
        pay_time = (TextView)findViewById(R.id.pay_time);
        pay_number = (TextView)findViewById(R.id.pay_number);
        pay_type = (TextView)findViewById(R.id.pay_type);
        status = (TextView)findViewById(R.id.status);
        pay_end_time = (TextView)findViewById(R.id.pay_end_time);
        bill_number = (TextView)findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line  = findViewById(R.id.end_line);
        bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
        bill_subject = (TextView) findViewById(R.id.bill_subject);
        layout_refund=(LinearLayout)findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
    }
    @Override
    protected void setListener() {
        // The network subject calls back into netWorkChanged and the pay-time subject into
        // refreshTimeView; both are undone in onDestroy.
        NetworkManageSubject.getInstance().registerDataSubject(this);
        PayTimeManagerSubject.getInstance().registerDataSubject(this);
        //go to pay
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only opens the confirmation flow; the pay-window check happens inside
                // showOkDialog.
                showOkDialog();
            }


        });
    }

    /**
     * Comes from the intent in initData and is replaced by the server copy in getBillDetail; most
     * methods below dereference it without checking for null.
     */
    BillBankBean bill;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in setListener so the singleton subjects stop calling
        // netWorkChanged and refreshTimeView after the activity is gone.
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        PayTimeManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     *  暂时用不到
     */

    protected void showBindBankDesc() {
        // Posted through btn_pay so the popup is built on the UI thread after the current work
        // finishes.
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(NyyhBillDetailActivity.this, layout_center, new OKListenter() {

                    @Override
                    public void okClick() {
                        // Only the confirm button acts, by opening OpenBankNewActivity; cancel and
                        // the text-input callback do nothing.
                        startActivity(new Intent(NyyhBillDetailActivity.this, OpenBankNewActivity.class));
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String inputContent) {

                    }

                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }

    private void showPay(final List<CardBean> cards) {
        btn_pay.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }
    @Override
    protected void initData() {
        // Fills the header and the button label template, builds the payment API and loads the
        // stored bind status. The screen is filled only when a bill extra is present; without it
        // every field keeps its layout default.
        changeLeftContent(getString(R.string.str_bill_deta));
        // A format template that refreshBtnView later fills with the countdown value in tcount.
        refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
        api = JXApiFactory.createJXAPI(this, this);
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBankBean) getIntent().getSerializableExtra("bill");
        if (bill != null) {
            //显示布局
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            pay_type_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            // At this point effective_date_status is still 0 and refresh_order_status is 0, so an
            // unpaid bill shows a grey disabled button; getDateLine re-renders once the pay window
            // is known.
            showViewData();
            getDateLine();
        }
    }
    /**
     * Server time string from getDateLine; showOkDialog falls back to the device date when this is
     * still empty.
     */
    private String now;

    @Override
    public void paySuccess() {
        // Closes the screen when a BillListener success arrives.
        finish();
    }

    protected void showViewData() {
        // Rebuilds the whole screen from bill and the flags; it runs after every server answer, so
        // each row is set both visible and gone in the branches below rather than only in one
        // direction.
        dialog.dismissDialog();
        showRefundView();
        if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject()))
            bill_subject.setText(bill.getBill_item().getSubject());
        Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (userInfo != null) {
            bill_student.setText(userInfo.getName());
        }
        if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())) {
            bill_school.setText(bill.getBill_item().pay_setting.getName());
        }
        bill_number.setText(bill.getBill_id());
        // With child items present the detail and month rows are filled; the month row appears
        // only when getBillSubjectMonth returns text.
        if (bill.childs != null && bill.childs.size() > 0) {
            //账单：账单明细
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
        // The amount goes through XwgUtils.getBillPay and is prefixed with the currency string.
        pay_total.setText(getString(R.string.str_rmb) + XwgUtils.getBillPay(bill.getAmount()));
        int status = bill.getStatus();
        boolean is_show_time = true;
        // The switch sets the status label and the button state and decides whether pay-time rows
        // or the deadline row are shown.
        switch (status) {
            case -1://支付失败
                // refresh_order_status becomes 1 only after getBillDetail or refreshOrder has
                // answered, so before that an unpaid or failed bill keeps a grey disabled button;
                // after it, showTips decides.
                if (refresh_order_status == 1) {
                    btn_pay.setEnabled(true);
                    showTips();
                    btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
                    // The failure label appears only after showTJPayFailedView has set this flag.
                    if(is_refresh_order_pay_failed){
                        pay_type.setText("付款失败");
                        pay_type_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setEnabled(false);
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
                }
                pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
                is_show_time = false;
                break;
            case 0:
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
                // An unpaid bill has no payment result to show, so the type row is hidden.
                pay_type_layout.setVisibility(View.GONE);
                is_show_time = false;
                break;
            case -2://付款中
                pay_type.setText("付款中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 1:
                // showRefundStatusView writes a refund label and returns true when refunds apply,
                // so the plain paid label is written only otherwise.
                if (!showRefundStatusView()) {//如果显示了退款的状态，
                    pay_type.setText("已付款");
                }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 45:
                pay_type.setText("退款处理中");
                pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case 99:
                // Same refund check as status 1, with the cash label as the fallback.
                if (!showRefundStatusView()) {//如果显示了退款的状态，
                    pay_type.setText("现金支付");
                }
                pay_type_layout.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case -3://删除账单
                // Other screens are told through BillManagerSubject so they can drop the bill
                // before this one closes.
                Utils.showToast(getApplicationContext(), "此账单已删除");
                BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
                finish();
                is_show_time = false;
                break;
            // Any status not listed hides the type row and falls through to the deadline display.
            default://其他状态,隐藏
                pay_type_layout.setVisibility(View.GONE);
                is_show_time = false;
                break;

        }
        // Only statuses -2, 1, 45 and 99 reach here with is_show_time still true; they show pay
        // time and pay number and hide the deadline.
        if (is_show_time) {
            pay_time_layout.setVisibility(View.VISIBLE);
            pay_number_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
            pay_end_time_layout.setVisibility(View.GONE);
            end_line.setVisibility(View.GONE);
            // Server times are in seconds and are multiplied by 1000 for DateUtil; without a bill
            // item this is 0.
            long create = bill.getBill_item() != null ? bill.getBill_item().getPay_start() * 1000L : 0;
            // order_lists is the JSON string form kept for the database; when present it is parsed
            // back and replaces order_list.
            if (!StringUtil.isEmpty(bill.getOrder_lists())) {
                Gson gson = new Gson();
                List<BillBankOrderBean> list = gson.fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {
                }.getType());
                bill.order_list = list;
            }
            if (bill.order_list != null && bill.order_list.size() > 0) {
                // Picks the first order whose status is "1", otherwise the first order; for orders
                // with statuses "0" then "1" the second one is shown.
                BillBankOrderBean oldBean = bill.order_list.get(0);
                for (BillBankOrderBean model : bill.order_list) {
                    if (model.getStatus().equals("1")) {
                        oldBean = model;
                        break;
                    }
                }
                long pay_at = 0;
                if (oldBean != null) {
                    // paid_at wins when positive, otherwise pay_at is used; a pay_at of 1000
                    // seconds becomes 1000000 ms below.
                    pay_at = oldBean.getPaid_at() > 0 ? oldBean.getPaid_at() : oldBean.getPay_at();
                    pay_number.setText(oldBean.getPay_id());
                }
                pay_at = pay_at * 1000;
                pay_time.setText(DateUtil.getDateStringHm(pay_at));
            } else if (bill.getBill_item() != null) {
                pay_time.setText(DateUtil.getDateStringHm(create));
            }
        } else {
            pay_time_layout.setVisibility(View.GONE);
            pay_number_layout.setVisibility(View.GONE);
            findViewById(R.id.pay_line).setVisibility(View.GONE);
            findViewById(R.id.pay_time_line).setVisibility(View.GONE);
            pay_end_time_layout.setVisibility(View.VISIBLE);
            end_line.setVisibility(View.VISIBLE);
            if (bill.getBill_item() != null) {
                // Deadline in seconds converted to milliseconds, as for the start time.
                long end = bill.getBill_item().getPay_end() * 1000L;
                pay_end_time.setText(DateUtil.getDateStringHm(end));
            }
        }
        if (bill.getBill_item() != null) {
            // The header time is the bill item's creation time, also in seconds.
            long date = bill.getBill_item().getCreated_at() * 1000L;
            time.setText(DateUtil.getDateStringHm(date));
        }
    }

    @Override
    public void payFailed() {
        // A payment failure callback also just closes the screen.
        finish();
    }
    /**
     * Counts in-window answers from refreshOrder after a payment launch; onResume reloads only
     * while it is 0, and getBillDetail and each payment start reset it.
     */
    int refresh_order_time_count = 0;

    /**
     * 请求账单详情 获取对应的账单状态
     */
    private void getBillDetail() {
        refresh_order_time_count = 0;
        if (bill == null) return;
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        dialog.loading();
        // The button stays disabled until the answer decides its state.
        btn_pay.setEnabled(false);
        QGHttpRequest.getInstance().getBillDetail(NyyhBillDetailActivity.this, uuid, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(NyyhBillDetailActivity.this) {

            @Override
            public void onGetDataSuccess(BillListDetailBean result) {
                // Both flags are set before the result is checked, so even an error answer lets a
                // later showTips enable the button, and any earlier pay request no longer blocks
                // it.
                refresh_order_status = 1;
                pay_status = 0;
                if (result != null && result.code == 0 && result.item != null) {
                    bill = result.item;
                    // order_list and bill_item are turned back into their JSON string fields so
                    // the database copy holds them; showViewData reads order_lists from this copy.
                    if (bill.order_list != null && bill.order_list.size() > 0) {
                        Gson gson = new Gson();
                        bill.setOrder_lists(gson.toJson(bill.order_list));
                    }
                    if (bill.getBill_item() != null) {
                        Gson gson = new Gson();
                        bill.setBill_items(gson.toJson(bill.getBill_item()));
                    }
                    DBHelper.saveOrUpdateBill(bill);
                    // Paid and cash bills render and tell observers with code 1; failed or paying
                    // bills ask refreshOrder for the bank-side state; unpaid bills get a blue
                    // enabled button before rendering, which showViewData may then change through
                    // showTips.
                    if (bill.status == 1 ||bill.status == 99) {
                        dialog.dismissDialog();
                        showViewData();
                        BillManagerSubject.getInstance().orderPay(bill.getOrder_id(), 1);
                    } else if (bill.status == -1 || bill.status == -2) {
                        refreshOrder();
                    } else if (bill.status == 0) {
                        btn_pay.setEnabled(true);
                        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                        showViewData();
                    } else if (bill.status == -3) {
                        Utils.showToast(getApplicationContext(), "此账单已删除");
                        BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
                        finish();
                    } else {
                        showViewData();
                    }
                } else {
                    // On an error answer the button is disabled and the server message, or a
                    // default text, is posted to baseHandler under code 100014.
                    if (result != null && !StringUtil.isEmpty(result.msg)) {
                        setPayEnableFalse();
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    } else {
                        setPayEnableFalse();
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
                    }
                }
            }


            @Override
            public void onNetWorkFailure() {
                // Rendering comes first because showViewData may enable the button for unpaid
                // bills; disabling afterwards keeps it off while the network is down.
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
     * Checks the pay window before confirming. Each bound applies only when it is above 0, and the
     * whole check is skipped without a deadline; for pay_start 100 and pay_end 200 seconds the
     * window is 100000 to 200000 ms, so a current time of 250000 posts the after-deadline text
     * with both dates. Exceptions are printed and no dialog is shown.
     */
    private void showOkDialog() {
        try{
            // Uses the server time when getDateLine stored it, otherwise the device date.
            if (StringUtil.isEmpty(now))
                now = DateUtil.getDateNowYMD22();
            if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                long currenttime = DateUtil.getTimedate22(now);
                long pay_end = bill.getBill_item().getPay_end() * 1000L;
                long pay_start = bill.getBill_item().getPay_start() * 1000L;
                String start= DateUtil.getDateStringYMD(pay_start);
                String end=  DateUtil.getDateStringYMD(pay_end);

                if (currenttime < pay_start && pay_start > 0) {
                    String text = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), start, end);
                    baseHandler.obtainMessage(100014, text).sendToTarget();
                    return;
                } else if (currenttime > pay_end && pay_end > 0) {
                    String text = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), start, end);
                    baseHandler.obtainMessage(100014, text).sendToTarget();
                    return;
                }
            }
            // Only confirming starts tjOrderPay; cancelling leaves every state as it was.
            PopupWindowUtil.getInstance().initCancelOkCenterView(NyyhBillDetailActivity.this, layout_center, new OKListenter() {

                @Override
                public void okClick() {
                    tjOrderPay();
                }

                @Override
                public void cancelClick() {
                }


                @Override
                public void okClick(String inputContent) {

                }

            }, "", "是否确定支付此账单?", "确定");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tjOrderPay() {
        // The customer number is cached on the application object; when it is empty createCard
        // gets one first and then continues with the request itself.
        String org_no = XwgcApplication.getInstance().cus_id;
        if (StringUtil.isEmpty(org_no)) {
            createCard();
        } else {
            tjOrderPayRequest(org_no);
        }
    }
    /**
     * Set to 1 when a pay request is sent; showTips enables the button only while it is 0, and
     * only getBillDetail resets it.
     */
    int pay_status = 0;//状态
    /**
     * 0 until getBillDetail or refreshOrder first answers, then 1; showViewData reads it to decide
     * whether an unpaid bill may be paid.
     */
    private int refresh_order_status;
    /**
     * Expects bill and its bill item to be non-null, since both are read directly. The order id,
     * customer number, bus_no and the OS and app versions are sent; a non-empty TOKEN goes to
     * startNyyhPay, anything else re-enables the button, posts a message and reports code 2 for
     * the order.
     */
    private void tjOrderPayRequest(String orgNo) {
        String uuid = XwgUtils.getUserUUID(NyyhBillDetailActivity.this);
        String order_no = bill.getOrder_id();
        String os = Utils.getOsVersion();
        String vs = Utils.getVersionCode(NyyhBillDetailActivity.this);
        String bus_no = bill.getBill_item().getBus_no();
        btn_pay.setEnabled(false);
        //更改支付状态
        pay_status = 1;
        QGHttpRequest.getInstance().orderPayBillNyyh(NyyhBillDetailActivity.this, uuid,
                order_no, orgNo, bus_no, os, vs, new QGHttpHandler<NyyhPayResultBean>(NyyhBillDetailActivity.this, true) {

                    @Override
                    public void onGetDataSuccess(NyyhPayResultBean result) {
                        if (result != null) {
                            if (!StringUtil.isEmpty(result.getTOKEN())) {
                                //启动农行支付
                                startNyyhPay(result.getTOKEN());
                            } else {
                                btn_pay.setEnabled(true);
                                if(!StringUtil.isEmpty(result.msg)){
                                    baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                                }else{
                                    baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                                }
                                // Observers get code 2 for this order when no token came back.
                                BillManagerSubject.getInstance().orderPay(order_no, 2);
                            }
                        } else {
                            btn_pay.setEnabled(true);
                            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
                            BillManagerSubject.getInstance().orderPay(order_no, 2);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Network errors re-enable the button but leave pay_status at 1, so a
                        // later showTips greys it until getBillDetail resets the flag.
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
     * 创建银行卡,提交用户姓名和手机号
     */
    private void createCard() {
        // Sends the bank id plus the user's name and mobile, both empty strings when no contact is
        // found.
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String ccId = XwgcApplication.getInstance().bank_id;
        Contactinfo userinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        String nick = "";
        String mobile = "";
        if (userinfo != null) {
            nick = userinfo.getName();
            mobile = userinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(NyyhBillDetailActivity.this, uuid, ccId, nick, mobile, new QGHttpHandler<TjBankCardBean>(NyyhBillDetailActivity.this) {

            @Override
            public void onGetDataSuccess(TjBankCardBean t) {
                if (t != null && !StringUtil.isEmpty(t.cus_id)) {
                    String cus_id = t.cus_id;
                    // The new customer number is kept in memory and under "cus_id" in shared
                    // preferences, then the pay request continues with it.
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                    tjOrderPayRequest(cus_id);

                } else {
                    // Without a customer number only an error text is posted; the payment is not
                    // retried.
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
     * 刷新订单支付状态
     */
    private void refreshOrder() {
        // Marks that an answer has arrived, so showViewData lets showTips control the button. The
        // bank-side code is mapped to a local status that is not saved to the database, and the
        // screen is re-rendered.
        refresh_order_status = 1;
        QGHttpRequest.getInstance().refreshOrderNyyh(NyyhBillDetailActivity.this, XwgUtils.getUserUUID(getApplicationContext()),
                bill.getOrder_id(), new QGHttpHandler<NyyhPayResResultBean>(NyyhBillDetailActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(NyyhPayResResultBean t) {
                            try{
                                if (t != null && t.code == 0 && t.res != null && !StringUtil.isEmpty(t.res.getStatus())) {
                                // These five codes all map to status 0 and make the bill payable
                                // again.
                                if (t.res.getStatus().equals("01")
                                        || t.res.getStatus().equals("05")
                                        || t.res.getStatus().equals("07")
                                        || t.res.getStatus().equals("00")
                                        || t.res.getStatus().equals("99")
                                        ) {
                                    // After a payment launch the first such answer only schedules
                                    // a delayed refresh through TimerService; the second sets the
                                    // count to 3, enables the button and clears is_pay_tj. A count
                                    // of 3 matches neither branch, so later answers leave the
                                    // button alone.
                                    if (is_pay_tj) {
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
                                } else if (t.res.getStatus().equals("02")) {
                                    // Code "02" shows the bill as paying.
                                    bill.setStatus(-2);
                                    showViewData();
                                } else if(t.res.getStatus().equals("03")||t.res.getStatus().equals("04")){
                                    // The detail is reloaded once; if the server still holds the
                                    // bill as paying or failed, it shows as paying.
                                    if(!is_reload_after_paid){
                                        // The flag is set before reloading, so the next 03 or 04
                                        // answer takes the else branch and clears it again;
                                        // reloads alternate with shows-as-paying.
                                        is_reload_after_paid = true;
                                        getBillDetail();
                                    }else{
                                        is_reload_after_paid = false;
                                        bill.setStatus(-2);
                                        showViewData();
                                    }
                                }else {
                                    // Any other code shows the bill as paying with the button
                                    // disabled.
                                    bill.setStatus(-2);
                                    btn_pay.setEnabled(false);
                                    showViewData();
                                }
                            } else {
                                // Without a status code, return code "2307" is treated as unpaid
                                // and re-enables paying; every other answer shows the bill as
                                // paying.
                                if (t != null && t.code == 0 && t.res != null && !StringUtil.isEmpty(t.res.getReturnCode()) && t.res.getReturnCode().equals("2307")) {
                                    bill.setStatus(0);
                                    btn_pay.setEnabled(true);
                                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                                    showViewData();
                                } else {
                                    bill.setStatus(-2);
                                    btn_pay.setEnabled(false);
                                    showViewData();
                                }
                            }
                            }catch (Exception e){
                                // Any exception while mapping also ends with the paying state and
                                // a disabled button.
                                dialog.dismissDialog();
                                bill.setStatus(-2);
                                btn_pay.setEnabled(false);
                                showViewData();
                            }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Transport errors leave the bill's status as it was and only disable the
                        // button.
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
                        // Server failure text is posted to baseHandler after the base handling.
                        super.onFailed(msg);
                        baseHandler.obtainMessage(100014, msg).sendToTarget();
                        setPayEnableFalse();
                    }
                });
    }

    /**
     * Launches a payment through the JX API instead of the bank app. orderType defaults to
     * Constants.ORDER_TYPE and is replaced by the server value when present; a value that does not
     * parse throws, which is caught here and posts a failure text.
     */
    private void startTjPay(TJPayResultBean result) {
        try {
            is_pay_tj = true;
            refresh_order_time_count = 0;
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
            int orderType = Constants.ORDER_TYPE;
            if (!StringUtil.isEmpty(result.tjns.orderType)) {
                orderType = Integer.parseInt(result.tjns.orderType);
            }
            String url = result.tjns.url;
            String orderStringToPay = result.tjns.payOrderNo;
            api.sendReq(orderType, orderStringToPay, url);
        } catch (Exception e) {
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }

    @Override
    public void onPayCancel() {
    }

    /**
     * If the JX API has already reported success, only a failure text is shown; otherwise status
     * -1 and the failed flag are set so showViewData shows the failure label.
     */
    private void showTJPayFailedView() {
        btn_pay.setEnabled(true);
        if (is_pay_success_tj) {
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        } else {
            is_refresh_order_pay_failed = true;
            bill.setStatus(-1);
            showViewData();
        }
    }

    boolean is_refresh_order_pay_failed = false;
    @Override
    public void onPaySuccess() {
        is_pay_success_tj = true;
    }

    boolean is_pay_success_tj = false;


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Logs the extra the bank app returns; onNewIntent has already stored that intent with
            // setIntent.
            DebugUtils.error("param:" + getIntent().getStringExtra("from_bankabc_param"));
            baseHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (tcount == 0 && refresh_order_time_count == 0) {
                        getBillDetail();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent lets onResume read the returned extras, and handleIntent passes the intent to
        // the JX API, which reports back through the HandleBack methods.
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent);
    }

    private void showTips() {
        // Case 1, inside the pay window, hides the tip and enables the button only when no pay
        // request is pending. Case 2, outside it, shows the tip with a grey disabled button. With
        // status 0, before getDateLine answers, nothing changes.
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

    private void btnPayView(boolean isPay) {
        // While a countdown runs, the disabled state set by refreshBtnView is kept.
        if (tcount > 0)
            return;
        if (isPay) {
            btn_pay.setEnabled(true);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
        } else {
            btn_pay.setEnabled(false);
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
        }
    }

    //1为在缴费时间内，2为不在缴费时间内
    private int effective_date_status;

    private void getDateLine() {
        // On success the server time is stored in now; on failure device time is used only for the
        // window check and now stays unset, so showOkDialog later falls back to the device date. A
        // success without a list changes nothing.
        QGHttpRequest.getInstance().getDateLine(NyyhBillDetailActivity.this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(NyyhBillDetailActivity.this) {

            @Override
            public void onGetDataSuccess(ServerTimeListResult t) {
                if (t != null && t.list != null) {
                    ServerTime date = t.list;
                    now = date.getNow();
                    initDataLine(now);
                    showViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                String nows = DateUtil.getDateStringHms(System.currentTimeMillis());
                initDataLine(nows);
                showViewData();
            }

            @Override
            public void onNetWorkTimeOut() {
                String nows = DateUtil.getDateStringHms(System.currentTimeMillis());
                initDataLine(nows);
                showViewData();
            }
        });
    }

    private void initDataLine(String nows) {
        // DateUtil.isEffectiveDate decides between inside the window (1) and outside it (2).
        if(DateUtil.isEffectiveDate(this,nows))
            effective_date_status=1;
        else
            effective_date_status=2;
    }

    private String refreshCode = "";
    private String strRefreshCode = "";
    /**
     * Seconds left in the pay countdown for this order, set by refreshTimeView; above 0 it blocks
     * reloads and button changes.
     */
    private int tcount = 0;
    private boolean showRefundStatusView() {
        // Writes a refund label only when a positive refund amount exists and the refund status is
        // 11 (partial) or 12 (full); true tells showViewData not to write its own label.
        if (bill != null && bill.getRefunds_amount()> 0) {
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

    @Override
    public void netWorkChanged(boolean connected) {
        // Reloads the detail when connectivity returns, unless a countdown is running.
        if (connected && tcount == 0) {
            getBillDetail();
        }
    }

    private void refreshBtnView() {
        // With tcount at 5 the template is filled with 5 and the button is disabled. At 0 it is
        // filled with an empty string and any empty "()" is removed; the background is grey in
        // both branches, but only the running countdown disables the button.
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
     * 加载框
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * 刷新倒计时
     */
    @Override
    public void refreshTimeView(int time, String order_id) {
        // Ticks for other orders are ignored. At 0 the detail is reloaded only when the bill item
        // has no pay_setting, and refreshOrder always runs; without a bill item only refreshOrder
        // runs.
        DebugUtils.error("tcount:" + tcount);
        try {
            if (bill != null && !StringUtil.isEmpty(bill.getOrder_id())) {
                if (bill.getOrder_id().equals(order_id)) {
                    tcount = time;
                    refreshBtnView();
                    if (tcount == 0) {
                        if (bill != null && bill.getBill_item() != null && bill.getBill_item().pay_setting == null) {
                            getBillDetail();
                        }
                        refreshOrder();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPayEnableFalse() {
        // Used after errors so the button is both disabled and grey.
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
    }

    /**
     * Loaded in initData from DataBaseUtil.getBankBindDataVerifyStatus.
     */
    private BankCardResultBean resultBean;

    private void showRefundView() {
        try {
            // The refund list appears only for refund status 11 or 12 with a non-empty refund list
            // and a positive refund amount; otherwise the section is hidden.
            if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
                if (bill.refunds != null && bill.refunds.size() > 0&& bill.getRefunds_amount()>0) {
                    layout_refund.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated showViewData calls from stacking duplicate
                    // rows.
                    layout_refund_content.removeAllViews();
                    for (RefundBean refund:bill.refunds) {
                        RelativeLayout layout = new RelativeLayout(this);
                        // A null entry still adds an empty row and a divider below it.
                        if (refund != null) {
                            TextView text_text = new TextView(this);
                            StringBuilder sb=new StringBuilder();
                            sb.append(getString(R.string.str_refund_amount_1));
                            sb.append(XwgUtils.getBillPay(refund.amount) + "元");
                            if (!StringUtil.isEmpty(refund.note)) {
                                sb.append("(" + refund.note + ")");
                            }
                            text_text.setTextColor(getResources().getColor(R.color.DarkText));
                            text_text.setGravity(Gravity.CENTER_VERTICAL);
                            text_text.setText(sb.toString());
                            text_text.setTextSize(15);
                            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The 230 px right margin keeps the amount text clear of the date on
                            // the right.
                            lp1.setMargins(0, 0, 230, 0);

                            layout.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
                            layout.addView(text_text, lp1);

                            TextView text_value = new TextView(this);
                            //退款时间
                            text_value.setText( ""+DateUtil.getDateString(refund.refunded_at * 1000L));
                            text_value.setTextSize(15);
                            text_value.setTextColor(getResources().getColor(R.color.darkGray));
                            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 对齐容器的右边
                            lp.addRule(RelativeLayout.CENTER_VERTICAL);
                            layout.addView(text_value, lp);

                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        layout_refund_content.addView(layout, layoutParams);
                        View view = new View(this);
                        view.setBackgroundColor(getResources().getColor(
                                R.color.login_title_bg));

                        int padding = (int) getResources().getDimension(
                                R.dimen.mywebview_parentview_padding_right);

                        view.setPadding(padding, 0, padding, 0);
                        LinearLayout.LayoutParams layoutParamss = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                (int) getResources().getDimension(R.dimen.one_dp));
                        // Each row is followed by a one-dp divider in the title colour.
                        layout_refund_content.addView(view, layoutParamss);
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

    private void startNyyhPay(String token) {
        // Marks a payment as started so refreshOrder runs its two-step retry, and greys the
        // button. If the bank app is available it is opened with this package, this activity's
        // class name, the "pay" action and the token, so its result can come back through
        // onNewIntent; otherwise the button is restored and a long toast is shown.
        try {
            is_pay_tj = true;
            refresh_order_time_count = 0;
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
           if(BankABCCaller.isBankABCAvaiable(this)){
               BankABCCaller.startBankABC(this, "com.selvinia.cc", "com.selvinia.cc.ui.pay.nyyh.NyyhBillDetailActivity", "pay", token);
           }else{
               btn_pay.setEnabled(true);
               btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
               Toast.makeText(this, "没安装农行手机银行，或已安装农行手机银行版本不支持", Toast.LENGTH_LONG).show();
           }
        } catch (Exception e) {
            e.printStackTrace();
            baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
        }
    }

    private void queryOrder(String param) {
    }

}
