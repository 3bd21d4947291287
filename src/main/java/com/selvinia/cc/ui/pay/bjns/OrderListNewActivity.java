/*
 * Shows one list, newest first, of bank orders of two types (0 and 1) and school bill and refund
 * rows, for either a full or a half-year period. initData calls getBankCardBindList, which stores
 * the bound card records through DataBaseUtil and puts four order-time lists on the
 * XwgcApplication instance; only when a bound card is found does it call getOrderList. That shows
 * stored orders at once and then starts three requests whose callbacks each append to the shared
 * list and call showDataView, which sorts it and hands it to the adapter. The two period buttons
 * clear the list and reload one period, and scrolling to the end pages further bills. Callbacks
 * share list, the bill buffers, bill_current_page and isHalfYear, and getCreateAtByTransNo reads
 * the application-level time lists.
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
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.BjnsTransNoBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillOrderNewAdapter;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own scroll listener, for bill paging, and its own click listener, for the two
 * period buttons.
 */
public class OrderListNewActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Set in initData before the first request starts, so every sort in getLocalOrderList and
     * showDataView has it.
     */
    private MyComparator comparator;
    /**
     * Created once in findViews; every redraw calls setDataList and notifyDataSetChanged on this
     * same instance.
     */
    private BillOrderNewAdapter adapter;
    private ListView listview;
    /**
     * tv_result shows the row count through the str_xwg_498 format; nodata gets the empty-list
     * text.
     */
    private TextView tv_year_1, tv_year_2, tv_result, nodata;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_order_list_new, null);
    }

    @Override
    protected void findViews() {
        tv_year_1 = (TextView) findViewById(R.id.tv_year_1);
        tv_year_2 = (TextView) findViewById(R.id.tv_year_2);
        tv_result = (TextView) findViewById(R.id.tv_result);
        nodata = (TextView) findViewById(R.id.nodata);
        listview = (ListView) findViewById(R.id.listview);
        // The listview, the adapter and the views bound above are used by setListener, by every
        // data callback and by onClick.
        adapter = new BillOrderNewAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        listview.setOnScrollListener(this);
        tv_year_1.setOnClickListener(this);
        tv_year_2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("查询");
        comparator = new MyComparator();
        // Nothing else is requested here: order and bill loading starts only from the bind-list
        // callback, once a bound card is found.
        getBankCardBindList();
    }

    /**
     * Shared result list: every order and bill callback appends to it and showDataView sorts it in
     * place. Only onClick clears it, and only when it is not empty.
     */
    private List<BillOrder> list = new ArrayList<BillOrder>();

    private void getOrderList() {
        // Set first so that any scroll paging started after this asks for full-period bills.
        isHalfYear = false;
        // Shows stored orders at once, before any request comes back; the first showDataView that
        // finds rows replaces them with list.
        getLocalOrderList();
        // Reset to 0 so getBillList raises it to 1, and the page-1 response then clears the bill
        // buffers left from an earlier load.
        bill_current_page = 0;
        // The three requests run side by side and each callback appends to list on its own, so
        // rows arrive in no fixed order; the sort in showDataView orders them.
        getOrderReChargeList();
        getOrderWithdrawls();
        getBillList();
    }

    /**
     * Half-year load: it reads no stored orders, and its order callbacks neither delete nor save
     * stored orders, so the store holds only full-period orders.
     */
    private void getOrderListHalfYear() {
        isHalfYear = true;
        bill_current_page = 0;
        getOrderReChargeListHalfYear();
        getOrderWithdrawlsHalfYear();
        getBillListHalfYear();
    }

    /**
     * Builds a type-0 order query from the verified bind record. If there is no record, no order
     * number, or BankUtil returns null, no request is sent and list gets nothing from this source.
     */
    private void getOrderReChargeList() {
        BankCardResultBean bankBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankBean == null) {
            return;
        }
        // The numbers were saved as a JSON string in getBankCardBindList; Gson parses them back. A
        // list that was null when saved was written as the text null, which parses back to null
        // and is caught by the size check below.
        if (!StringUtil.isEmpty(bankBean.getWeech_noss())) {
            bankBean.setWeech_nos(new Gson().fromJson(bankBean.getWeech_noss(), new TypeToken<List<String>>() {
            }.getType()));
        }
        // Joins the numbers with a trailing comma, e.g. A and B become "A,B,"; with no numbers sb
        // stays empty and the method returns below.
        StringBuilder sb = new StringBuilder();
        if (bankBean.getWeech_nos() != null && bankBean.getWeech_nos().size() > 0) {
            for (int i = 0; i < bankBean.getWeech_nos().size(); i++) {
                sb.append(bankBean.getWeech_nos().get(i) + ",");
            }
        }
        BankBean bank = BankUtil.getBankBean(bankBean);
        String token = XwgUtils.getUserUUID(getApplicationContext());
        if (bank == null || StringUtil.isEmpty(sb.toString())) return;
        // A fixed transaction code, order type 0 (the same key detelBanKOrder gets in the
        // callback), the comma list and a fixed in/out flag.
        bank.setTranAbbr("QCOWDO");
        bank.setOrderType(0);
        bank.setMerOrderNos(sb.toString());
        bank.setBankInOut("11");
        QGHttpRequest.getInstance()
                .getOrderList(this, token, bank, new QGHttpHandler<PlainResultBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        // A non-zero code with an empty msg does not stop here; it falls through
                        // to the Plain check below.
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        } else {
                            if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
                                // Stored type-0 orders are deleted before the fresh set is saved
                                // below, so stored rows of that type are replaced rather than
                                // added to.
                                DataBaseUtil.detelBanKOrder("0");
                                List<BillOrder> data = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                // When the application holds order times, each order's created_at
                                // is replaced by the matching time; with no time list, orders keep
                                // created_at as parsed.
                                if (XwgcApplication.getInstance().weech_nos_time != null && XwgcApplication.getInstance().weech_nos_time.size() > 0) {
                                    try {
                                        // Orders are gathered in tempData and added in one step,
                                        // so an exception inside the loop leaves list without any
                                        // of this response's orders.
                                        List<BillOrder> tempData = new ArrayList<BillOrder>();
                                        for (BillOrder item : data) {
                                            if (item != null && !StringUtil.isEmpty(item.getMerOrderNo())) {
                                                // getCreateAtByTransNo returns 0 when no entry
                                                // matches, so such an order sorts after every order
                                                // with a positive time.
                                                item.created_at = getCreateAtByTransNo(item.getMerOrderNo(), 1);
                                            }
                                            tempData.add(item);
                                        }
                                        list.addAll(tempData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    list.addAll(data);
                                }
                                // Saves the whole shared list; this success path is the only place
                                // this request redraws, so a failure leaves the current view as it
                                // is.
                                DataBaseUtil.saveBankOrderList(list);// save;
                                showDataView();
                            } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        }

                    }


                    // Only an error text containing the fixed server-error phrase is reported, by
                    // posting message 100014 with a bank-unavailable notice to baseHandler; other
                    // failure texts pass silently.
                    @Override
                    public void onFailed(String errorMsg) {
                        if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("服务器遇到了一个错误")) {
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

                    @Override
                    public void onGetDataSuccess(String entry) {
                        super.onGetDataSuccess(entry);
                    }
                });
    }

    /**
     * Same steps as getOrderReChargeList over the half-year numbers, with lookup type 3; it
     * neither deletes nor saves stored orders.
     */
    private void getOrderReChargeListHalfYear() {
        BankCardResultBean bankBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankBean == null) {
            return;
        }
        if (!StringUtil.isEmpty(bankBean.getHalf_year_weech_noss())) {
            bankBean.setHalf_year_weech_nos(new Gson().fromJson(bankBean.getHalf_year_weech_noss(), new TypeToken<List<String>>() {
            }.getType()));
        }
        StringBuilder sb = new StringBuilder();
        if (bankBean.getHalf_year_weech_nos() != null && bankBean.getHalf_year_weech_nos().size() > 0) {
            for (int i = 0; i < bankBean.getHalf_year_weech_nos().size(); i++) {
                sb.append(bankBean.getHalf_year_weech_nos().get(i) + ",");
            }
        }
        BankBean bank = BankUtil.getBankBean(bankBean);
        String token = XwgUtils.getUserUUID(getApplicationContext());
        if (bank == null || StringUtil.isEmpty(sb.toString())) return;
        bank.setTranAbbr("QCOWDO");
        bank.setOrderType(0);
        bank.setMerOrderNos(sb.toString());
        bank.setBankInOut("11");
        QGHttpRequest.getInstance()
                .getOrderList(this, token, bank, new QGHttpHandler<PlainResultBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        } else {
                            if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
                                List<BillOrder> data = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                if (XwgcApplication.getInstance().half_year_weech_nos_time != null && XwgcApplication.getInstance().half_year_weech_nos_time.size() > 0) {
                                    try {
                                        List<BillOrder> tempData = new ArrayList<BillOrder>();
                                        for (BillOrder item : data) {
                                            if (item != null && !StringUtil.isEmpty(item.getMerOrderNo())) {
                                                // Type 3 reads half_year_weech_nos_time, the time
                                                // list matched to these half-year numbers.
                                                item.created_at = getCreateAtByTransNo(item.getMerOrderNo(), 3);
                                            }
                                            tempData.add(item);
                                        }
                                        list.addAll(tempData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    list.addAll(data);
                                }
                                showDataView();
                            } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        }

                    }


                    @Override
                    public void onFailed(String errorMsg) {
                        if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("服务器遇到了一个错误")) {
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

                    @Override
                    public void onGetDataSuccess(String entry) {
                        super.onGetDataSuccess(entry);
                    }
                });
    }

    /**
     * Requests withdrawal orders (order type 1). Unlike the recharge query, it redraws after every
     * success response, and after network failure or timeout while no orders are shown.
     */
    private void getOrderWithdrawls() {
        // Same query as the type-0 method but with the weewdh numbers, order type 1, delete key
        // "1" and lookup type 2.
        BankCardResultBean bankBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankBean == null) {
            return;
        }
        if (!StringUtil.isEmpty(bankBean.getWeewdh_noss())) {
            bankBean.setWeewdh_nos(new Gson().fromJson(bankBean.getWeewdh_noss(), new TypeToken<List<String>>() {
            }.getType()));
        }
        StringBuilder sb = new StringBuilder();
        if (bankBean.getWeewdh_nos() != null && bankBean.getWeewdh_nos().size() > 0) {
            for (int i = 0; i < bankBean.getWeewdh_nos().size(); i++) {
                sb.append(bankBean.getWeewdh_nos().get(i) + ",");
            }
        }
        BankBean bank = BankUtil.getBankBean(bankBean);
        String token = XwgUtils.getUserUUID(getApplicationContext());
        if (bank == null || StringUtil.isEmpty(sb.toString())) return;
        bank.setTranAbbr("QCOWDO");
        bank.setOrderType(1);
        bank.setMerOrderNos(sb.toString());
        bank.setBankInOut("11");
        QGHttpRequest.getInstance()
                .getOrderList(this, token, bank, new QGHttpHandler<PlainResultBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        } else {
                            if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
                                // Clears only stored type-1 rows; type-0 rows stay until their own
                                // request succeeds.
                                DataBaseUtil.detelBanKOrder("1");
                                List<BillOrder> data = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                if (XwgcApplication.getInstance().weewdh_nos_time != null && XwgcApplication.getInstance().weewdh_nos_time.size() > 0) {
                                    try {
                                        List<BillOrder> tempData = new ArrayList<BillOrder>();
                                        for (BillOrder item : data) {
                                            if (item != null && !StringUtil.isEmpty(item.getMerOrderNo())) {
                                                // Type 2 reads weewdh_nos_time.
                                                item.created_at = getCreateAtByTransNo(item.getMerOrderNo(), 2);
                                            }
                                            tempData.add(item);
                                        }
                                        list.addAll(tempData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    list.addAll(data);
                                }
                                DataBaseUtil.saveBankOrderList(list);// save;
                            } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        }
                        showDataView();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                        // Redraws only when the adapter holds no rows, so stored rows already
                        // shown by getLocalOrderList are not hidden by an empty list.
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
                    public void onGetDataSuccess(String entry) {
                        super.onGetDataSuccess(entry);
                    }
                });
    }

    /**
     * Half-year type-1 query with lookup type 4 and no stored-order changes; it redraws after
     * every success response and after every network failure or timeout.
     */
    private void getOrderWithdrawlsHalfYear() {
        BankCardResultBean bankBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankBean == null) {
            return;
        }
        if (!StringUtil.isEmpty(bankBean.getHalf_year_weewdh_noss())) {
            bankBean.setHalf_year_weewdh_nos(new Gson().fromJson(bankBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>() {
            }.getType()));
        }
        StringBuilder sb = new StringBuilder();
        if (bankBean.getHalf_year_weewdh_nos() != null && bankBean.getHalf_year_weewdh_nos().size() > 0) {
            for (int i = 0; i < bankBean.getHalf_year_weewdh_nos().size(); i++) {
                sb.append(bankBean.getHalf_year_weewdh_nos().get(i) + ",");
            }
        }
        BankBean bank = BankUtil.getBankBean(bankBean);
        String token = XwgUtils.getUserUUID(getApplicationContext());
        if (bank == null || StringUtil.isEmpty(sb.toString())) return;
        bank.setTranAbbr("QCOWDO");
        bank.setOrderType(1);
        bank.setMerOrderNos(sb.toString());
        bank.setBankInOut("11");
        QGHttpRequest.getInstance()
                .getOrderList(this, token, bank, new QGHttpHandler<PlainResultBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            Utils.showToast(getApplicationContext(), bean.msg);
                        } else {
                            if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
                                List<BillOrder> data = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BillOrder>>() {
                                }.getType());
                                if (XwgcApplication.getInstance().half_year_weewdh_nos_time != null && XwgcApplication.getInstance().half_year_weewdh_nos_time.size() > 0) {
                                    try {
                                        List<BillOrder> tempData = new ArrayList<BillOrder>();
                                        for (BillOrder item : data) {
                                            if (item != null && !StringUtil.isEmpty(item.getMerOrderNo())) {
                                                // Type 4 reads half_year_weewdh_nos_time.
                                                item.created_at = getCreateAtByTransNo(item.getMerOrderNo(), 4);
                                            }
                                            tempData.add(item);
                                        }
                                        list.addAll(tempData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    list.addAll(data);
                                }
                            } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                                Utils.showToast(getApplicationContext(), bean.Plain.Message);
                            }
                        }
                        showDataView();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (!StringUtil.isEmpty(errorMsg)) {
                            if (errorMsg.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                        showDataView();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        showDataView();
                    }

                    @Override
                    public void onGetDataSuccess(String entry) {
                        super.onGetDataSuccess(entry);
                    }
                });
    }


    /**
     * Shows stored orders, sorted newest first, straight through the adapter; it does not touch
     * list. With no stored orders the count text still gets set, with total 0.
     */
    public void getLocalOrderList() {
        int total = 0;
        String result = "";
        List<BillOrder> localData = DataBaseUtil.getBankOrderList();
        if (localData != null && localData.size() > 0) {
            Collections.sort(localData, comparator);
            total = localData.size();
            adapter.setDataList(localData);
            adapter.notifyDataSetChanged();
            // The count goes into the format as a string, e.g. 7 stored orders give "7".
            result = String.format(getString(R.string.str_xwg_498), "" + total);
            tv_result.setText(result);
        } else {
            result = String.format(getString(R.string.str_xwg_498), "" + total);
            tv_result.setText(result);
        }
    }

    /**
     * Only the list view is hidden and the text set; nodata's own visibility is not changed here.
     */
    public void showNoDataView() {
        listview.setVisibility(View.GONE);
        nodata.setText("暂无记录");
    }

    /**
     * Called from most callbacks; each call re-sorts the whole shared list, so rows from every
     * source end up in one order. An empty list hides the list view and shows a count of 0.
     */
    public void showDataView() {
        int total = 0;
        String result = "";
        if (list != null && list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            Collections.sort(list, comparator);
            total = list.size();
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
            result = String.format(getString(R.string.str_xwg_498), "" + total);
            tv_result.setText(result);
        } else {
            showNoDataView();
            result = String.format(getString(R.string.str_xwg_498), "" + total);
            tv_result.setText(result);
        }
    }

    /**
     * Orders rows by created_at, newest first.
     */
    public class MyComparator implements Comparator<Object> {
        public MyComparator() {
        }

        /**
         * Pairs where either side is not a BillOrder compare as equal, so the sort keeps their
         * relative order.
         */
        public int compare(Object obj1, Object obj2) {
            if (obj1 instanceof BillOrder && (obj2 instanceof BillOrder)) {
                BillOrder stu1 = (BillOrder) obj1;
                BillOrder stu2 = (BillOrder) obj2;
                long createdAt1 = stu1.created_at;
                long createdAt2 = stu2.created_at;
                // Explicit comparisons instead of a subtraction keep the long result from
                // overflowing when cast to int. Example: times 200 and 100 give -1, so the 200 row
                // comes first.
                if (createdAt1 == createdAt2) {
                    return 0;
                } else if (createdAt1 < createdAt2) {
                    return 1;
                } else if (createdAt1 > createdAt2) {
                    return -1;
                }
            }

            return 0;
        }
    }

    /**
     * 1-based page of the bill request. It is raised before each request and lowered again on
     * network failure, timeout or server failure, so the next scroll asks for the same page.
     */
    private int bill_current_page;
    /**
     * Server total from the latest bill response; onScrollStateChanged compares billOrdersTotal's
     * size with it to decide whether to page.
     */
    private int total_bill;

    /**
     * Rows of the page being processed (bills and refunds), cleared before each page and then
     * appended to list.
     */
    private List<BillOrder> billOrders = new ArrayList<BillOrder>();

    /**
     * Every bill row since page 1, without refund rows; its size drives the paging checks.
     */
    private List<BillOrder> billOrdersTotal = new ArrayList<BillOrder>();

    /**
     * Requests one bill page for the school id held in shared preferences; with no id nothing is
     * requested. The id must be a decimal integer, as Integer.parseInt throws otherwise.
     */
    private void getBillList() {
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoo_id)) {
            return;
        }
        // Raised before the request, so the first call after a reset to 0 asks for page 1.
        bill_current_page++;
        QGHttpRequest.getInstance().getBillDetailList(this, XwgUtils.getUserUUID(getApplicationContext()), Integer.parseInt(schoo_id), Constants.PAGE_SIZE, bill_current_page, new QGHttpHandler<BillListBean>(this, false) {

            @Override
            public void onGetDataSuccess(BillListBean bean) {
                try {
                    total_bill = bean.total;
                    // A page-1 response clears both buffers, so rows counted in an earlier load do
                    // not hold back paging.
                    if (bill_current_page == 1) {
                        if (billOrdersTotal != null) {
                            billOrdersTotal.clear();
                            billOrders.clear();
                        }
                    }

                    if (bean.list != null && bean.list.size() > 0) {
                        // Compares the bill rows loaded so far (no refund rows) with the total.
                        if (billOrdersTotal.size() < total_bill) {
                            billOrders.clear();
                            for (int i = 0; i < bean.list.size(); i++) {
                                BillBankBean item = bean.list.get(i);
                                BillOrder billOrder = new BillOrder();
                                if (item == null)
                                    continue;
                                // Rows with status 0 or -3 are dropped entirely: not shown and not
                                // counted in billOrdersTotal.
                                if (item.status == 0 || item.status == -3)
                                    continue;
                                billOrder.status = item.status;
                                if (item.getBill_item() != null) {
                                    billOrder.title = item.getBill_item().getSubject();
                                }

                                // For status 99 or 1, a positive paid_at is the row time, else the
                                // bill item's creation time; other statuses always use the bill
                                // item's creation time. With no bill item, created_at is left
                                // unset.
                                if (item.status == 99 || item.status == 1) {
                                    if (item.paid_at > 0) {
                                        billOrder.created_at = item.paid_at;
                                    } else if (item.getBill_item() != null) {
                                        billOrder.created_at = item.getBill_item().getCreated_at();
                                    }
                                } else if (item.getBill_item() != null) {
                                    billOrder.created_at = item.getBill_item().getCreated_at();
                                }
                                billOrder.setMerOrderNo(item.getBill_id());
                                billOrder.setOrderAmount(item.getAmount() + "");
                                // Order status 4 and type 3 mark bill rows; refund rows below use
                                // 5 and 4.
                                billOrder.setOrderStatus(4);// 账单 type
                                billOrder.setOrderType(3);

                                billOrders.add(billOrder);

                                billOrdersTotal.add(billOrder);

                                // A refund row is added only when the refund amount is positive
                                // and refund entries exist. Its amount is the sum from
                                // getRefundTotal, and its time is the first entry's refunded_at.
                                // It shares the bill's order number, title and amount.
                                if (item.getRefunds_amount() > 0) {
                                    if (item.refunds != null && item.refunds.size() > 0) {
                                        BillOrder refundsBillOrder = new BillOrder();
                                        refundsBillOrder.refundAmonuts = XwgUtils.getRefundTotal(item.refunds);

                                        refundsBillOrder.setOrderStatus(5);// refunds
                                        refundsBillOrder.setOrderType(4);
                                        refundsBillOrder.title = billOrder.title;
                                        refundsBillOrder.created_at = item.refunds.get(0).refunded_at;
                                        refundsBillOrder.setMerOrderNo(billOrder.getMerOrderNo());
                                        refundsBillOrder.setOrderAmount(billOrder.getOrderAmount());
                                        billOrders.add(refundsBillOrder);

                                    }
                                }

                            }
                            // Only this page's rows are appended; earlier pages are already in
                            // list.
                            if (billOrders != null && billOrders.size() > 0) {
                                list.addAll(billOrders);
                            }
                        }
                    }
                    // Runs after every success response, even when the page added nothing, so the
                    // count text stays current.
                    showDataView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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
                // Only the server-failure case also defers to the base handler; timeout and
                // network failure here just roll the page back, with no toast.
                super.onFailed(failMsg);
            }

        });
    }

    /**
     * Same paging as getBillList, but only rows inside the 180-day window from DateUtil.isDate180
     * are shown. It redraws only when the page produced rows.
     */
    private void getBillListHalfYear() {
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoo_id)) {
            return;
        }
        bill_current_page++;
        QGHttpRequest.getInstance().getBillDetailList(this, XwgUtils.getUserUUID(getApplicationContext()), Integer.parseInt(schoo_id), Constants.PAGE_SIZE, bill_current_page, new QGHttpHandler<BillListBean>(this, false) {

            @Override
            public void onGetDataSuccess(BillListBean bean) {
                try {
                    total_bill = bean.total;
                    if (bill_current_page == 1) {
                        if (billOrdersTotal != null) {
                            billOrdersTotal.clear();
                            billOrders.clear();
                        }
                    }

                    if (bean.list != null && bean.list.size() > 0) {
                        if (billOrdersTotal.size() < total_bill) {
                            billOrders.clear();
                            for (int i = 0; i < bean.list.size(); i++) {
                                BillBankBean item = bean.list.get(i);
                                BillOrder billOrder = new BillOrder();
                                if (item == null)
                                    continue;
                                if (item.status == 0 || item.status == -3)
                                    continue;
                                billOrder.status = item.status;
                                if (item.getBill_item() != null) {
                                    billOrder.title = item.getBill_item().getSubject();
                                }

                                if (item.status == 99 || item.status == 1) {
                                    if (item.paid_at > 0) {
                                        billOrder.created_at = item.paid_at;
                                    } else if (item.getBill_item() != null) {
                                        billOrder.created_at = item.getBill_item().getCreated_at();
                                    }
                                } else if (item.getBill_item() != null) {
                                    billOrder.created_at = item.getBill_item().getCreated_at();
                                }
                                billOrder.setMerOrderNo(item.getBill_id());
                                billOrder.setOrderAmount(item.getAmount() + "");
                                billOrder.setOrderStatus(4);// 账单 type
                                billOrder.setOrderType(3);

                                // The row time is multiplied by 1000 before the check, e.g.
                                // 1500000000 becomes 1500000000000.
                                long bill = billOrder.created_at * 1000;
                                if (DateUtil.isDate180(bill)) {
                                    billOrders.add(billOrder);
                                }

                                // Counted even when outside the window, so paging continues
                                // through the server's whole list rather than stopping at the
                                // shown rows.
                                billOrdersTotal.add(billOrder);

                                if (item.getRefunds_amount() > 0 && item.refunds != null && item.refunds.size() > 0) {
                                    BillOrder refundsBillOrder = new BillOrder();
                                    refundsBillOrder.refundAmonuts = XwgUtils.getRefundTotal(item.refunds);

                                    refundsBillOrder.setOrderStatus(5);// refunds
                                    refundsBillOrder.setOrderType(4);
                                    refundsBillOrder.title = billOrder.title;
                                    refundsBillOrder.created_at = item.refunds.get(0).refunded_at;
                                    refundsBillOrder.setMerOrderNo(billOrder.getMerOrderNo());
                                    refundsBillOrder.setOrderAmount(billOrder.getOrderAmount());

                                    // A refund row gets its own window check, so a refund can be
                                    // shown while its bill is left out, or the other way round.
                                    long refunds = refundsBillOrder.created_at * 1000;
                                    if (DateUtil.isDate180(refunds)) {
                                        billOrders.add(refundsBillOrder);
                                    }
                                }

                            }
                            if (billOrders != null && billOrders.size() > 0) {
                                list.addAll(billOrders);
                                showDataView();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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
                super.onFailed(failMsg);
            }

        });
    }

    /**
     * Index of the last row on screen, updated by onScroll and read when scrolling stops.
     */
    private int lastVisibleIndex;

    /**
     * True while the half-year set is shown, so paging fetches half-year bills.
     */
    private boolean isHalfYear;

    /**
     * Fetches the next bill page when scrolling stops at the end of the list and the paging
     * condition below holds.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex >= adapter.getCount() - 1) {
            // Loads more while fewer bills than the server total are loaded, or while no page has
            // been received yet.
            if (billOrdersTotal != null && (billOrdersTotal.size() < total_bill || bill_current_page == 0)) {
                // Pages within the period chosen last, as set by getOrderList or
                // getOrderListHalfYear.
                if (isHalfYear) {
                    getBillListHalfYear();
                } else {
                    getBillList();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 10 with 8 rows on screen gives 17.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * tv_year_1 selects the half-year period and tv_year_2 the full one; each swaps the two text
     * colours to mark the choice.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_year_1) {
            tv_year_1.setTextColor(getResources().getColor(R.color.color_1));
            tv_year_2.setTextColor(getResources().getColor(R.color.color_4));
            // Clears and redraws before the new requests, so rows from the previous period never
            // mix with the new ones; when list is already empty nothing is redrawn here.
            if (list != null && list.size() > 0) {
                list.clear();
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                showDataView();
            }
            // billOrdersTotal is not cleared here; the reset page number makes the next page-1
            // response clear it.
            getOrderListHalfYear();
        } else if (v.getId() == R.id.tv_year_2) {
            tv_year_1.setTextColor(getResources().getColor(R.color.color_4));
            tv_year_2.setTextColor(getResources().getColor(R.color.color_1));
            if (list != null && list.size() > 0) {
                list.clear();
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                showDataView();
            }
            // Also re-reads stored orders through getLocalOrderList, which the half-year path does
            // not.
            getOrderList();
        }
    }

    /**
     * Looks up an order's time by exact order-number match: type 1 and 2 read the full-period time
     * lists, 3 and 4 the half-year ones. Each search stops at the first match. The result is 0 for
     * an empty number, an unknown type, a missing list, or no match.
     */
    public long getCreateAtByTransNo(String transNo, int type) {
        long createAt = 0;
        if (StringUtil.isEmpty(transNo)) {
            return createAt;
        }
        switch (type) {
            case 1:// weech_nos
                if (XwgcApplication.getInstance().weech_nos_time != null && XwgcApplication.getInstance().weech_nos_time.size() > 0) {
                    for (BjnsTransNoBean item : XwgcApplication.getInstance().weech_nos_time) {
                        // Entries that are null or have no number are skipped, not matched.
                        // Example: entries null and (X, 120) looked up with X give 120.
                        if (item == null || StringUtil.isEmpty(item.getTrans_no())) {
                            continue;
                        } else {
                            if (item.getTrans_no().equals(transNo)) {
                                createAt = item.getCreated_at();
                                break;
                            }
                        }
                    }
                }
                break;
            case 2:// weewdh_nos_time
                if (XwgcApplication.getInstance().weewdh_nos_time != null && XwgcApplication.getInstance().weewdh_nos_time.size() > 0) {
                    for (BjnsTransNoBean item : XwgcApplication.getInstance().weewdh_nos_time) {
                        if (item == null || StringUtil.isEmpty(item.getTrans_no())) {
                            continue;
                        } else {
                            if (item.getTrans_no().equals(transNo)) {
                                createAt = item.getCreated_at();
                                break;
                            }
                        }
                    }
                }
                break;
            // Half-year type-0 order times, read for getOrderReChargeListHalfYear.
            case 3:
                if (XwgcApplication.getInstance().half_year_weech_nos_time != null && XwgcApplication.getInstance().half_year_weech_nos_time.size() > 0) {
                    for (BjnsTransNoBean item : XwgcApplication.getInstance().half_year_weech_nos_time) {
                        if (item == null || StringUtil.isEmpty(item.getTrans_no())) {
                            continue;
                        } else {
                            if (item.getTrans_no().equals(transNo)) {
                                createAt = item.getCreated_at();
                                break;
                            }
                        }
                    }
                }
                break;
            // Half-year type-1 order times, read for getOrderWithdrawlsHalfYear.
            case 4:
                if (XwgcApplication.getInstance().half_year_weewdh_nos_time != null && XwgcApplication.getInstance().half_year_weewdh_nos_time.size() > 0) {
                    for (BjnsTransNoBean item : XwgcApplication.getInstance().half_year_weewdh_nos_time) {
                        if (item == null || StringUtil.isEmpty(item.getTrans_no())) {
                            continue;
                        } else {
                            if (item.getTrans_no().equals(transNo)) {
                                createAt = item.getCreated_at();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return createAt;
    }

    /**
     * 银行帐。获取绑定银行卡。同时保存信息;
     */
    private void getBankCardBindList() {
        String token = XwgUtils.getUserUUID(getApplicationContext());
        // The application's bank_id is sent as the school id argument of the bind-list request.
        String schoolID = XwgcApplication.getInstance().bank_id;

        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        // Seeds the application cus_id from preferences; the response below overwrites it or
        // blanks it.
        XwgcApplication.getInstance().cus_id = cus_id;
        // All four time lists are emptied first, so times from an earlier load never carry over;
        // only this response sets them again.
        XwgcApplication.getInstance().half_year_weech_nos_time = null;
        XwgcApplication.getInstance().half_year_weewdh_nos_time = null;
        XwgcApplication.getInstance().weech_nos_time = null;
        XwgcApplication.getInstance().weewdh_nos_time = null;
        QGHttpRequest.getInstance().getBankCardBindList(this, token, schoolID, new QGHttpHandler<BankCardListResultBean>(this, false) {

            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {
                boolean isOk = false;

                // Any other response, a failing code or no cards, blanks cus_id and starts no
                // order loading.
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {// 绑定有银行卡信息
                    // All stored bind records are deleted before the fresh ones are saved, so
                    // cards no longer returned do not stay in the store.
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean item : bean.data.list) {
                        if (item != null && item.property != null) {
                            item.setPropertys(new Gson().toJson(item.property));// 根据标志判断是否绑定
                            // A card with an account number or a virtual account number counts as
                            // bound.
                            if (!StringUtil.isEmpty(item.property.getAcNo()) || !StringUtil.isEmpty(item.property.getVirtualAcNo())) {
                                isOk = true;
                            }
                        }
                        // The four number lists are stored as JSON strings; the order-query
                        // methods parse them back before building their requests.
                        item.setWeech_noss(new Gson().toJson(item.getWeech_nos()));
                        item.setWeewdh_noss(new Gson().toJson(item.getWeewdh_nos()));
                        item.setHalf_year_weech_noss(new Gson().toJson(item.getHalf_year_weech_nos()));
                        item.setHalf_year_weewdh_noss(new Gson().toJson(item.getHalf_year_weewdh_nos()));

                        item.setBc_id(item._id);

                        // A card with a tag number is saved by that number and counts as bound;
                        // other cards go through the plain save.
                        if (!StringUtil.isEmpty(item.getTagNumber())) {
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(item);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(item));
                            isOk = true;
                        } else {
                            DataBaseUtil.saveorUpdateBankData(item);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(item));
                        }
                        // Set for each card in turn, so with several cards the application state
                        // and the saved cus_id come from the last one.
                        XwgcApplication.getInstance().cus_id = item._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = item.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = item.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = item.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = item.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", item.get_id());
                    }
                    // Orders load only when at least one card counted as bound; otherwise cus_id
                    // is blanked and the screen is not redrawn.
                    if (isOk) {
                        getOrderList();
                    } else {
                        XwgcApplication.getInstance().cus_id = "";
                    }
                } else {
                    XwgcApplication.getInstance().cus_id = "";
                }
            }

            // Failure only shows a toast; no orders are requested and the screen keeps its first
            // state.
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
