/*
 * Shows the paid bill list and opens NyyhBillDetailActivity with be_paid false for a tapped row,
 * expecting no result back. findViews binds the list view and empty text to a TjBillListAdapter,
 * and initData passes the held list_paid through showDataView. showDataView picks between list and
 * empty-state text by whether list_paid has bills, and timeout or failure reports empty list_paid
 * first. Unlike an empty non-refresh call, an empty refresh still hands its list to the adapter
 * before the empty text appears. Everything that touches the list view or adapter depends on
 * findViews having run.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已支付
 */
public class NyyhPaidFragment extends BaseFragment implements BillDataObserver {

    TextView nodata;
    ListView listview_paid;
    TjBillListAdapter adapter;
    /**
     * Bills currently held; replaced by reference with the list given to showDataView, or emptied
     * on timeout or failure.
     */
    List<BillBankBean> list_paid = new ArrayList<>();

    @Override
    public void findViews() {
        this.nodata = view.findViewById(R.id.nodata);
        this.listview_paid = view.findViewById(R.id.listview_paid);
        adapter = new TjBillListAdapter(getActivity());
        this.listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {

        this.listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item at the tapped position, taken from the adapter; rows whose item is null
                // open nothing.
                BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
                if (bill != null) {
                    // Started with plain startActivity, so the detail screen returns no result to
                    // this fragment.
                    startActivity(new Intent(getActivity(), NyyhBillDetailActivity.class).putExtra("be_paid", false).putExtra("bill", bill));
                }
            }
        });
    }

    @Override
    public void initData(Bundle extras) {
        resetDataList();
    }

    private void resetDataList() {
        // Re-submits the held list as a refresh; when it is empty the empty-state text with
        // str_paid_nodata is shown.
        showDataView(list_paid, true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void paidClick() {
        List<BillBankBean> beans = DBHelper.getBills();
        if (beans != null && beans.size() > 0) {
            int j = beans.size();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showNoDataView() {
        // Returns before touching resources when the fragment has no host activity.
        if(getActivity() == null){
            return;
        }
        // Both a non-null empty list and attachment are required, since getString needs an
        // attached fragment.
        if (list_paid != null && list_paid.size() == 0 && isAdded()) {
            nodata.setText(getString(R.string.str_paid_nodata));
            this.nodata.setVisibility(View.VISIBLE);
            this.listview_paid.setVisibility(View.GONE);
        }
    }

    /**
     * isRefresh false adopts the new list only when the held one is empty; isRefresh true always
     * adopts it. Example: holding 2 bills, a non-refresh call with 5 bills keeps the 2-bill list
     * as held state, shows the list view, and hands the 5 bills to the adapter with isRefresh
     * false.
     */
    public void showDataView(List<BillBankBean> datalist, boolean isRefresh) {
        if(!isRefresh) {
            if(this.list_paid != null && this.list_paid.size() == 0) {
                this.list_paid = datalist;
            }
        } else {
            this.list_paid = datalist;
        }
        if (listview_paid != null && this.list_paid != null && this.list_paid.size() > 0) {
            this.listview_paid.setVisibility(View.VISIBLE);
            this.nodata.setVisibility(View.GONE);
            adapter.addDataList(datalist, isRefresh);
            adapter.notifyDataSetChanged();
        } else {
            // On refresh, an empty but non-null list still goes to the adapter with refresh true
            // before the empty text shows; e.g. refreshing with 0 bills after 5 were shown hands
            // the empty list on.
            if (isRefresh && datalist != null && adapter != null) {
                adapter.addDataList(datalist, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }

        // The host is asked to scrollView(300) only on refresh and only when it is a
        // NyyhBillListActivity.
        if(getActivity() != null && getActivity() instanceof NyyhBillListActivity && isRefresh) {
            ((NyyhBillListActivity) getActivity()).scrollView(300);
        }
    }

    public void showNetworkTimeOutView() {
        // Emptying the held list lets showNoDataView's size check pass so the empty text appears.
        if(list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if(getActivity() == null){
            return;
        }
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if(getActivity() == null){
            return;
        }
        // The message is a string resource, so the toast is shown only while attached.
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void orderPay(String orderNo, int orderCodePay) {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }
}
