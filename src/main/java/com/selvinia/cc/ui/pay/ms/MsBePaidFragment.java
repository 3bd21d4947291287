/*
 * Shows the unpaid bills in a list and switches to a no-data message when the list is empty. Data
 * enters through the public showDataView; initData first passes the empty list, so the no-data
 * text shows until real data arrives. Tapping a row opens MsBillDetailActivity with the bill and
 * be_paid set, requesting PAY_CODE. Network failure and timeout clear the held list and show the
 * empty state with a toast.
 */
package com.selvinia.cc.ui.pay.ms;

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
import com.selvinia.cc.ui.adapter.MsPaidAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsBePaidFragment extends BaseFragment implements BillDataObserver{

    /**
     * Holds the very list object passed to showDataView, not a copy, so clearing it on network
     * errors also empties the caller's list.
     */
    private List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();
    TextView nodata;
    ListView listview_paid;
    MsPaidAdapter adapter;
    public static final int PAY_CODE = 1000;

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        adapter = new MsPaidAdapter(getActivity());
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillBankBean bean = (BillBankBean) parent.getAdapter().getItem(position);
                if(bean != null) {
                    startActivityForResult(new Intent(getActivity(), MsBillDetailActivity.class)
                            .putExtra("be_paid", true).putExtra("bill", bean), PAY_CODE);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList(); //展示已缓存的未支付账单信息
    }



    private void resetDataList(){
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
    /* 无数据界面 **/
    private void showNoDataView() {
        // getString needs an attached fragment, hence the getActivity and isAdded checks; a
        // non-empty list leaves the views unchanged.
        if(list_bepaid != null && list_bepaid.size() == 0 && getActivity() != null && isAdded()) {
            nodata.setText(getString(R.string.str_be_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    /** 显示待支付消息列表  */
    public void showDataView(List<BillBankBean> bankList, final boolean isRefresh) {
        // Without refresh, new data is adopted only when nothing is held yet; with refresh it
        // always replaces the held list.
        if(!isRefresh){
            if(list_bepaid != null && list_bepaid.size() == 0){
                list_bepaid = bankList;
            }
        }else{
            list_bepaid = bankList;
        }

        if (listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) { //更新未支付数据
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(bankList, isRefresh);
            adapter.notifyDataSetChanged();
        }else{
            // A refresh with an empty list still reaches the adapter with the refresh flag before
            // the no-data view is shown.
            if (isRefresh && bankList != null && adapter != null) {
                adapter.addDataList(bankList, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        // After a refresh the hosting MsBillListActivity, if that is the host, is asked to scroll.
        if (getActivity() != null && getActivity() instanceof MsBillListActivity && isRefresh){
            ((MsBillListActivity) getActivity()).scrollView(300L);
        }
    }

    public void showNetworkTimeOutView() {
        // Clearing makes showNoDataView's size check pass, so the empty state appears even though
        // the views were not redrawn here.
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;
        Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
    }

    public void bePaidClick(){
    }
    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean item) {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String order_id, int paytype) {

    }

}
