/*
 * Shows paid bills pushed in through showDataView, switching between the list and a no-data label,
 * and opens WxAliBillDetailTeacherNew2Activity with be_paid false for a tapped row. The launch
 * uses startActivity, so no result comes back. initData pushes the empty list as a refresh so the
 * label shows first. All BillDataObserver callbacks have empty bodies, and the class does not
 * register itself in its own code.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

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
import com.selvinia.cc.ui.adapter.TjBillListTeacherNewAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillListTeacherNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fragment function:已支付
 */

public class WxAliTjPaidTeacherFragment extends BaseFragment implements BillDataObserver{


    ListView listview_paid;
    TextView nodata;
    /**
     * Assigned by reference in showDataView, so the clear() calls below act on the caller's list.
     */
    List<BillBankBean> list_paid = new ArrayList<BillBankBean>();

    TjBillListTeacherNewAdapter adapter;


    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);

        adapter = new TjBillListTeacherNewAdapter(getActivity());
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row comes from the adapter bound to the list view, not from list_paid.
                final BillBankBean b = (BillBankBean) adapterView.getAdapter().getItem(position);
                if(b != null){
                    startActivity(new Intent(getActivity(), WxAliBillDetailTeacherNew2Activity.class)
                            .putExtra("be_paid",false)
                            .putExtra("bill",b));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }

    private void resetDataList(){
        showDataView(list_paid,true);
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
        List<BillBankBean> bills = DBHelper.getBills();
        if(bills != null){
            int size = bills.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void showNoDataView(){
        // Returns when detached; the label is shown only for an empty list while isAdded holds,
        // which getString needs.
        if(getActivity() == null) return;
        if(list_paid != null && list_paid.size() == 0){
            if(isAdded()){
                nodata.setText(getString(R.string.str_paid_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }
    }
    /**
     * isRefreshed true replaces list_paid with listData; false adopts listData only when list_paid
     * is empty, and otherwise keeps list_paid and hands listData to the adapter with false.
     * Example: with 2 bills shown and an empty non-refresh batch, list_paid keeps 2, the list
     * stays visible, and addDataList gets the empty batch.
     */
    public void showDataView(List<BillBankBean> listData,boolean isRefreshed){
        if(!isRefreshed){
            if(list_paid != null && list_paid.size() == 0){
                list_paid = listData;
            }
        }else{
            list_paid = listData;
        }

        if(listview_paid != null && list_paid != null && list_paid.size() > 0){
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

            adapter.addDataList(listData,isRefreshed);
            adapter.notifyDataSetChanged();// 更新数据
        }else{
            // An empty refresh does not reach the adapter; showNoDataView hides the list view over
            // the adapter's old rows.
            showNoDataView();
        }
        if(getActivity() != null && getActivity() instanceof BillListTeacherNewActivity) {
            // Only refreshes ask a BillListTeacherNewActivity host to scroll; 300 is passed
            // unchanged.
            if(isRefreshed)
                ((BillListTeacherNewActivity)getActivity()).scrollView(300);
        }

    }

    public void showNetworkTimeOutView() {
        // Empties the list in place so that showNoDataView sees size 0; the toast is skipped once
        // the fragment is detached.
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;

        // Also checks isAdded, since getResources needs an attached fragment.
        if(isAdded()){
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean delBean) {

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
    public void xiaoHuSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }
    @Override
    public void orderPay(String orderIds, int status) {
    }
}
