/*
 * Shows a teacher's transactions by merging two bank order queries and a paged bill query into one
 * list, sorted newest first. Loading starts in initData with the bound-account request. When that
 * reply finds a binding, it stores the card and four trans-number time lists in the database and
 * on the application object, then runs getOrderList. Each of the three loaders has a half-year
 * variant, chosen through the tv_year_1/tv_year_2 tabs. Every loader reads the stored card or
 * preferences and appends to the shared list, and showDataView sorts that list and refreshes the
 * adapter and the count text. Scrolling to the end pages in more bills, and bill_current_page and
 * total_bill are shared by both bill loaders.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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

public class OrderListTeacherNewActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    private ListView listview;
    private BillOrderNewAdapter adapter;
    private MyComparator comparator;
    private TextView nodata;
    private TextView tv_result;

    /**
     * Shared result list that every loader appends to when its reply arrives. It is cleared only
     * when a period tab is tapped, and showDataView sorts it in place and hands it to the adapter.
     */
    private List<BillOrder> list = new ArrayList<>();

    /**
     * Index of the last row on screen, kept by onScroll and read by onScrollStateChanged to detect
     * that the user reached the end.
     */
    private int lastVisibleIndex;
    /**
     * Rows built from the current bill page only, refund rows included. It is cleared before each
     * page is processed and then appended to list.
     */
    private List<BillOrder> billOrders = new ArrayList<>();
    /**
     * Bills collected across all pages received since page 1, without refund rows. Its size is
     * compared with total_bill to decide whether more pages remain.
     */
    private List<BillOrder> billOrdersTotal = new ArrayList<>();
    private TextView tv_year_1;
    private TextView tv_year_2;

    /**
     * Page number of the last bill request. A value of 0 means no page has been asked for yet, and
     * getOrderList and getOrderListHalfYear reset it to 0.
     */
    private int bill_current_page;

    /**
     * Total bill count reported by the most recent bill reply. It is overwritten on every
     * successful page.
     */
    private int total_bill;

    /**
     * Whether the half-year period is selected.
     */
    private boolean halfYear;

    @Override
    protected View getCenterView() {
        // Inflated with a null parent; the base activity places this view itself.
        return LayoutInflater.from(this).inflate(R.layout.activity_order_list_new, null);
    }

    @Override
    protected void findViews() {
        tv_year_1 = (TextView) findViewById(R.id.tv_year_1);
        tv_year_2 = (TextView) findViewById(R.id.tv_year_2);
        tv_result = (TextView) findViewById(R.id.tv_result);
        nodata = (TextView) findViewById(R.id.nodata);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter is created here, before initData runs, because getLocalOrderList and
        // showDataView both use it.
        adapter = new BillOrderNewAdapter(this);
        listview.setAdapter(adapter);

    }

    @Override
    protected void setListener() {
        // The activity is its own scroll and click listener, so onScroll, onScrollStateChanged and
        // onClick below handle these events.
        listview.setOnScrollListener(this);
        tv_year_1.setOnClickListener(this);
        tv_year_2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("查询");
        // The comparator must exist before any loader runs, because getLocalOrderList and
        // showDataView sort with it.
        comparator = new MyComparator();
        // Order lists are not requested here directly; they load only once the bind-list reply
        // confirms a bound account.
        getBankCardBindList();

    }

    /*
    获取交易记录
     */
    private void getOrderList() {
        // Saved rows from the database are shown first through the adapter. The paging is then
        // reset and three requests start together, and each appends to list in whatever order its
        // reply arrives. Sorting in showDataView keeps the display newest first whatever that
        // order is.
        getLocalOrderList();
        bill_current_page = 0;
        getOrderReChargeList();
        getOrderWithdrawls();
        getBillList();
    }

    /*
    获取半年内的交易记录
     */
    private void getOrderListHalfYear() {
        // Unlike getOrderList, no saved database rows are shown first. The screen shows only what
        // the half-year replies bring.
        bill_current_page = 0;
        getOrderReChargeListHalfYear();
        getOrderWithdrawlsHalfYear();
        getBillListHalfYear();
    }

    /*
   查询充值历史流水数据
 */
    private void getOrderReChargeList() {
        // The bound card must already be stored by getBankCardBindList; with no stored card,
        // nothing is requested.
        BankCardResultBean bindCard = DataBaseUtil.getBankBindDataVerifyStatus();

        if (bindCard == null) {
            return;
        }
        // The database holds the numbers as a JSON string (written by getBankCardBindList), so it
        // is parsed back into the list field before use.
        if (!StringUtil.isEmpty(bindCard.getWeech_noss())) {
            Gson gson = new Gson();
            List<String> weech_nos = gson.fromJson(bindCard.getWeech_noss(), new TypeToken<List<String>>() {
            }.getType());
            bindCard.setWeech_nos(weech_nos);
        }

        // Joins the numbers with a trailing comma, so ["A","B"] becomes "A,B,". An empty or
        // missing list gives an empty string, and the request below is skipped.
        StringBuilder str = new StringBuilder();
        if (bindCard.getWeech_nos() != null && bindCard.getWeech_nos().size() > 0) {
            for (int i = 0; i < bindCard.getWeech_nos().size(); i++) {
                str.append(bindCard.getWeech_nos().get(i) + ",");
            }
        }
        BankBean bankBean = BankUtil.getBankBean(bindCard);
        String accountId = XwgUtils.getUserUUID(getApplicationContext());
        // When this returns early, no view refresh happens, so the screen keeps whatever was
        // already shown.
        if (bankBean == null || StringUtil.isEmpty(str.toString())) {
            return;
        }
        // These four values are set on the bean that BankUtil built from the card; orderType 0
        // separates this query from the withdrawal query, which sends 1.
        bankBean.setTranAbbr("QCOWDO");
        bankBean.setOrderType(0);
        bankBean.setMerOrderNos(str.toString());
        bankBean.setBankInOut("11");
        QGHttpRequest.getInstance().getOrderListTeacher(this, accountId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                // When code is non-zero but msg is empty, control falls through to the RespCode
                // check, which reads result.Plain.
                if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                    Utils.showToast(getApplicationContext(), result.msg);
                    //加载错误显示提示
                } else if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)) {
                    // Saved rows of type "0" are removed only on a successful reply with a
                    // non-empty list, just before the merged list is saved again.
                    DataBaseUtil.detelBanKOrder("0");
                    //加载成功则取出所有数据
                    Gson gson = new Gson();
                    List<BillOrder> billOrder = gson.fromJson(result.Plain.List, new TypeToken<List<BillOrder>>() {
                    }.getType());
                    // When the app-wide time list is present, each row's created_at is replaced by
                    // the time looked up for its merchant order number. A row with no match gets 0
                    // and sorts to the bottom. Rows with an empty order number keep the parsed
                    // value.
                    if (XwgcApplication.getInstance().weech_nos_time != null && XwgcApplication.getInstance().weech_nos_time.size() > 0) {
                        try {
                            List<BillOrder> long_button_data = new ArrayList<>();
                            for (BillOrder bankTransferBean : billOrder) {
                                if (bankTransferBean != null && !StringUtil.isEmpty(bankTransferBean.getMerOrderNo())) {
                                    long create_time = getCreateAtByTransNo(bankTransferBean.getMerOrderNo(), 1);
                                    bankTransferBean.created_at = create_time;
                                }
                                long_button_data.add(bankTransferBean);
                            }
                            // The rows are added only after every row is processed, so an
                            // exception inside the loop adds none of them.
                            list.addAll(long_button_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list.addAll(billOrder);
                    }
                    // Everything in list is saved, including rows other loaders appended earlier.
                    DataBaseUtil.saveBankOrderList(list);

                    showDataView();
                } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                    Utils.showToast(getApplicationContext(), result.Plain.Message);
                }
            }

            @Override
            public void onFailed(String result) {
                // Only a failure text containing the server-error phrase is reported; it is posted
                // to baseHandler as message 100014 with a text. Any other failure is silent.
                if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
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
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });

    }

    /*
       查询半年内充值历史流水数据
     */
    private void getOrderReChargeListHalfYear() {
        // Same as getOrderReChargeList, but it uses the half_year_ number lists and lookup type 3,
        // and it neither deletes nor saves database rows.
        BankCardResultBean bindCard = DataBaseUtil.getBankBindDataVerifyStatus();

        if (bindCard == null) {
            return;
        }
        if (!StringUtil.isEmpty(bindCard.getHalf_year_weech_noss())) {
            Gson gson = new Gson();
            List<String> weech_nos = gson.fromJson(bindCard.getHalf_year_weech_noss(), new TypeToken<List<String>>() {
            }.getType());
            bindCard.setHalf_year_weech_nos(weech_nos);
        }

        StringBuilder str = new StringBuilder();
        if (bindCard.getHalf_year_weech_nos() != null && bindCard.getHalf_year_weech_nos().size() > 0) {
            for (int i = 0; i < bindCard.getHalf_year_weech_nos().size(); i++) {
                str.append(bindCard.getHalf_year_weech_nos().get(i) + ",");
            }
        }
        BankBean bankBean = BankUtil.getBankBean(bindCard);
        String accountId = XwgUtils.getUserUUID(getApplicationContext());
        if (bankBean == null || StringUtil.isEmpty(str.toString())) {
            return;
        }
        bankBean.setTranAbbr("QCOWDO");
        bankBean.setOrderType(0);
        bankBean.setMerOrderNos(str.toString());
        bankBean.setBankInOut("11");
        QGHttpRequest.getInstance().getOrderListTeacher(this, accountId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                    Utils.showToast(getApplicationContext(), result.msg);
                    //加载错误显示提示
                } else if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)) {
                    //加载成功则取出所有数据
                    Gson gson = new Gson();
                    List<BillOrder> billOrder = gson.fromJson(result.Plain.List, new TypeToken<List<BillOrder>>() {
                    }.getType());
                    // The half-year time list from the application object decides whether times
                    // are looked up.
                    if (XwgcApplication.getInstance().half_year_weech_nos_time != null && XwgcApplication.getInstance().half_year_weech_nos_time.size() > 0) {
                        try {
                            List<BillOrder> long_button_data = new ArrayList<>();
                            for (BillOrder bankTransferBean : billOrder) {
                                if (bankTransferBean != null && !StringUtil.isEmpty(bankTransferBean.getMerOrderNo())) {
                                    long create_time = getCreateAtByTransNo(bankTransferBean.getMerOrderNo(), 3);
                                    bankTransferBean.created_at = create_time;
                                }
                                long_button_data.add(bankTransferBean);
                            }
                            list.addAll(long_button_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list.addAll(billOrder);
                    }
                    // As in the full-period recharge query, the view refreshes only when the reply
                    // carries data.
                    showDataView();
                } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                    Utils.showToast(getApplicationContext(), result.Plain.Message);
                }
            }

            @Override
            public void onFailed(String result) {
                if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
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
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });

    }

    /*
    查询提现历史流水数据
     */
    private void getOrderWithdrawls() {
        // Same steps as getOrderReChargeList, but it reads the weewdh number lists, sends
        // orderType 1, looks times up with type 2 and replaces saved rows of type "1".
        BankCardResultBean bindCard = DataBaseUtil.getBankBindDataVerifyStatus();

        if (bindCard == null) {
            return;
        }
        if (!StringUtil.isEmpty(bindCard.getWeewdh_noss())) {
            Gson gson = new Gson();
            List<String> weewdh_nos = gson.fromJson(bindCard.getWeewdh_noss(), new TypeToken<List<String>>() {
            }.getType());
            bindCard.setWeewdh_nos(weewdh_nos);
        }

        StringBuilder str = new StringBuilder();
        if (bindCard.getWeewdh_nos() != null && bindCard.getWeewdh_nos().size() > 0) {
            for (int i = 0; i < bindCard.getWeewdh_nos().size(); i++) {
                str.append(bindCard.getWeewdh_nos().get(i) + ",");
            }
        }
        BankBean bankBean = BankUtil.getBankBean(bindCard);
        String accountId = XwgUtils.getUserUUID(getApplicationContext());

        if (bankBean == null || StringUtil.isEmpty(str.toString())) {
            return;
        }
        bankBean.setTranAbbr("QCOWDO");
        bankBean.setOrderType(1);
        bankBean.setMerOrderNos(str.toString());
        bankBean.setBankInOut("11");
        QGHttpRequest.getInstance().getOrderListTeacher(this, accountId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                    Utils.showToast(getApplicationContext(), result.msg);
                    //加载错误显示提示
                } else if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)) {
                    // Saved rows of type "1" are removed before list is saved again below.
                    DataBaseUtil.detelBanKOrder("1");
                    //加载成功则取出所有数据
                    Gson gson = new Gson();
                    List<BillOrder> billOrder = gson.fromJson(result.Plain.List, new TypeToken<List<BillOrder>>() {
                    }.getType());
                    if (XwgcApplication.getInstance().weewdh_nos_time != null && XwgcApplication.getInstance().weewdh_nos_time.size() > 0) {
                        try {
                            List<BillOrder> long_button_data = new ArrayList<>();
                            for (BillOrder bankTransferBean : billOrder) {
                                if (bankTransferBean != null && !StringUtil.isEmpty(bankTransferBean.getMerOrderNo())) {
                                    long create_time = getCreateAtByTransNo(bankTransferBean.getMerOrderNo(), 2);
                                    bankTransferBean.created_at = create_time;
                                }
                                long_button_data.add(bankTransferBean);
                            }
                            list.addAll(long_button_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list.addAll(billOrder);
                    }
                    // Saves the whole merged list, which may also hold rows from the recharge
                    // query and bills.
                    DataBaseUtil.saveBankOrderList(list);
                } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                    Utils.showToast(getApplicationContext(), result.Plain.Message);
                }
                // The withdrawal handlers refresh the view on every reply; on network failure or
                // timeout this one does so only while no orders are shown. The recharge handlers
                // refresh it only when data arrives.
                showDataView();
            }

            @Override
            public void onFailed(String result) {
                if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                // A failure refreshes the view only when the adapter is still empty, so rows
                // already on screen are kept.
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
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });

    }

    /*
   查询半年内提现历史流水数据
    */
    private void getOrderWithdrawlsHalfYear() {
        // Same steps as getOrderWithdrawls, but it uses the half_year_ weewdh lists and lookup
        // type 4, and it neither deletes nor saves database rows.
        BankCardResultBean bindCard = DataBaseUtil.getBankBindDataVerifyStatus();

        if (bindCard == null) {
            return;
        }
        if (!StringUtil.isEmpty(bindCard.getHalf_year_weewdh_noss())) {
            Gson gson = new Gson();
            List<String> half_year_weewdh_nos = gson.fromJson(bindCard.getHalf_year_weewdh_noss(), new TypeToken<List<String>>() {
            }.getType());
            bindCard.setHalf_year_weewdh_nos(half_year_weewdh_nos);
        }

        StringBuilder str = new StringBuilder();
        if (bindCard.getHalf_year_weewdh_nos() != null && bindCard.getHalf_year_weewdh_nos().size() > 0) {
            for (int i = 0; i < bindCard.getHalf_year_weewdh_nos().size(); i++) {
                str.append(bindCard.getHalf_year_weewdh_nos().get(i) + ",");
            }
        }
        BankBean bankBean = BankUtil.getBankBean(bindCard);
        String accountId = XwgUtils.getUserUUID(getApplicationContext());

        if (bankBean == null || StringUtil.isEmpty(str.toString())) {
            return;
        }
        bankBean.setTranAbbr("QCOWDO");
        bankBean.setOrderType(1);
        bankBean.setMerOrderNos(str.toString());
        bankBean.setBankInOut("11");
        QGHttpRequest.getInstance().getOrderListTeacher(this, accountId, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
                    Utils.showToast(getApplicationContext(), result.msg);
                    //加载错误显示提示
                } else if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)) {
                    //加载成功则取出所有数据
                    Gson gson = new Gson();
                    List<BillOrder> billOrder = gson.fromJson(result.Plain.List, new TypeToken<List<BillOrder>>() {
                    }.getType());
                    if (XwgcApplication.getInstance().half_year_weewdh_nos_time != null && XwgcApplication.getInstance().half_year_weewdh_nos_time.size() > 0) {
                        try {
                            List<BillOrder> long_button_data = new ArrayList<>();
                            for (BillOrder bankTransferBean : billOrder) {
                                if (bankTransferBean != null && !StringUtil.isEmpty(bankTransferBean.getMerOrderNo())) {
                                    long create_time = getCreateAtByTransNo(bankTransferBean.getMerOrderNo(), 4);
                                    bankTransferBean.created_at = create_time;
                                }
                                long_button_data.add(bankTransferBean);
                            }
                            list.addAll(long_button_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list.addAll(billOrder);
                    }
                } else if (!StringUtil.isEmpty(result.Plain.Message)) {
                    Utils.showToast(getApplicationContext(), result.Plain.Message);
                }
                showDataView();
            }

            @Override
            public void onFailed(String result) {
                if (!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                // Refreshes the view even though nothing new was added, which shows the no-data
                // text when list is empty.
                showDataView();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                showDataView();
            }

            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });

    }

    /**
     * Shows the rows saved in the database, sorted newest first, without touching list. With 3
     * saved rows the count text is formatted with "3". With none, the adapter is left as it is and
     * the count reads "0".
     */
    public void getLocalOrderList() {
        int bankOrderSize = 0;
        List<BillOrder> bankBankOrders = DataBaseUtil.getBankOrderList();
        if (bankBankOrders != null && bankBankOrders.size() > 0) {
            bankOrderSize = bankBankOrders.size();
            Collections.sort(bankBankOrders, comparator);
            adapter.setDataList(bankBankOrders);
            adapter.notifyDataSetChanged();
        }
        // str_xwg_498 is a format string that takes the count as its single string argument.
        String resultStr = String.format(getString(R.string.str_xwg_498), "" + bankOrderSize);
        tv_result.setText(resultStr);
    }

    /**
     * Only hides the list and sets the text; the visibility of nodata is not changed here.
     */
    public void showNoDataView() {
        //没有数据显示
        listview.setVisibility(View.GONE);
        nodata.setText("暂无记录");
    }

    /**
     * The count is list.size(), so refund rows count too. A bill with a refund adds 2 to the
     * count.
     */
    public void showDataView() {
        int bankOrderSize = 0;
        if (list != null && list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            // Sorting in place means list itself stays in newest-first order after each refresh.
            Collections.sort(list, comparator);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
            bankOrderSize = list.size();

        } else {
            showNoDataView();
        }
        String resultStr = String.format(getString(R.string.str_xwg_498), "" + bankOrderSize);
        tv_result.setText(resultStr);
    }


    /**
     * Requests one page of bills for the school id stored under "schoo_id". The stored id must be
     * a decimal integer string, because it is passed through Integer.parseInt. Without an id,
     * nothing is requested and the page number does not move.
     */
    private void getBillList() {
        String attendance_id = SharePrefrenceUtil.instance(getApplicationContext())
                .getString("schoo_id");
        if (StringUtil.isEmpty(attendance_id)) {
            return;
        }

        // bill_current_page is 1-based and is advanced before the request. The failure, network
        // failure and timeout handlers step it back, so the same page is asked for again next time.
        bill_current_page++;

        // Each call asks for Constants.PAGE_SIZE bills of page bill_current_page. The false flag
        // is passed to the handler here, where the bank queries pass true.
        QGHttpRequest.getInstance().getBillDetailListTeacher(this,
                XwgUtils.getUserUUID(getApplicationContext()), Integer.parseInt(attendance_id),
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
                        bill_current_page--;
                        super.onFailed(failMsg);
                    }

                    @Override
                    public void onGetDataSuccess(BillListBean result) {
                        try {
                            // total_bill is updated before the check below, so the first reply
                            // sets the limit that every later page is checked against.
                            total_bill = result.total;
                            // Page 1 starts a fresh count by clearing both bill lists, but list
                            // keeps rows that were already merged.
                            if (bill_current_page == 1 && billOrdersTotal != null) {
                                billOrdersTotal.clear();
                                billOrders.clear();
                            }
                            // When this is checked, billOrdersTotal holds only the bills of the
                            // earlier pages. billOrders is cleared right after, so from here on it
                            // holds only this page's entries.
                            if (result.list != null && result.list.size() > 0 && billOrdersTotal.size() < total_bill) {
                                billOrders.clear();
                                int length = result.list.size();
                                for (int i = 0; i < length; i++) {
                                    BillBankBean billBankBean = result.list.get(i);

                                    BillOrder billOrder = new BillOrder();
                                    if (billBankBean == null) {
                                        continue;
                                    }
                                    // Bills with status 0 or -3 are dropped entirely. They are
                                    // neither shown nor counted in billOrdersTotal.
                                    if (billBankBean.status == 0) {
                                        continue;
                                    }
                                    if (billBankBean.status == -3) {
                                        continue;
                                    }
                                    // Each row is created before the null check, but a null entry
                                    // only skips to the next item.
                                    billOrder.status = billBankBean.status;
                                    if (billBankBean.getBill_item() != null) {
                                        billOrder.title = billBankBean.getBill_item().getSubject();
                                    }
                                    // For status 99 or 1, the payment time is used when it is
                                    // positive; otherwise the bill item's creation time is used, or
                                    // 0 when there is no bill item.
                                    if (billBankBean.status == 99 || billBankBean.status == 1) {
                                        if (billBankBean.paid_at > 0) {
                                            billOrder.created_at = billBankBean.paid_at;
                                        } else {
                                            billOrder.created_at = billBankBean.getBill_item() != null ? billBankBean.getBill_item().getCreated_at() : 0;
                                        }

                                    } else {
                                        billOrder.created_at = billBankBean.getBill_item() != null ? billBankBean.getBill_item().getCreated_at() : 0;
                                    }
                                    // Each kept bill becomes a row with orderStatus 4 and
                                    // orderType 3. Its amount is turned into a string by
                                    // concatenation, so 12.5 becomes "12.5".
                                    billOrder.setMerOrderNo(billBankBean.getBill_id());
                                    billOrder.setOrderAmount(billBankBean.getAmount() + "");
                                    billOrder.setOrderStatus(4);
                                    billOrder.setOrderType(3);
                                    billOrders.add(billOrder);
                                    billOrdersTotal.add(billOrder);
                                    // A refund row is added only when refunds_amount is positive
                                    // and the refunds list is non-empty. Its amount is the total
                                    // from getRefundTotal, and its time is the first refund's
                                    // refunded_at. It goes into billOrders but not
                                    // billOrdersTotal, so it does not count toward total_bill.
                                    if (billBankBean.getRefunds_amount() > 0) {
                                        if (billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                            BillOrder billOrderRefund = new BillOrder();
                                            billOrderRefund.refundAmonuts = XwgUtils.getRefundTotal(billBankBean.refunds);
                                            billOrderRefund.setOrderStatus(5);
                                            billOrderRefund.setOrderType(4);
                                            billOrderRefund.title = billOrder.title;
                                            billOrderRefund.created_at = billBankBean.refunds.get(0).refunded_at;
                                            billOrderRefund.setMerOrderNo(billOrder.getMerOrderNo());
                                            billOrderRefund.setOrderAmount(billOrder.getOrderAmount());
                                            // The refund row shares the bill's order number,
                                            // amount and title, so both appear side by side apart
                                            // from their times.
                                            billOrders.add(billOrderRefund);
                                        }
                                    }
                                }
                                if (billOrders != null && billOrders.size() > 0) {
                                    // Only this page's rows are appended, because billOrders was
                                    // cleared before the loop. Earlier pages are already in list.
                                    list.addAll(billOrders);

                                }

                            }
                            // The view refreshes on every successful reply, even when the page was
                            // skipped or produced no rows.
                            showDataView();

                        } catch (Exception e) {
                            // Any exception while building rows stops this page; rows added to
                            // billOrdersTotal before it stay counted.
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Pages bills like getBillList, but only bills and refunds whose time passes
     * DateUtil.isDate180 are shown. Every kept bill is still counted in billOrdersTotal, so paging
     * against total_bill works as in the full-period loader.
     */
    private void getBillListHalfYear() {
        String attendance_id = SharePrefrenceUtil.instance(getApplicationContext())
                .getString("schoo_id");
        if (StringUtil.isEmpty(attendance_id)) {
            return;
        }

        // Shares bill_current_page with getBillList, so switching tabs relies on
        // getOrderListHalfYear or getOrderList resetting it to 0 first.
        bill_current_page++;

        QGHttpRequest.getInstance().getBillDetailListTeacher(this,
                XwgUtils.getUserUUID(getApplicationContext()), Integer.parseInt(attendance_id),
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
                        bill_current_page--;
                        super.onFailed(failMsg);
                    }

                    @Override
                    public void onGetDataSuccess(BillListBean result) {
                        try {
                            total_bill = result.total;
                            if (bill_current_page == 1 && billOrdersTotal != null) {
                                billOrdersTotal.clear();
                                billOrders.clear();
                            }
                            if (result.list != null && result.list.size() > 0 && billOrdersTotal.size() < total_bill) {
                                billOrders.clear();
                                int length = result.list.size();
                                for (int i = 0; i < length; i++) {
                                    BillBankBean billBankBean = result.list.get(i);

                                    BillOrder billOrder = new BillOrder();
                                    if (billBankBean == null) {
                                        continue;
                                    }
                                    if (billBankBean.status == 0) {
                                        continue;
                                    }
                                    if (billBankBean.status == -3) {
                                        continue;
                                    }
                                    billOrder.status = billBankBean.status;
                                    if (billBankBean.getBill_item() != null) {
                                        billOrder.title = billBankBean.getBill_item().getSubject();
                                    }
                                    if (billBankBean.status == 99 || billBankBean.status == 1) {
                                        if (billBankBean.paid_at > 0) {
                                            billOrder.created_at = billBankBean.paid_at;
                                        } else {
                                            billOrder.created_at = billBankBean.getBill_item() != null ? billBankBean.getBill_item().getCreated_at() : 0;
                                        }

                                    } else {
                                        billOrder.created_at = billBankBean.getBill_item() != null ? billBankBean.getBill_item().getCreated_at() : 0;
                                    }
                                    billOrder.setMerOrderNo(billBankBean.getBill_id());
                                    billOrder.setOrderAmount(billBankBean.getAmount() + "");
                                    billOrder.setOrderStatus(4);
                                    billOrder.setOrderType(3);
                                    // created_at is in seconds, isDate180 expects milliseconds
                                    long create_at = billOrder.created_at * 1000;
                                    // A bill outside the window is dropped from display but still
                                    // added to billOrdersTotal on the next step.
                                    if (DateUtil.isDate180(create_at)) {
                                        billOrders.add(billOrder);
                                    }
                                    billOrdersTotal.add(billOrder);
                                    if (billBankBean.getRefunds_amount() > 0) {
                                        if (billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                            BillOrder billOrderRefund = new BillOrder();
                                            billOrderRefund.refundAmonuts = XwgUtils.getRefundTotal(billBankBean.refunds);
                                            billOrderRefund.setOrderStatus(5);
                                            billOrderRefund.setOrderType(4);
                                            billOrderRefund.title = billOrder.title;
                                            billOrderRefund.created_at = billBankBean.refunds.get(0).refunded_at;
                                            billOrderRefund.setMerOrderNo(billOrder.getMerOrderNo());
                                            billOrderRefund.setOrderAmount(billOrder.getOrderAmount());
                                            // The refund time is also in seconds, so 1,000 s
                                            // becomes 1,000,000 ms before the window test.
                                            create_at = billOrderRefund.created_at;
                                            if (DateUtil.isDate180(create_at * 1000)) {
                                                billOrders.add(billOrderRefund);

                                            }
                                        }
                                    }
                                }
                                // Unlike getBillList, the view refreshes only when this page
                                // yields at least one row inside the window.
                                if (billOrders != null && billOrders.size() > 0) {
                                    list.addAll(billOrders);

                                    showDataView();

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling stops with the last row visible. With 10 rows,
        // lastVisibleIndex must be at least 9. With an empty adapter, getCount() - 1 is -1, so any
        // stop qualifies.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex >= adapter.getCount() - 1) {
            // Loads more while fewer bills than total_bill are loaded, or while no page has been
            // received yet. It goes through the loader of the selected period.
            if (billOrdersTotal != null && (billOrdersTotal.size() < total_bill || bill_current_page == 0)) {
                if (halfYear) {
                    getBillListHalfYear();
                } else {
                    getBillList();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For example, first row 5 with 6 rows visible gives a last index of 10.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /*
    按创建时间倒序排列
     */
    public class MyComparator implements Comparator<Object> {
        /**
         * Orders rows by created_at, larger values first: a row at 200 and one at 100 give -1, so
         * the 200 row comes first. Equal times, or any object that is not a BillOrder, compare as
         * 0 and keep no set order.
         */
        @Override
        public int compare(Object uo1, Object uo2) {
            BillOrder product1 = null;
            BillOrder product2 = null;
            if (uo1 instanceof BillOrder && uo2 instanceof BillOrder) {
                product1 = (BillOrder) uo1;
                product2 = (BillOrder) uo2;
                if (product1.created_at == product2.created_at) {
                    return 0;

                } else if (product1.created_at < product2.created_at) {

                    return 1;

                } else if (product1.created_at > product2.created_at) {
                    return -1;

                }
            }
            return 0;
        }

    }


    @Override
    public void onClick(View v) {
        // Tapping a tab swaps the two highlight colours, empties list and the adapter, sets
        // halfYear and reloads that period. halfYear is set before the requests start, so later
        // scroll loads go to the matching bill loader.
        if (v.getId() == R.id.tv_year_1) {//半年
            tv_year_1.setTextColor(getResources().getColor(R.color.color_1));
            tv_year_2.setTextColor(getResources().getColor(R.color.color_4));
            // The list is cleared only when it has rows; showDataView then shows the no-data text
            // until replies arrive.
            if (list != null && list.size() > 0) {
                list.clear();
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
                showDataView();


            }
            halfYear = true;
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
            halfYear = false;
            // The full-period reload also shows saved database rows through getLocalOrderList
            // before the requests reply.
            getOrderList();
        }
    }

    /**
     * Looks up the creation time for a trans number in one of four app-wide lists: type 1
     * weech_nos_time, 2 weewdh_nos_time, 3 half_year_weech_nos_time, 4 half_year_weewdh_nos_time.
     * The first entry whose trans_no equals the argument wins. For example, type 2 with an entry
     * ("X", 50) and trans_no "X" gives 50. An empty trans number, a missing or empty list, no
     * match or any other type gives 0.
     */
    public long getCreateAtByTransNo(String trans_no, int order_types) {
        if (StringUtil.isEmpty(trans_no)) {
            return 0;
        }
        long create_at = 0;
        switch (order_types) {
            case 1:

                if (XwgcApplication.getInstance().weech_nos_time == null || XwgcApplication.getInstance().weech_nos_time.size() <= 0) {
                    break;
                }
                for (BjnsTransNoBean bjnsTransNoBean : XwgcApplication.getInstance().weech_nos_time) {
                    if (bjnsTransNoBean != null && !StringUtil.isEmpty(bjnsTransNoBean.getTrans_no()) && bjnsTransNoBean.getTrans_no().equals(trans_no)) {
                        create_at = bjnsTransNoBean.getCreated_at();
                        break;
                    }
                }
                break;
            case 2:
                if (XwgcApplication.getInstance().weewdh_nos_time == null || XwgcApplication.getInstance().weewdh_nos_time.size() <= 0) {
                    break;
                }
                for (BjnsTransNoBean bjnsTransNoBean : XwgcApplication.getInstance().weewdh_nos_time) {
                    if (bjnsTransNoBean != null && !StringUtil.isEmpty(bjnsTransNoBean.getTrans_no()) && bjnsTransNoBean.getTrans_no().equals(trans_no)) {
                        create_at = bjnsTransNoBean.getCreated_at();
                        break;
                    }
                }
                break;
            case 3:
                if (XwgcApplication.getInstance().half_year_weech_nos_time == null || XwgcApplication.getInstance().half_year_weech_nos_time.size() <= 0) {
                    break;
                }
                for (BjnsTransNoBean bjnsTransNoBean : XwgcApplication.getInstance().half_year_weech_nos_time) {
                    if (bjnsTransNoBean != null && !StringUtil.isEmpty(bjnsTransNoBean.getTrans_no()) && bjnsTransNoBean.getTrans_no().equals(trans_no)) {
                        create_at = bjnsTransNoBean.getCreated_at();
                        break;
                    }
                }
                break;
            case 4:
                if (XwgcApplication.getInstance().half_year_weewdh_nos_time == null || XwgcApplication.getInstance().half_year_weewdh_nos_time.size() <= 0) {
                    break;
                }
                for (BjnsTransNoBean bjnsTransNoBean : XwgcApplication.getInstance().half_year_weewdh_nos_time) {
                    if (bjnsTransNoBean != null && !StringUtil.isEmpty(bjnsTransNoBean.getTrans_no()) && bjnsTransNoBean.getTrans_no().equals(trans_no)) {
                        create_at = bjnsTransNoBean.getCreated_at();
                        break;
                    }
                }
                break;

        }

        return create_at;
    }

    /**
     * 获取教师绑定的帐号
     */
    private void getBankCardBindList() {
        // The cus_id from preferences is copied onto the application object before the request;
        // the reply later replaces or clears it.
        String cusId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cusId;
        String accountId = XwgUtils.getUserUUID(getApplicationContext());
        String tag = XwgcApplication.getInstance().bank_id;
        // The four time lists are cleared before the request, so the loaders do no time lookups
        // unless this reply fills the lists again.
        XwgcApplication.getInstance().half_year_weech_nos_time = null;
        XwgcApplication.getInstance().half_year_weewdh_nos_time = null;
        XwgcApplication.getInstance().weech_nos_time = null;
        XwgcApplication.getInstance().weewdh_nos_time = null;
        QGHttpRequest.getInstance().getBankCardBindList(OrderListTeacherNewActivity.this, accountId, tag, new QGHttpHandler<BankCardListResultBean>(OrderListTeacherNewActivity.this, false) {

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {
                boolean did_bind = false;
                // On an error code or an empty card list, cus_id is blanked and no order list is
                // loaded, so the screen keeps its initial state.
                if (bankCardListResultBean.code != 0 || bankCardListResultBean.data == null || bankCardListResultBean.data.list == null || bankCardListResultBean.data.list.size() <= 0) {
                    XwgcApplication.getInstance().cus_id = "";
                    //获取出错或者没有绑定账户
                    return;
                }
                // Stored binding rows are deleted before the new cards are saved, so only this
                // reply's cards remain.
                DataBaseUtil.delteBankBindData();
                for (BankCardResultBean bankCardResultBean : bankCardListResultBean.data.list) {
                    if (bankCardResultBean != null) {
                        if (bankCardResultBean.property != null) {
                            bankCardResultBean.setPropertys(new Gson().toJson(bankCardResultBean.property));
                            // An account counts as bound when acNo or virtualAcNo is non-empty,
                            // or, further down, when the card has a tag number.
                            if (!StringUtil.isEmpty(bankCardResultBean.property.getAcNo()) || !StringUtil.isEmpty(bankCardResultBean.property.getVirtualAcNo())) {
                                did_bind = true;
                            }
                        }
                        // The four number lists are stored as JSON strings, which the order
                        // loaders parse back with Gson.
                        bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
                        bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));
                        bankCardResultBean.setHalf_year_weech_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weech_nos()));
                        bankCardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weewdh_nos()));

                        bankCardResultBean.setBc_id(bankCardResultBean._id);
                        // Cards with a tag number are saved through the tag-number method; the
                        // others go through saveorUpdateBankData.
                        if (!StringUtil.isEmpty(bankCardResultBean.getTagNumber())) {
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(bankCardResultBean);
                            did_bind = true;

                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bankCardResultBean));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bankCardResultBean));
                        }
                        // These app-wide values are overwritten for each card, so with several
                        // cards the last non-null card's values remain.
                        XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = bankCardResultBean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCardResultBean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = bankCardResultBean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = bankCardResultBean.weewdh_nos_time;

                        // The card id is also saved as the cus_id preference, which the next call
                        // of this method reads at its start.
                        SharePrefrenceUtil.instance(getApplicationContext())
                                .saveString("cus_id", bankCardResultBean.get_id());
                    }
                }

                // The order lists are requested only after every card is stored, because the
                // loaders read the stored card and the time lists set above.
                if (did_bind) {

                    getOrderList();
                } else {
                    XwgcApplication.getInstance().cus_id = "";
                }
            }
        });

    }
}
