/*
 * Shows the unpaid bill list and opens a bill's detail screen when a row is tapped. findViews
 * binds the list view and empty-state text to a TjBillListAdapter, and initData pushes the held
 * list_bepaid through showDataView. Callers deliver data through showDataView, or report a timeout
 * or network failure, which empties list_bepaid and switches to the empty-state text. Whether
 * list_bepaid is empty decides which of the two views is visible. setListener and the adapter
 * calls need findViews to have run first, because they use the list view and adapter it creates.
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
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付
 */
public class NyyhBePaidFragment extends BaseFragment implements BillDataObserver {

    /**
     * Request code for the detail screen started from a row tap; onActivityResult here only hands
     * the reply to the base class.
     */
    public static final int PAY_CODE = 1000;
    TextView nodata;
    ListView listview_paid;

    /**
     * Bills currently held; starts empty and is replaced by reference with the list a caller
     * passes to showDataView, so both can be the same object.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();
    TjBillListAdapter adapter;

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
                // The tapped item comes from the adapter and is cast to BillBankBean; a null item
                // opens nothing.
                BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
                if (bill != null) {
                    Intent it = new Intent(getActivity(), NyyhBillDetailActivity.class);
                    it.putExtra("be_paid", true);
                    it.putExtra("bill", bill);
                    // Fragment.startActivityForResult routes the detail screen's reply back to
                    // this fragment under PAY_CODE.
                    startActivityForResult(it, PAY_CODE);
                }

            }
        });
    }

    @Override
    public void initData(Bundle extras) {
        resetDataList();
    }

    private void resetDataList() {
        // Feeds the held list back in with refresh on, so an initially empty list ends on the
        // empty-state text.
        showDataView(list_bepaid, true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showNoDataView() {
        // getString is reached only while isAdded() holds, because a detached fragment cannot
        // resolve resources.
        if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
            nodata.setText(getString(R.string.str_be_paid_nodata));
            this.nodata.setVisibility(View.VISIBLE);
            this.listview_paid.setVisibility(View.GONE);
        }
    }

    /**
     * With isRefresh false the incoming list is adopted only when the held list is empty; with
     * isRefresh true it is always adopted. Example: holding 3 bills, a non-refresh call with 2
     * bills keeps the 3-bill list, so the list stays visible and the adapter gets the 2 bills with
     * isRefresh false. A null or empty held list falls through to showNoDataView.
     */
    public void showDataView(List<BillBankBean> datalist, boolean isRefresh) {
        if(!isRefresh) {
            if(this.list_bepaid != null && this.list_bepaid.size() == 0) {
                this.list_bepaid = datalist;
            }
        } else {
            this.list_bepaid = datalist;
        }
        if (listview_paid != null && this.list_bepaid != null && this.list_bepaid.size() > 0) {
            this.listview_paid.setVisibility(View.VISIBLE);
            this.nodata.setVisibility(View.GONE);
            adapter.addDataList(datalist, isRefresh);
            adapter.notifyDataSetChanged();
        } else {
            showNoDataView();
        }

        // Only on refresh, and only when the host is NyyhBillListActivity, is the host asked to
        // scrollView(300).
        if(getActivity() != null && getActivity() instanceof NyyhBillListActivity && isRefresh) {
            ((NyyhBillListActivity) getActivity()).scrollView(300);
        }
    }

    public void showNetworkTimeOutView() {
        // Emptying the list first makes showNoDataView's size check pass, so the empty text
        // replaces the list.
        if(list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        // Without a host activity there is no context for the toast, so only the views are
        // updated.
        if(getActivity() == null){
            return;
        }
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if(getActivity() == null){
            return;
        }
        // The failure text is a string resource, so it is read only while the fragment is
        // attached.
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }

    public void bePaidClick() {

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
