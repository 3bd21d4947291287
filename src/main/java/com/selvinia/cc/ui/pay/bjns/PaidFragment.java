/*
 * Shows a list of bills in a ListView and swaps in a "no data" text when there is nothing to show.
 * Rows arrive through showDataView, which either replaces the adapter's rows or appends to them.
 * The two network-error methods empty the list, show the placeholder and raise a toast. findViews
 * creates the adapter and views that the other methods use, so it has to run before them. The
 * fragment registers as a bill observer in setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.pay.bjns;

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
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaidFragment extends BaseFragment implements BillDataObserver {
    /**
     * Holds the list given to showDataView by reference, not a copy, so clearing it also clears
     * the caller's list.
     */
    List<BillBankBean> list_paid = new ArrayList<>();
    ListView listview_paid;
    TextView nodata;
    TjBillListAdapter adapter;

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        adapter = new TjBillListAdapter(getActivity());
        listview_paid.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        // Paired with the unregister call in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is read from the adapter, not list_paid, because appended rows reach
                // only the adapter and list_paid is left unchanged.
                BillBankBean bean = (BillBankBean) adapterView.getAdapter().getItem(i);
                if (bean != null) {
                    // Opens the detail screen with be_paid set to false and request code 1001.
                    startActivityForResult(new Intent(getActivity(), BillDetailNewActivity.class).putExtra("be_paid", false).putExtra("bill", bean), 1001);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }

    /**
     * 恢复已缴费列表显示
     */
    private void resetDataList() {
        // At first load list_paid is still the empty initial list, so this call ends in the
        // no-data view.
        showDataView(list_paid, true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    public void paidClick() {
        List<BillBankBean> list = DBHelper.getBills();
        if (list != null) {
            list.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void showNoDataView() {
        if (getActivity() == null || list_paid == null) {
            return;
        }
        // isAdded guards getString, which needs the fragment to be attached.
        if (list_paid.size() == 0 && isAdded()) {
            nodata.setText(getString(R.string.str_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    public void showDataView(List<BillBankBean> list, boolean isRefresh) {
        // Example: isRefresh false with list_paid empty adopts the list and replaces rows.
        // isRefresh false with rows present keeps list_paid and appends the list. isRefresh true
        // always adopts it and replaces.
        boolean replaceRows = isRefresh;
        if (!isRefresh) {
            if (list_paid != null && list_paid.size() == 0) {
                this.list_paid = list;
                replaceRows = true;
            }
        } else {
            this.list_paid = list;
        }
        // A null list passed with isRefresh true makes list_paid null, and showNoDataView then
        // returns without changing the views.
        if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(list, replaceRows);
            adapter.notifyDataSetChanged();
        } else {
            showNoDataView();
        }
        // Only a refresh asks the host activity to scroll.
        if (getActivity() != null && getActivity() instanceof MyBillNewActivity && isRefresh) {
            ((MyBillNewActivity) getActivity()).scrollView(300L);
        }
    }

    public void showNetworkTimeOutView() {
        if (list_paid != null && list_paid.size() > 0) {
            // Clearing first makes showNoDataView see size zero and show the placeholder.
            list_paid.clear();
        }
        showNoDataView();
        // The toast is skipped once the fragment has no activity.
        if (getActivity() == null) return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null) return;
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void orderPay(String orderNo, int tag) {

    }

    @Override
    public void xiaoHuSuccess() {

    }
}
