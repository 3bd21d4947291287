/*
 * Shows the details of one bill, taken from the BillBean in the intent, and lets the user pay a
 * bill whose payment failed. initData reads the "be_paid" flag and the bill, then picks network
 * calls by flag and status: status -2 re-queries the order and refreshes both the screen and the
 * local store, while -1, 0 or a set flag fetch a prompt message that can disable paying. Tapping
 * pay takes bank cards from the local database, or from the server when there are none, then opens
 * either the pay popup or a prompt to bind a card. The activity observes BillManagerSubject from
 * setListener until onDestroy and closes itself when told a payment succeeded or failed. Network
 * callbacks post their work through layout_center, so views are only touched on the main thread.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.bean.BillDetailBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.CardListBean;
import com.selvinia.cc.bean.PromptMsgBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BillDetailActivity extends BaseActivity implements BillListener, BillDataObserver {
    TextView bill_details;
    TextView bill_school;
    TextView bill_student;
    TextView student_number;
    TextView pay_total;
    TextView pay_time;
    TextView pay_number;
    TextView pay_type;
    TextView time;
    RelativeLayout pay_time_layout;
    RelativeLayout pay_number_layout;
    RelativeLayout pay_type_layout;
    Button btn_pay;
    TextView status;
    TextView tips;
    View line;
    BillBean bill;

    /**
     * Set from the "be_paid" extra. When true, the screen shows a shorter view with only the trade
     * start time and no order, status or card rows. When false, initData and showViewData handle
     * the full order rows and the status.
     */
    boolean is_be_paid = false;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail, null);
    }

    @Override
    protected void findViews() {
        pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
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
        line = findViewById(R.id.line);
    }

    @Override
    protected void setListener() {
        // This registration pairs with the unregister in onDestroy; without it the subject would
        // keep calling this activity after it is destroyed.
        BillManagerSubject.getInstance().registerDataSubject(this);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCards();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Offers to bind a bank card when no card is available: OK opens AddBankCardActivity and
     * cancel does nothing. The popup is posted through btn_pay so it is built on the main thread.
     */
    protected void showBindBankDesc() {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(BillDetailActivity.this, layout_center, new OKListenter() {

                    @Override
                    public void okClick(String content) {

                    }

                    @Override
                    public void okClick() {
                        startActivity(new Intent(BillDetailActivity.this, AddBankCardActivity.class));
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, "绑定银行卡", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });
    }

    /**
     * Opens the pay popup for the current bill with the given card list, passing this activity
     * both as the context and as a further argument.
     */
    private void showPay(final List<CardBean> cards) {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().showBillPay(BillDetailActivity.this, BillDetailActivity.this, bill, cards);
            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_bill_deta));
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillBean) getIntent().getSerializableExtra("bill");
        if (bill != null) {
            // In the not-be_paid view the pay time, order number and pay type rows are shown and
            // the pay button and tips are hidden. The button returns only if showViewData sees
            // status -1 or 0, and the tips return only if getPromptMsg gets a message back.
            if (!is_be_paid) {
                pay_time_layout.setVisibility(View.VISIBLE);
                pay_number_layout.setVisibility(View.VISIBLE);
                pay_type_layout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                tips.setVisibility(View.GONE);
                // Status -2 is shown as payment in progress, so the order is re-queried for its
                // current state. Statuses -1 and 0 are failed payments, where the prompt message
                // may block a retry. Any other status makes no request.
                switch (bill.getStatus()) {
                    case -2:
                        queryOrder(bill.getOut_trade_no());
                        break;
                    case -1:
                    case 0:
                        getPromptMsg();
                        break;
                }
            } else {
                getPromptMsg();
            }
            // The intent's copy is drawn at once; queryOrder may redraw later with server data.
            showViewData(bill);
        }

    }

    private void queryOrder(String orderid) {
        QGHttpRequest.getInstance().queryOrder(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), orderid, new QGHttpHandler<BillDetailBean>(getApplicationContext()) {

            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(BillDetailBean data) {
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or missing detail leaves the intent's data on screen.
                        // Otherwise the refreshed bill is drawn first and then written to the
                        // local store through DBHelper.updateBill.
                        if (data != null && data.detail != null) {
                            showViewData(data.detail);
                            DBHelper.updateBill(data.detail);
                        }
                    }
                });
            }
        });
    }

    private void getPromptMsg() {
        QGHttpRequest.getInstance().getPromptMsg(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), new QGHttpHandler<PromptMsgBean>(getApplicationContext()) {

            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(PromptMsgBean data) {
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // Only status 1 with a non-empty msg shows the tip and disables the
                            // pay button with a grey background; nothing here re-enables it. Any
                            // other status only logs errmsg, and a null response is ignored.
                            if (data.status == 1) {
                                if (!StringUtil.isEmpty(data.msg)) {
                                    tips.setVisibility(View.VISIBLE);
                                    // Each time is copied into a long before the *= 1000, so the
                                    // scaling runs in 64-bit arithmetic; for example, a start of
                                    // 1500 becomes 1500000.
                                    long time_sart = data.time_start;
                                    time_sart *= 1000;
                                    long time_end = data.time_end;
                                    time_end *= 1000;
                                    // The four-character placeholder must be replaced first. With
                                    // msg "from xxxx to xxx", replacing "xxx" first would turn it
                                    // into "from Ex to E": a stray x remains and the end time
                                    // lands in the start slot.
                                    String strMsg = data.msg.replace("xxxx", DateUtil.showTime(time_sart));
                                    strMsg = strMsg.replace("xxx", DateUtil.showTime(time_end));
                                    tips.setText(strMsg);
                                    btn_pay.setEnabled(false);
                                    btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
                                }
                            } else {
                                DebugUtils.error(data.errmsg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * paySuccess and payFailed both close the screen, so the user goes back either way.
     */
    @Override
    public void paySuccess() {
        finish();
    }

    protected void showViewData(BillBean data) {
        // Each text field is overwritten only when its value is non-empty, so missing values keep
        // the layout's text. pay_total is always set, formatted by XwgUtils.getBillPay from
        // total_fee.
        if (!StringUtil.isEmpty(data.getTotal_trade_name())) {
            bill_details.setText(data.getTotal_trade_name());
        }
        if (!StringUtil.isEmpty(data.getOrg_name())) {
            bill_school.setText(data.getOrg_name());
        }
        if (!StringUtil.isEmpty(data.getUser_name())) {
            bill_student.setText(data.getUser_name());
        }
        if (!StringUtil.isEmpty(data.getUser_id())) {
            student_number.setText(data.getUser_id());
        }
        pay_total.setText(XwgUtils.getBillPay(data.getTotal_fee()));
        if (!is_be_paid) {
            pay_number.setText(data.getOut_trade_no());
            // Status -2 shows blue "payment in progress" text. Statuses -1 and 0 show pink
            // "payment failed" text and make the pay button visible again after initData hid it.
            // Other statuses leave the status text unchanged.
            switch (data.getStatus()) {
                case -2:
                    status.setText("付款中");
                    status.setTextColor(getResources().getColor(R.color.bill_blue));
                    break;
                case -1:
                case 0:
                    status.setText("付款失败");
                    btn_pay.setVisibility(View.VISIBLE);
                    status.setTextColor(getResources().getColor(R.color.bill_pink));
                    break;
            }
            // The start and end times fill the order time and pay time rows, each scaled by 1000
            // in long arithmetic as in getPromptMsg.
            long startTime = data.getTime_start();
            startTime *= 1000;
            long endTime = data.getTime_end();
            endTime *= 1000;
            time.setText(DateUtil.getDateString(startTime));
            pay_time.setText(DateUtil.getDateString(endTime));
            // The pay type row is filled only when both the bank name and the card number of the
            // bill field are non-empty, producing text such as "Bank(1234)".
            if (!StringUtil.isEmpty(bill.getBankname()) && !StringUtil.isEmpty(bill.getCustomcardno())) {
                pay_type.setText(bill.getBankname() + "(" + bill.getCustomcardno() + ")");
            }
        } else {
            // The be_paid view shows only the total trade start time, scaled by 1000.
            long startTime = data.getTotal_trade_time_start();
            startTime *= 1000;
            time.setText(DateUtil.getDateString(startTime));

        }
    }

    private void getCards() {
        // Cards cached in the local database are used first, and the server is asked only when the
        // list is null or empty. This handler gets the activity and true, unlike the other calls
        // here, which pass the application context.
        List<CardBean> listCard = DBHelper.getBankCards();
        if (listCard != null && listCard.size() > 0) {
            showPay(listCard);
        } else {
            QGHttpRequest.getInstance().getCards(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), new QGHttpHandler<CardListBean>(this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onGetDataSuccess(CardListBean data) {
                    layout_center.post(new Runnable() {
                        @Override
                        public void run() {
                            // A status-1 reply with a non-empty list is stored with
                            // DataSupport.saveAll, so the next tap finds the cards locally, and is
                            // then shown. An empty list or a non-1 status asks the user to bind a
                            // card. A null response does nothing.
                            if (data != null) {
                                if (data.status == 1) {
                                    if (data.cards != null && data.cards.size() > 0) {
                                        DataSupport.saveAll(data.cards);
                                        showPay(data.cards);
                                    } else {
                                        showBindBankDesc();
                                    }
                                } else {
                                    showBindBankDesc();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the pay popup limited to the one given card; a null card is ignored.
     */
    public void addBank(CardBean card) {
        if (card != null) {
            List<CardBean> cards = new ArrayList<>();
            cards.add(card);
            showPay(cards);
        }
    }

    /**
     * The observer and listener callbacks below that are left empty have no effect on this screen.
     */
    @Override
    public void unBankSuccess() {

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
    public void orderPay(String orderNo, int payProvider) {

    }

    @Override
    public void bindBankSuccess() {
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
    public void bankBillDeletaSuccess(com.selvinia.cc.bean.sql.BillBankBean bean) {
    }
}
