/*
 * Shows one list that merges bank recharge and withdrawal orders with school bill records. Cached
 * rows from the local database are shown first. Then three network requests run at once and each
 * appends its rows to the shared `list`, so row order follows the order in which replies arrive.
 * The two bank queries send comma-joined order numbers taken from the bound card record and cache
 * the merged list in the database. Bill records arrive page by page, and scrolling to the last row
 * at rest asks for the next page.
 */
package com.selvinia.cc.ui.pay.bjns;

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

/**
 * Description 充值提现记录
 */
public class OrderListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Shared result list that every reply appends to and that is never cleared; showDataView hands
     * it to the adapter, and both bank handlers save all of it to the database.
     */
    private List<BillOrder> list = new ArrayList<>();
    /**
     * Rows built from the latest bill page, refund rows included; it is cleared at the start of
     * each page before its rows are appended to list.
     */
    private List<BillOrder> billOrders = new ArrayList<>();
    /**
     * Every bill row built so far, without refund rows; its size is compared with total_bill to
     * decide whether another page may be requested.
     */
    private List<BillOrder> billOrdersTotal = new ArrayList<>();
    private TextView nodata;
    private ListView listview;
    private BillOrderAdapter adapter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_list, null);
    }

    @Override
    protected void findViews() {
        nodata = (TextView) findViewById(R.id.nodata);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter is created before initData runs, so getLocalOrderList can fill it straight
        // away.
        adapter = new BillOrderAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // onScroll records the last visible position, and onScrollStateChanged reads it when
        // scrolling stops.
        listview.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("查询");
        // Cached rows fill the adapter before any reply arrives, and the first showDataView call
        // replaces them with list.
        getLocalOrderList();         //本地留存数据
        getOrderList();
    }

    private void getOrderList() {
        // The three requests are sent without waiting for one another, so their handlers may run
        // in any order.
        getOrderReChargeList();
        getOrderWithdrawls();
        getBillList();
    }

    private void getOrderReChargeList() {
        // With no bound card record, neither bank query is sent.
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            // The stored JSON string, when present, is parsed into the list of order numbers that
            // is read just below.
            if (!com.selvinia.cc.util.string.StringUtil.isEmpty(bankCardResultBean.getWeech_noss())) {
                bankCardResultBean.setWeech_nos(new Gson().fromJson(bankCardResultBean.getWeech_noss(), new TypeToken<List<String>>() {
                }.getType()));
            }
            // Each number is followed by a comma, so ["A","B"] gives "A,B," with a trailing comma.
            StringBuilder builder = new StringBuilder();
            if (bankCardResultBean.getWeech_nos() != null && bankCardResultBean.getWeech_nos().size() > 0) {
                for (int i = 0; i < bankCardResultBean.getWeech_nos().size(); i++) {
                    builder.append(bankCardResultBean.getWeech_nos().get(i) + ",");
                }
            }
            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            // The request is sent only when a bank bean exists and at least one order number was
            // joined.
            if (bankBean != null && !com.selvinia.cc.util.string.StringUtil.isEmpty(builder.toString())) {
                bankBean.setTranAbbr("QCOWDO");
                // Order type 0 marks these rows; the same value, as the string "0", selects which
                // cached rows are deleted below.
                bankBean.setOrderType(0);
                bankBean.setMerOrderNos(builder.toString());
                bankBean.setBankInOut("11");
                QGHttpRequest.getInstance().getOrderList(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        // A reply is accepted when its code is 0 or its msg is empty; otherwise
                        // msg is shown as a toast.
                        if (bean.code == 0 || com.selvinia.cc.util.string.StringUtil.isEmpty(bean.msg)) {
                            if (bean.Plain.RespCode.equals("00") && !com.selvinia.cc.util.string.StringUtil.isEmpty(bean.Plain.List)) {
                                // Cached rows of this type are replaced only by a reply that
                                // carries rows.
                                DataBaseUtil.detelBanKOrder("0");
                                List<BillOrder> list1 = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                list.addAll(list1);
                                // This saves the whole shared list, which may already hold
                                // withdrawal or bill rows appended by other replies.
                                DataBaseUtil.saveBankOrderList(list);
                                // The view is refreshed only when rows arrive here, so on an error
                                // reply the cached rows stay on screen.
                                showDataView();
                            } else if (!com.selvinia.cc.util.string.StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        }
                    }

                    @Override
                    public void onGetDataSuccess(String orderId) {
                        super.onGetDataSuccess(orderId);
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        // Only a failure message that contains the given text posts message 100014
                        // to baseHandler; any other failure is not shown.
                        if (!com.selvinia.cc.util.string.StringUtil.isEmpty(failMsg)) {
                            if (failMsg.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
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
        }
    }

    private void getOrderWithdrawls() {
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            if (!com.selvinia.cc.util.string.StringUtil.isEmpty(bankCardResultBean.getWeewdh_noss())) {
                bankCardResultBean.setWeewdh_nos(new Gson().fromJson(bankCardResultBean.getWeewdh_noss(), new TypeToken<List<String>>() {
                }.getType()));
            }
            StringBuilder builder = new StringBuilder();
            if (bankCardResultBean.getWeewdh_nos() != null && bankCardResultBean.getWeewdh_nos().size() > 0) {
                for (int i = 0; i < bankCardResultBean.getWeewdh_nos().size(); i++) {
                    builder.append(bankCardResultBean.getWeewdh_nos().get(i) + ",");
                }
            }
            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            String uuid = XwgUtils.getUserUUID(getApplicationContext());
            if (bankBean != null && !com.selvinia.cc.util.string.StringUtil.isEmpty(builder.toString())) {
                bankBean.setTranAbbr("QCOWDO");
                // Order type 1 marks withdrawal rows and selects the cached rows deleted with "1".
                bankBean.setOrderType(1);
                bankBean.setMerOrderNos(builder.toString());
                bankBean.setBankInOut("11");
                QGHttpRequest.getInstance().getOrderList(this, uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        if (bean.code == 0 || com.selvinia.cc.util.string.StringUtil.isEmpty(bean.msg)) {
                            if (bean.Plain.RespCode.equals("00") && !com.selvinia.cc.util.string.StringUtil.isEmpty(bean.Plain.List)) {
                                DataBaseUtil.detelBanKOrder("1");
                                List<BillOrder> list1 = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                list.addAll(list1);
                                DataBaseUtil.saveBankOrderList(list);
                            } else if (!com.selvinia.cc.util.string.StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        }
                        // Unlike the recharge handler, this one refreshes after every accepted or
                        // rejected reply, so if list is still empty the no-data view appears.
                        showDataView();
                    }

                    @Override
                    public void onGetDataSuccess(String orderId) {
                        super.onGetDataSuccess(orderId);
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        if (!com.selvinia.cc.util.string.StringUtil.isEmpty(failMsg)) {
                            if (failMsg.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                        // Refreshing here shows any rows the other replies have already appended,
                        // or the no-data view if there are none.
                        showDataView();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        showDataView();
                    }
                });
            }
        }
    }

    /**
     * The adapter is changed only when the cache holds rows; list visibility is left as it is.
     */
    public void getLocalOrderList() {
        List<BillOrder> list1 = DataBaseUtil.getBankOrderList();
        if (list1 != null && list1.size() > 0) {
            adapter.setDataList(list1);
            adapter.notifyDataSetChanged();
        }
    }

    public void showNoDataView() {
        listview.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        nodata.setText("暂无充值和提现记录");
    }

    /**
     * With an empty list, the list view is hidden even if cached rows were loaded into the
     * adapter.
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
     * Last bill page requested. It is advanced before each request and stepped back on timeout,
     * network failure or server failure, so a retry asks for the same page.
     */
    private int bill_current_page;
    /**
     * Total bill count reported by the server. It stays 0 until the first page arrives.
     */
    private int total_bill;

    private void getBillList() {
        // Without a stored school id, no bill page is requested and the counters stay unchanged.
        String b_schoolid = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (com.selvinia.cc.util.string.StringUtil.isEmpty(b_schoolid)) { //学校id不存在 直接返回
            return;
        }
        // The page number is advanced before the request, so the first call asks for page 1.
        bill_current_page = bill_current_page + 1;
        int schoolId = Integer.parseInt(b_schoolid);
        String uuid = XwgUtils.getUserUUID(this.getApplicationContext());
        // Constants.PAGE_SIZE sets how many bills each page returns.
        QGHttpRequest.getInstance().getBillDetailList(this, uuid, schoolId, Constants.PAGE_SIZE, bill_current_page, new QGHttpHandler<BillListBean>(this, false) {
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
                bill_current_page--;
                // The counter is stepped back before the base handler deals with the message.
                super.onFailed(failMsg);
            }

            @Override
            public void onGetDataSuccess(BillListBean bean) {
                try {
                    // The total is overwritten by every reply, so a later page can raise or lower
                    // the limit.
                    total_bill = bean.total;
                    if (bean.list != null && bean.list.size() > 0) {
                        // Compares the bill rows loaded so far (no refund rows) with the total.
                        if (billOrdersTotal.size() < total_bill) {
                            billOrders.clear();
                            for (int m = 0; m < bean.list.size(); m++) {
                                BillBankBean billBankBean = bean.list.get(m);
                                BillOrder billOrder = new BillOrder();
                                // Null bills and bills with status 0 or -3 produce no row, and
                                // they are not counted in billOrdersTotal.
                                if (billBankBean == null || billBankBean.status == 0 || billBankBean.status == -3) {
                                    continue;
                                }
                                billOrder.status = billBankBean.status;
                                if (billBankBean.getBill_item() != null) {
                                    billOrder.title = billBankBean.getBill_item().getSubject();
                                }
                                billOrder.setMerOrderNo(billBankBean.getBill_id());
                                // The amount becomes a string through concatenation, for example
                                // 12.5 gives "12.5".
                                billOrder.setOrderAmount(billBankBean.getAmount() + "");
                                // Bill rows use order status 4 and type 3; refund rows use status
                                // 5 and type 4.
                                billOrder.setOrderStatus(4);
                                billOrder.setOrderType(3);
                                billOrders.add(billOrder);
                                billOrdersTotal.add(billOrder);
                                // A refund row is added only when the refund amount is positive
                                // and the refund list is non-empty. It copies the bill's title,
                                // number and amount and carries the summed refunds. It goes into
                                // billOrders but not billOrdersTotal.
                                if (billBankBean.getRefunds_amount() > 0 && billBankBean.refunds != null && billBankBean.refunds.size() > 0) { //有退款记录
                                    BillOrder billOrder1 = new BillOrder();
                                    billOrder1.refundAmonuts = XwgUtils.getRefundTotal(billBankBean.refunds);
                                    billOrder1.setOrderStatus(5);
                                    billOrder1.setOrderType(4);
                                    billOrder1.title = billOrder.title;
                                    billOrder1.setMerOrderNo(billOrder.getMerOrderNo());
                                    billOrder1.setOrderAmount(billOrder.getOrderAmount());
                                    billOrders.add(billOrder1);
                                }
                            }
                            // Nothing is redrawn when every bill on the page was skipped.
                            if (billOrders != null && billOrders.size() > 0) {
                                list.addAll(billOrders);
                                showDataView();
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception while building rows is only printed; the page counter stays
                    // advanced, so the next scroll asks for the following page.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter position of the last row on screen, updated on every scroll callback.
     */
    private int lastVisibleIndex;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // For example, with 20 adapter rows and rows 15 to 19 visible, lastVisibleIndex is 19,
            // which is at least 19, so a load is tried. The count includes bank rows and refund
            // rows, not only bills.
            if (lastVisibleIndex >= adapter.getCount() - 1) {
                // Loads more while fewer bills than the total are loaded, or while no page has
                // been received yet.
                if (billOrdersTotal != null && (billOrdersTotal.size() < total_bill || bill_current_page == 0)) { //可以加载
                    // No check blocks a second request while one is pending, so fast repeated
                    // scrolls can advance the page counter twice.
                    getBillList();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 15 with 5 rows visible gives 15 + 5 - 1 = 19.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
