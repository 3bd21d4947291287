/*
 * Shows paid bills pushed in through showDataView, toggling between the list and a no-data label,
 * and opens WxAliBillDetailTeacherNew2Activity with be_paid false for a tapped row. setListener
 * registers the fragment with the shared BillManagerSubject and onDestroy unregisters it. Every
 * BillDataObserver callback here has an empty body, so notifications leave the screen as it is.
 * The network-error methods empty the list, show the label and show a toast.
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
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fragment function:已支付
 */

public class WxAliPaidTeacherFragment extends BaseFragment implements BillDataObserver{


    ListView listview_paid;
    TextView nodata;
    /**
     * showDataView replaces this by reference, so later clear() calls act on whatever list the
     * caller passed in.
     */
    List<BillBankBean> list_paid = new ArrayList<BillBankBean>();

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
        // Must stay paired with the unregister in onDestroy; otherwise the subject keeps a
        // reference to this fragment after it is destroyed.
        BillManagerSubject.getInstance().registerDataSubject(this);
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final BillBankBean b = (BillBankBean) adapterView.getAdapter().getItem(position);
                if(b != null){
                Intent intentInfo = new Intent(getActivity(), WxAliBillDetailTeacherNew2Activity.class)
                        .putExtra("be_paid",false)
                        .putExtra("bill",b);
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
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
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
        // Needs an empty list and an attached fragment, because getString fails without a host.
        if(list_paid != null && list_paid.size() == 0){
            if(isAdded()){
                nodata.setText(getString(R.string.str_paid_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }
    }
    /**
     * A refresh swaps list_paid for listData. A non-refresh call adopts listData only if list_paid
     * is empty; otherwise it leaves list_paid alone and sends listData to the adapter with
     * isRefreshed false. Example: with 4 bills shown and an empty non-refresh batch, list_paid
     * still has 4, the list stays visible, and addDataList gets the empty batch.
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
            // An empty refresh is passed to the adapter with true, so the adapter receives the
            // empty state as well before the label hides the list.
            if(isRefreshed&&listData!=null&&adapter!=null){
                adapter.addDataList(listData,true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        if(getActivity() != null && getActivity() instanceof MyBillTeacherNewActivity) {
            // The scroll happens only on refreshes; 300 goes to the host as is.
            if(isRefreshed)
                ((MyBillTeacherNewActivity)getActivity()).scrollView(300);
        }

    }

    public void showNetworkTimeOutView() {
        // Clears the list in place so that showNoDataView sees size 0; the adapter is not updated
        // here, and the list view is hidden instead.
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_paid != null && list_paid.size() > 0) { list_paid.clear();}
        showNoDataView();
        if(getActivity() == null) return;

        if(isAdded()){
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }

    /**
     * Observer callbacks are accepted and ignored; the list changes only through showDataView and
     * the error methods.
     */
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
