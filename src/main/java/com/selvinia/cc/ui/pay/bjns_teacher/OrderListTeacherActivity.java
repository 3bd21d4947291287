/*
 * Shows a teacher's order history by merging three sources into one list view: recharge and
 * withdrawal orders queried from the bank by their stored serial numbers, and school bill records
 * fetched page by page. initData first hands cached order rows from the local database to the
 * adapter, then starts the three requests in turn. Every successful response appends to the shared
 * list field, and showDataView pushes that whole list to the adapter or shows the empty-state text
 * when it is empty. The bank responses also rewrite the local order cache, and stopping a scroll
 * at the last row requests the next bill page while more bills remain.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillOrderAdapter;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListTeacherActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private TextView nodata;
    private ListView listview;
    /**
     * Accumulated rows from all three requests; nothing clears it, so each response adds to it and
     * showDataView displays its full contents.
     */
    private List<BillOrder> list = new ArrayList<>();
    /**
     * Scratch list for one bill page, holding bill rows plus any refund rows; it is cleared at the
     * start of each page before being appended to list.
     */
    private List<BillOrder> billOrders = new ArrayList<>();
    /**
     * Every bill row kept so far across pages, without refund rows; its size is compared with
     * total_bill to decide whether more pages exist.
     */
    private List<BillOrder> billOrdersTotal = new ArrayList<>();

    private BillOrderAdapter adapter;

    /**
     * total_bill is the bill count last reported by the server; bill_current_page is the last page
     * requested and stays 0 until a request goes out.
     */
    private int total_bill, bill_current_page;
    /**
     * Adapter position of the bottom visible row, kept current by onScroll and read when scrolling
     * stops.
     */
    private int lastVisibleIndex;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_order_list, null);
    }

    @Override
    protected void findViews() {
        nodata = (TextView) findViewById(R.id.nodata);
        listview = (ListView) findViewById(R.id.listview);
        // getLocalOrderList, showDataView and onScrollStateChanged all dereference adapter, so it
        // has to be created here before they run.
        adapter = new BillOrderAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // The activity is its own scroll listener: onScroll tracks the bottom row and
        // onScrollStateChanged uses it to page bills.
        listview.setOnScrollListener(this);

    }

    @Override
    protected void initData() {
        changeCenterContent("查询");
        getLocalOrderList();  //先加载本地订单数据
        getOrderList(); //然后请求最新的订单数据
    }

    //银行订单查询
    private void getOrderList() {
        //查询银行订单列表【充值】
        getOrderReChargeList();

        //查询银行订单【提现】
        getOrderWithdrawls();

        /** 账单查询 */
        getBillList();
    }

    /**
     * Asks the bank for the status of recharge orders (order type 0) whose serial numbers are
     * stored with the bound card record, then replaces the cached recharge rows with the answer.
     */
    private void getOrderReChargeList() {
        //获取充值订单
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            //获取更新充值订单流水号的数据
            if (!StringUtil.isEmpty(bankCardResultBean.getWeech_noss())) {
                // The serial numbers are stored as a JSON array string; parsing it fills the list
                // read below, and an empty string leaves whatever list the record already held.
                bankCardResultBean.setWeech_nos((List<String>) new Gson().fromJson(bankCardResultBean.getWeech_noss(), new TypeToken<List<String>>() {
                }.getType()));
            }

            // Appends a comma after each serial number, so ["A1","B2"] becomes "A1,B2,"; a missing
            // or empty list leaves the builder empty, which stops the request below.
            StringBuilder merordernoStr = new StringBuilder();
            if (bankCardResultBean.getWeech_nos() != null && bankCardResultBean.getWeech_nos().size() > 0) {
                for(int i = 0; i < bankCardResultBean.getWeech_nos().size(); i++){
                    merordernoStr.append(bankCardResultBean.getWeech_nos().get(i) + ",");
                }
            }

            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            String uuid = XwgUtils.getUserUUID(getApplicationContext());

            if (bankBean == null || StringUtil.isEmpty(merordernoStr.toString())) {
                //没有充值的流水号 则不发送请求
                return;
            }

            // Same transaction code and in/out flag as the withdrawal query; only the order type
            // (0 here, 1 there) and the serial numbers tell the two requests apart.
            bankBean.setTranAbbr("QCOWDO");
            bankBean.setOrderType(0);
            bankBean.setMerOrderNos(merordernoStr.toString());
            bankBean.setBankInOut("11");

            QGHttpRequest.getInstance().getOrderListTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBean) {
                    // Treated as a normal answer when code is 0 or msg is empty; within it, only
                    // RespCode "00" with a non-empty List replaces the cache, otherwise the bank's
                    // Message is toasted if there is one.
                    if (plainResultBean.code == 0 || StringUtil.isEmpty(plainResultBean.msg)) {
                        //正常
                        if (plainResultBean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(plainResultBean.Plain.List)) {
                            //清除数据库的银行订单数据
                            DataBaseUtil.detelBanKOrder("0");
                            //11 入金（充值 订单）
                            List<BillOrder> billOrders = (List<BillOrder>) new Gson().fromJson(plainResultBean.Plain.List, new TypeToken<List<BillOrder>>() {
                            }.getType());
                            // The whole shared list is saved right after detelBanKOrder("0")
                            // cleared the cache, so any withdrawal or bill rows that reached list
                            // earlier are saved along with the recharge rows.
                            list.addAll(billOrders);
                            //插入本地
                            DataBaseUtil.saveBankOrderList(list);
                            //显示界面
                            showDataView();
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                            Utils.showToast(getApplicationContext(), plainResultBean.Plain.Message);
                        }
                    } else {
                        //异常
                        Utils.showToast(getApplicationContext(), plainResultBean.msg);
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (!StringUtil.isEmpty(error) &&
                            error.contains("服务器遇到了一个错误")) {
                        // Only error text containing the server-error phrase is reported, through
                        // message 100014 on baseHandler; any other failure text is dropped here.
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
                public void onGetDataSuccess(String s) {
                    super.onGetDataSuccess(s);
                }
            });
        }
    }

    /**
     * Same flow as getOrderReChargeList for withdrawal orders, reading the separate weewdh serial
     * number fields and sending order type 1.
     */
    private void getOrderWithdrawls() {
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            //获取更新提现订单流水号的数据
            if (!StringUtil.isEmpty(bankCardResultBean.getWeewdh_noss())) {
                bankCardResultBean.setWeewdh_nos((List<String>) new Gson().fromJson(bankCardResultBean.getWeewdh_noss(), new TypeToken<List<String>>() {
                }.getType()));
            }

            StringBuilder merordernoStr = new StringBuilder();
            if (bankCardResultBean.getWeewdh_nos() != null && bankCardResultBean.getWeewdh_nos().size() > 0) {
                for(int i = 0; i < bankCardResultBean.getWeewdh_nos().size(); i++){
                    merordernoStr.append(bankCardResultBean.getWeewdh_nos().get(i) + ",");
                }
            }

            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            String uuid = XwgUtils.getUserUUID(getApplicationContext());

            if (bankBean == null || StringUtil.isEmpty(merordernoStr.toString())) {
                //没有提现的流水号 则不去请求
                return;
            }

            bankBean.setTranAbbr("QCOWDO");
            bankBean.setOrderType(1);
            bankBean.setMerOrderNos(merordernoStr.toString());
            bankBean.setBankInOut("11");

            QGHttpRequest.getInstance().getOrderListTeacher(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean plainResultBean) {

                    if (plainResultBean.code == 0 || StringUtil.isEmpty(plainResultBean.msg)) {
                        //正常
                        if (plainResultBean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(plainResultBean.Plain.List)) {
                            DataBaseUtil.detelBanKOrder("1"); //删除所有提现数据
                            // This local list shadows the billOrders field; only list and the
                            // cache are updated from it.
                            List<BillOrder> billOrders = (List<BillOrder>) new Gson().fromJson(plainResultBean.Plain.List, new TypeToken<List<BillOrder>>() {
                            }.getType());
                            list.addAll(billOrders);
                            //插入本地
                            DataBaseUtil.saveBankOrderList(list);
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                            Utils.showToast(getApplicationContext(), plainResultBean.Plain.Message);
                        }
                    } else {
                        //异常
                        Utils.showToast(getApplicationContext(), plainResultBean.msg);
                    }
                    // Unlike the recharge handler, the view is refreshed after every parsed
                    // response, including error codes, so the empty-state text appears when
                    // nothing has been loaded.
                    showDataView();
                }

                @Override
                public void onFailed(String error) {
                    //错误信息中 服务器遇到了一个错误
                    if (!StringUtil.isEmpty(error) &&
                            error.contains("服务器遇到了一个错误")) {
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    // Refreshes only when the adapter is empty, so cached rows already handed to
                    // it stay visible after a network error.
                    if (adapter.getCount() == 0)
                        showDataView();
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    if (adapter.getCount() == 0)
                        showDataView();
                }

                @Override
                public void onGetDataSuccess(String s) {
                    super.onGetDataSuccess(s);
                }
            });


        }
    }

    /**
     * Shows rows cached by earlier bank queries straight away; it leaves list untouched, so the
     * first showDataView call after a response passes list to the adapter instead.
     */
    public void getLocalOrderList() {
        List<BillOrder> billOrders = DataBaseUtil.getBankOrderList();
        if (billOrders != null && billOrders.size() > 0) {
            adapter.setDataList(billOrders);
            adapter.notifyDataSetChanged();
        }
    }

    public void showNoDataView() {
        listview.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        nodata.setText("暂无充值和提现记录");
    }

    /**
     * Called from the response handlers; list is the only source shown, so rows from all three
     * requests appear together in the order their responses arrived.
     */
    public void showDataView() {
        if (list != null && list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            showNoDataView();
        }
    }

    /**
     * 账单查询
     */
    private void getBillList() {
        // Without a stored school id no bill query is made and the page counter is not advanced.
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoolId)) {
            return;
        }

        // Advanced before the request so the first call asks for page 1; the timeout,
        // network-failure and failure handlers step it back so the same page is asked for again.
        // Exceptions leave it advanced.
        bill_current_page++;

        // Requests Constants.PAGE_SIZE bills for bill_current_page, with the teacher's uuid and
        // the school id parsed as a number.
        QGHttpRequest.getInstance().getBillDetailListTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), Integer.parseInt(schoolId),
                Constants.PAGE_SIZE, bill_current_page, new QGHttpHandler<BillListBean>(this, false) {
                    @Override
                    public void onNetWorkTimeOut() {
                        bill_current_page--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        bill_current_page--;
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        // Rolls the page back before the default failure handling runs.
                        bill_current_page--;
                        super.onFailed(failMsg);
                    }

                    @Override
                    public void onGetDataSuccess(BillListBean billList) {

                        try {
                            // total_bill is refreshed from every page, so a changed server count
                            // moves the paging limit.
                            total_bill = billList.total;

                            if (billList.list != null && billList.list.size() > 0) {
                                // Compares the bill rows loaded so far (no refund rows) against
                                // total_bill.
                                if (billOrdersTotal.size() < total_bill) {
                                    // billOrders holds only this page's rows, so clearing it keeps
                                    // earlier pages from being appended to list a second time.
                                    billOrders.clear();
                                    for (int i = 0; i < billList.list.size(); i++) {
                                        BillBankBean billBankBean = billList.list.get(i);
                                        BillOrder billOrder = new BillOrder();

                                        if (billBankBean != null) {
                                            // Status 0 and -3 rows produce no entry and are not
                                            // counted in billOrdersTotal either.
                                            if (billBankBean.status == 0 || billBankBean.status == -3) {
                                                //系统生成草稿  删除订单
                                            } else {
                                                billOrder.status = billBankBean.status;
                                                if (billBankBean.getBill_item() != null) {
                                                    billOrder.title = billBankBean.getBill_item().getSubject();
                                                }
                                                billOrder.setMerOrderNo(billBankBean.getBill_id());
                                                billOrder.setOrderAmount(billBankBean.getAmount() + "");
                                                // Bill rows use order status 4 and order type 3, and
                                                // refund rows below use 5 and 4, distinct from the
                                                // types 0 and 1 sent in the bank queries.
                                                billOrder.setOrderStatus(4);
                                                billOrder.setOrderType(3);

                                                billOrders.add(billOrder);
                                                billOrdersTotal.add(billOrder);

                                                //判断是否有退款
                                                if (billBankBean.getRefunds_amount() > 0 && billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                                    //添加退款item
                                                    BillOrder billOrder_refund = new BillOrder();
                                                    // A refund row follows its bill row directly,
                                                    // copying its title, bill id and amount, with
                                                    // refundAmonuts set by XwgUtils.getRefundTotal from
                                                    // the refunds; it goes into billOrders but not
                                                    // billOrdersTotal, so it never counts towards
                                                    // total_bill.
                                                    billOrder_refund.refundAmonuts = XwgUtils.getRefundTotal(billBankBean.refunds);
                                                    billOrder_refund.setOrderStatus(5);
                                                    billOrder_refund.setOrderType(4);
                                                    billOrder_refund.title = billOrder.title;
                                                    billOrder_refund.setMerOrderNo(billOrder.getMerOrderNo());
                                                    billOrder_refund.setOrderAmount(billOrder.getOrderAmount());
                                                    billOrders.add(billOrder_refund);
                                                }
                                            }
                                        }

                                    }

                                    // A page whose rows were all skipped adds nothing to list and
                                    // leaves the view as it was.
                                    if (billOrders != null && billOrders.size() > 0) {
                                        list.addAll(billOrders);
                                        showDataView();
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            // An exception while building rows is only logged; rows already added
                            // to billOrdersTotal stay, while rows not yet appended to list are not
                            // shown.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows and rows 12 to 19 on screen, onScroll stores 12 + 8 - 1 = 19,
        // which equals getCount() - 1, so stopping there counts as reaching the bottom.
        if (scrollState == SCROLL_STATE_IDLE && (lastVisibleIndex == adapter.getCount() - 1)) {
            // Loads more when fewer bills than total_bill are loaded, or when no page has been
            // requested successfully yet.
            if (billOrdersTotal != null && (billOrdersTotal.size() < total_bill || bill_current_page == 0))
                getBillList();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
