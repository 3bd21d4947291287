/*
 * Shows the paid bills the same way as the be-paid tab. Results reach list_paid through
 * showDataView, and the size of list_paid chooses between the list and the no-data text. The two
 * network-error methods clear list_paid and show a toast. Unlike TjBePaidFragment, a true load
 * stores a null result as is, and an empty result is still handed to the adapter. Tapping a row
 * opens TjBillDetailActivity with be_paid false, without waiting for a result.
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
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TjPaidFragment extends BaseFragment  implements BillDataObserver {

    TjBillListAdapter adapter;
    TextView nodata;
    ListView listview_paid;
    /**
     * Holds the passed list itself; after a true load with null it is null, and then neither
     * showNoDataView nor the error methods change the views, though the toasts still appear.
     */
    List<BillBankBean> list_paid = new ArrayList<>();

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        adapter = new TjBillListAdapter(getActivity());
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
                    // Plain startActivity: nothing comes back from the detail screen to this tab.
                    startActivity(new Intent(getActivity(), TjBillDetailActivity.class).putExtra("be_paid", false).putExtra("bill", cc_billitemNewsModel));
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // list_paid starts as an empty list, so this first true load shows the paid empty message
        // and scrolls a TjBillListActivity host by 300.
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
    public void orderPay(String strOrderNo, int payType) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bTM_BankBillBean) {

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
        // Returns early when detached; isAdded below checks again because getString needs the
        // fragment attached.
        if (getActivity() == null)
            return;
        if (list_paid != null && list_paid.size() == 0 && isAdded() ) {
            nodata.setText(getString(R.string.str_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    public void showDataView(List<BillBankBean> billResultModel,boolean loadType) {

        // A false load adopts the new list only while nothing is held: with 2 bills held and a
        // false load of 3, list_paid keeps the 2 but the adapter still gets the 3 with false.
        if (!loadType) {
            if (list_paid != null && list_paid.size() == 0) {
                list_paid = billResultModel;
            }
        } else {
            // Stores the result with no null fallback, unlike TjBePaidFragment, so a null result
            // leaves list_paid null.
            list_paid = billResultModel;
        }

        if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(billResultModel, loadType);
            adapter.notifyDataSetChanged();
        } else {
            // An empty, non-null true load still reaches the adapter with a refresh before the
            // empty message; a null result or a false load skips this.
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
        // Clears the held object in place so showNoDataView sees size 0.
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;
        // The toast uses getContext after the activity check; its text is a fixed string, not a
        // resource.
        Utils.showToast(getContext(), "网络连接超时，请重试");


    }

    public void showNetrokFailedView() {
        if (list_paid != null && list_paid.size() > 0) {
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;

        // getResources needs an attached fragment, so isAdded is checked as well as the activity.
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }
}
