/*
 * Lists deposit and withdrawal orders. initData first fills the adapter with the orders cached in
 * DataStore, then queries the bank for deposits (order type 0) and withdrawals (order type 1),
 * using the order numbers kept in the saved card result. Each successful reply deletes the cached
 * orders of its type, and any orders it returns are appended to the orders field and saved.
 * bindClickListeners then hands that field to the adapter, or shows the empty text when it holds
 * nothing. Both queries write into the same list, so what appears depends on which replies have
 * arrived.
 */
package com.selvinia.cc.ui.person.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.BankOrderListBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillOrderAdapter;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易查询页面
 */
public class OrderListActivity extends BaseActivity {
    private ListView listView;
    private BillOrderAdapter adapter;
    /**
     * Shown in place of the list when the network queries brought no orders.
     */
    private TextView emptyView;

    /**
     * Holds only the orders returned by this screen's network replies, appended by both queries;
     * bindClickListeners hands this list to the adapter.
     */
    private List<BillOrder> orders = new ArrayList<BillOrder>();

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_list, null);
    }

    @Override
    protected void findViews() {
        emptyView = (TextView) findViewById(R.id.nodata);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new BillOrderAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeLeftContent("充值和提现订单查询");

        // Cached orders are shown first, and then both queries are started.
        initViews();
        bindTouchListener();
    }


    /**
     * Both paths refresh the visible list. Deposit results refresh it when they bring orders, and
     * the withdrawal path refreshes it when its reply arrives.
     */
    private void bindTouchListener() {
        // Deposits are requested first and withdrawals second; only the withdrawal path ever
        // switches to the empty view.
        loadDeposits();
        loadWithdrawals();
    }

    private void loadDeposits() {

        // With no saved card result the deposit query is skipped silently, and the withdrawal path
        // handles the view.
        BankCardResultBean bankInfo = DataStore.findBankCardResult();
        if (bankInfo == null)
            return;

        //weech
        if (!StringUtil.isEmpty(bankInfo.getWeech_noss()))
            bankInfo.setWeech_nos(new Gson().fromJson(bankInfo.getWeech_noss(), new TypeToken<List<String>>() {
            }.getType()));
        //转换订单号
        StringBuilder merNos = new StringBuilder();
        // Each stored deposit order number is followed by a comma, so ["A1","B2"] becomes
        // "A1,B2,".
        if (bankInfo.getWeech_nos() != null && bankInfo.getWeech_nos().size() > 0)
            for (int i = 0; i < bankInfo.getWeech_nos().size(); i++) {
                merNos.append(bankInfo.getWeech_nos().get(i) + ",");
            }

        BankBean bankBean = BankMsgUtil.toBankBean(bankInfo);
        String uuid = XwgUtils.getUuid(getApplicationContext());

        // Without a bean or order numbers, no request is sent and the view does not change.
        if (bankBean == null || StringUtil.isEmpty(merNos.toString()))
            return;

        bankBean.setTranAbbr("QCOWDO");
        // Order type 0 marks deposits, and their orders are cached under type "0".
        bankBean.setOrderType(0);
        bankBean.setMerOrderNos(merNos.toString());
        bankBean.setBankInOut("0");

        XwgApiClient.getInstance().requestBankQuery(this, uuid, bankBean, new QGHttpHandler<CodeBean>(this, true) {
            @Override
            public void onGetDataSuccess(CodeBean result) {
                // This callback only reports an error message and does not refresh the list.
                if (result.code != 0 && !StringUtil.isEmpty(result.msg))
                    AppUtils.showToast(getApplicationContext(), result.msg);

            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }


            @Override
            public void onGetDataSuccess(String raw) {
                super.onGetDataSuccess(raw);

                LogUtils.logWarningWithTag("==bank 查询充值记录==", raw);

                try {

                    BankOrderListBean bean = BankMsgUtil.parseOrderListResponse(raw);
                    // A successful reply clears the cached deposits even when it brings none,
                    // because the delete runs before the size check.
                    if (bean.isSuccress()) {
                        //清空本地数据
                        DataStore.deleteBillOrdersByType("0");
                    }
                    if (bean.isSuccress() && bean.list != null && bean.list.size() > 0) {
                        orders.addAll(bean.list);
                        DataStore.saveBillOrders(bean.list);
                        // The list is refreshed here only when the deposit reply brings at least
                        // one order.
                        bindClickListeners();
                    }
                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "查询充值记录失败");
                }
            }
        });
    }

    private void loadWithdrawals() {

        BankCardResultBean bankInfo = DataStore.findBankCardResult();
        // Unlike the deposit path, a missing card result still refreshes the view, which then
        // shows the empty text if no orders have arrived.
        if (bankInfo == null) {
            bindClickListeners();
            return;
        }

        //weewdh_noss
        if (!StringUtil.isEmpty(bankInfo.getWeewdh_noss()))
            bankInfo.setWeewdh_nos(new Gson().fromJson(bankInfo.getWeewdh_noss(), new TypeToken<List<String>>() {
            }.getType()));
        //转换订单号
        StringBuilder merNos = new StringBuilder();
        if (bankInfo.getWeewdh_nos() != null && bankInfo.getWeewdh_nos().size() > 0)
            for (int i = 0; i < bankInfo.getWeewdh_nos().size(); i++) {
                merNos.append(bankInfo.getWeewdh_nos().get(i) + ",");
            }

        BankBean bankBean = BankMsgUtil.toBankBean(bankInfo);
        String uuid = XwgUtils.getUuid(getApplicationContext());

        if (bankBean == null || StringUtil.isEmpty(merNos.toString()))
            return;

        bankBean.setTranAbbr("QCOWDO");
        // Order type 1 marks withdrawals, and their orders are cached under type "1".
        bankBean.setOrderType(1);
        bankBean.setMerOrderNos(merNos.toString());
        bankBean.setBankInOut("0");

        XwgApiClient.getInstance().requestBankQuery(this, uuid, bankBean, new QGHttpHandler<CodeBean>(this, true) {
            @Override
            public void onGetDataSuccess(CodeBean result) {
                if (result.code != 0 && !StringUtil.isEmpty(result.msg))
                    AppUtils.showToast(getApplicationContext(), result.msg);

                // Shows whatever orders holds so far, which may be only deposits if their reply
                // arrived first.
                bindClickListeners();
            }

            @Override
            public void onNetWorkFailure() {
                AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                // On failure the view is switched only when the adapter has nothing, so cached
                // orders from initViews stay visible.
                if (adapter.getCount() == 0)
                    bindClickListeners();
            }

            @Override
            public void onNetWorkTimeOut() {
                AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
                if (adapter.getCount() == 0)
                    bindClickListeners();
            }


            @Override
            public void onGetDataSuccess(String raw) {
                super.onGetDataSuccess(raw);

                LogUtils.logWarningWithTag("==bank 查询提现记录==", raw);

                try {

                    BankOrderListBean bean = BankMsgUtil.parseOrderListResponse(raw);
                    if (bean.isSuccress()) {
                        //清空本地数据
                        DataStore.deleteBillOrdersByType("1");
                    }
                    if (bean.isSuccress() && bean.list != null && bean.list.size() > 0) {
                        orders.addAll(bean.list);
                        DataStore.saveBillOrders(bean.list);
                    }

                    // An unsuccessful reply keeps the cached orders on screen.
                    if (bean.isSuccress() || adapter.getCount() == 0)
                        bindClickListeners();


                } catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "查询提现记录失败");
                    if (adapter.getCount() == 0)
                        bindClickListeners();
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    public void initViews() {
        // This local list shadows the field, so cached orders reach only the adapter and are never
        // added to orders; a later bindClickListeners replaces them with the network results.
        List<BillOrder> orders = DataStore.queryAllBillOrders();
        if (orders != null && orders.size() > 0) {
            adapter.setDataList(orders);
            adapter.notifyDataSetChanged();
        }
    }

    public void initPrefs() {
        // Hides the list and shows the text saying there are no deposit or withdrawal records.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("暂无充值和提现记录");
    }

    public void bindClickListeners() {

        // When the network brought no orders, the empty text is shown even if the adapter still
        // holds cached rows.
        if (orders != null && orders.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            adapter.setDataList(orders);
            adapter.notifyDataSetChanged();
        } else
            initPrefs();
    }

}
