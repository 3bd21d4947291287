/*
 * Shows refunded bills with the same list, no-data text and error handling as TjPaidFragment. It
 * uses its own fragment_tj_refunded layout and an adapter built with the extra argument 3. It does
 * not implement BillDataObserver; list_paid is changed by initData, showDataView and the two
 * network-error methods. Tapping a row opens TjBillDetailActivity with refunded true.
 */
package com.selvinia.cc.ui.pay.tjns;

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
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TjRefundedFragment extends BaseFragment {

    TjBillListAdapter adapter;
    TextView nodata;
    ListView listview_paid;
    /**
     * Holds whatever list showDataView last accepted, the passed object itself; it becomes null
     * after a true load with null.
     */
    List<BillBankBean> list_paid = new ArrayList<>();

    @Override
    public void findViews() {
        // fragment_tj_refunded must define both ids, the same ones the other two tabs look up.
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        adapter = new TjBillListAdapter(getActivity(), 3);
        listview_paid.setAdapter(adapter);

    }

    @Override
    public void setListener() {

        // Needs listview_paid from findViews, so findViews must run first.
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BillBankBean cc_billitemNewsModel = (BillBankBean) adapterView.getAdapter().getItem(i);
                if (cc_billitemNewsModel != null) {
                    // Sends refunded instead of be_paid, so this tab puts no be_paid extra on the
                    // intent.
                    startActivity(new Intent(getActivity(), TjBillDetailActivity.class).putExtra("refunded", true).putExtra("bill", cc_billitemNewsModel));
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This first true load, on the initial empty list_paid, shows the refunded empty message.
        resetDataList();

    }

    private void resetDataList() {
        showDataView(list_paid, true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tj_refunded, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void paidClick() {
        List<BillBankBean> cc_billitemNewsModels = DBHelper.getBills();
        if (cc_billitemNewsModels != null) {
            cc_billitemNewsModels.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showNoDataView() {
        // Early exit when detached; getString below also needs the fragment added.
        if (getActivity() == null)
            return;
        if (list_paid != null && list_paid.size() == 0 && isAdded() ) {
            nodata.setText(getString(R.string.str_refunded_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    public void showDataView(List<BillBankBean> billResultModel,boolean loadType) {

        // With list_paid empty, a false load of 4 bills adopts them; a later false load of 2 keeps
        // the 4 held, yet the adapter still receives the 2 with false.
        if (!loadType) {
            if (list_paid != null && list_paid.size() == 0) {
                list_paid = billResultModel;
            }
        } else {
            list_paid = billResultModel;
        }

        if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(billResultModel, loadType);
            adapter.notifyDataSetChanged();
        } else {
            // An empty, non-null true load still reaches the adapter before the empty message;
            // null or false loads skip it.
            if (loadType && billResultModel != null && adapter != null) {
                adapter.addDataList(billResultModel, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        if(getActivity() !=null && getActivity() instanceof TjBillListActivity &&  loadType){
            ((TjBillListActivity)getActivity()).scrollView(300);
        }
    }

    public void showNetworkTimeOutView() {
        // Clearing in place gives showNoDataView the size 0 it needs; a null list_paid stays null
        // and the views stay as they were.
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;
        Utils.showToast(getContext(), "网络连接超时，请重试");


    }

    public void showNetrokFailedView() {
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;

        // getResources requires an attached fragment, so isAdded is checked as well as the
        // activity.
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }
}
