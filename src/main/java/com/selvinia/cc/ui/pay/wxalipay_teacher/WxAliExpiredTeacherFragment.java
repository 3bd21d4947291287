/*
 * Shows refunded bills that the host pushes in through showDataView, switching between the list
 * and a no-data label; tapping a row opens that bill's detail screen with refunded set to true.
 * initData pushes the still-empty list as a refresh, so the label shows until bills arrive. The
 * two network-error methods empty the list, fall back to the label and show a toast.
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
import com.selvinia.cc.ui.adapter.TjBillListAdapter;
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillDetailTeacherNewActivity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fragment function:已退款
 */

public class WxAliExpiredTeacherFragment extends BaseFragment{

    ListView listview_paid;
    TextView nodata;
    /**
     * showDataView stores the caller's list object itself rather than a copy, so the clear() calls
     * in the error methods empty that same list.
     */
    List<BillBankBean> list_paid = new ArrayList<BillBankBean>();

    TjBillListAdapter adapter;

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);

        adapter = new TjBillListAdapter(getActivity(),3);
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row comes from the adapter attached to the list view, not from list_paid.
                final BillBankBean b = (BillBankBean) adapterView.getAdapter().getItem(position);
                if(b != null){
                    Intent intentInfo = new Intent(getActivity(), BillDetailTeacherNewActivity.class)
                        .putExtra("refunded",true)
                        .putExtra("bill", b);
                startActivityForResult(intentInfo, 1001);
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
        return inflater.inflate(R.layout.fragment_ms_refunded, null);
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
        if(getActivity() == null) return;
        // Acts only on an empty list while the fragment is attached, since getString needs a host;
        // in any other case the views are left as they are.
        if(list_paid != null && list_paid.size() == 0){
            if(isAdded()){
                nodata.setText(getString(R.string.str_expired_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }
    }
    /**
     * isRefreshed true replaces list_paid with listData; false adopts listData only when list_paid
     * is empty, and otherwise just hands listData to the adapter. Example: with 5 bills shown, a
     * call with 3 bills and false keeps list_paid at those 5 and passes the 3 to addDataList with
     * false.
     */
    public void showDataView(List<BillBankBean> listData,boolean isRefreshed){
        if(!isRefreshed){
            if(list_paid != null && list_paid.size() == 0){
                list_paid = listData;
            }
        }else{
            list_paid = listData;
        }

        // The test is on list_paid, not listData, so a non-refresh call with an empty batch keeps
        // the list visible when earlier bills exist.
        if(listview_paid != null && list_paid != null && list_paid.size() > 0){
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

            adapter.addDataList(listData,isRefreshed);
            adapter.notifyDataSetChanged();// 更新数据
        }else{
            // An empty refresh still reaches the adapter before the label replaces the list.
            if(isRefreshed&&listData!=null&&adapter!=null){
                adapter.addDataList(listData,true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        if(getActivity() != null && getActivity() instanceof MyBillTeacherNewActivity) {
            // Only refreshes ask a MyBillTeacherNewActivity host to scroll; 300 is passed to it
            // unchanged.
            if(isRefreshed)
                ((MyBillTeacherNewActivity)getActivity()).scrollView(300);
        }

    }

    public void showNetworkTimeOutView() {
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;

        // Unlike the timeout path, this also checks isAdded, since getResources needs an attached
        // fragment.
        if(isAdded()){
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }


}
