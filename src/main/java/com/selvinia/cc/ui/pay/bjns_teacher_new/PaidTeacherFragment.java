/*
 * Shows a teacher's paid bills in a list, switching to a "no data" message when the list is empty.
 * Bill data arrives through showDataView, while the two network error methods clear the list and
 * fall back to the empty view with a toast. The fragment registers with the shared bill subject in
 * setListener and unregisters in onDestroy. Tapping a row opens the bill detail screen.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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

/**
 * 已缴账单列表----教师
 */

public class PaidTeacherFragment extends BaseFragment implements BillDataObserver {

    /**
     * Holds the bills on display; showDataView replaces the reference with the caller's list, so
     * it can become that list or null.
     */
    List<BillBankBean> list_paid = new ArrayList<>();

    TjBillListAdapter adapter;

    ListView listview_paid;
    TextView nodata;

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);

        adapter = new TjBillListAdapter(getActivity());
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // The singleton keeps this fragment registered until the matching unregister in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);

        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bill is read from the adapter, so it matches the row that was tapped.
                BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
                if (bill != null) {
                    // Opens the detail screen with be_paid set to false and request code 1001.
                    startActivityForResult(new Intent(getActivity(), BillDetailTeacherNewActivity.class).putExtra("be_paid", false).putExtra("bill", bill), 1001);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Refreshes with the still-empty initial list, so the no-data message shows until real
        // data arrives.
        resetDataList();
    }

    private void resetDataList() {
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
        List<BillBankBean> bills = DBHelper.getBills();
        if (bills != null) {
            int size = bills.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bill) {

    }

    /**
     * Only switches to the empty state; showDataView is what shows the list again once it has
     * rows. isAdded guards getString, which needs an attached fragment.
     */
    private void showNoDataView() {
        if (getActivity() == null) {
            return;
        }

        if (list_paid != null) {
            if (list_paid.size() == 0 && isAdded()) {
                nodata.setText(getString(R.string.str_paid_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示数据列表
     */
    public void showDataView(List<BillBankBean> list_paid, boolean isRefresh) {
        // Without refresh, the incoming list is adopted only if the current one is empty. For
        // example, 0 held and 5 incoming gives 5, but 3 held keeps those 3, though the adapter
        // below is still given the incoming list.
        if (!isRefresh) {
            if (this.list_paid != null && this.list_paid.size() == 0) {
                this.list_paid = list_paid;
            }
        } else {
            this.list_paid = list_paid;
        }
        if (listview_paid != null && this.list_paid != null && this.list_paid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(list_paid, isRefresh);
            adapter.notifyDataSetChanged();
        } else {
            // An empty list from a refresh is still passed to the adapter with refresh set before
            // the empty view is shown.
            if (isRefresh && list_paid != null && adapter != null) {
                adapter.addDataList(list_paid, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        // After a refresh, asks the hosting bill activity to scroll, passing 300L.
        if (getActivity() != null && getActivity() instanceof MyBillTeacherNewActivity && isRefresh) {
            ((MyBillTeacherNewActivity) getActivity()).scrollView(300L);
        }
    }

    public void showNetworkTimeOutView() {
        // clear empties the list in place, so the change also reaches any caller holding the same
        // list object.
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }

        showNoDataView();
        if (getActivity() == null) {
            return;
        } else {
            Utils.showToast(getContext(), "网络连接超时，请重试");
        }
    }

    public void showNetrokFailedView() {
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }

        showNoDataView();
        if (getActivity() == null) {
            return;
        } else {
            // getResources needs an attached fragment, so the toast is skipped otherwise.
            if (isAdded()) {
                Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
            }
        }
    }

    @Override
    public void orderPay(String orderNumber, int payType) {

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
    public void rechargeSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }
}
