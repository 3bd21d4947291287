/*
 * Shows bills of type BillTeacherBean pushed in through showDataView, toggling between the list
 * and a no-data label. A tapped row opens WxAliBillDetailTeacherCheckNewActivity with be_paid true
 * and the RoleInfo read from the fragment arguments. roleInfo stays null until initData reads it;
 * initData then pushes the empty list as a refresh so the label shows first. The class implements
 * BillDataObserver with empty callbacks and does not register itself anywhere in its own code.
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
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListTeacherNew2Adapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WxAliTjExipreFragment extends BaseFragment implements BillDataObserver{


    ListView listview_paid;
    TextView nodata;
    /**
     * showDataView keeps the caller's list by reference, so clear() in the error methods empties
     * the caller's list.
     */
    List<BillTeacherBean> list_bepaid = new ArrayList<BillTeacherBean>();
    TjBillListTeacherNew2Adapter adapter;//适配器

    /**
     * Request code for the detail launch; onActivityResult only calls super, so the result is not
     * handled in this class.
     */
    public static final int PAY_CODE = 1000;
    RoleInfo roleInfo;//作为参数,传递到详情页

    @Override
    public void findViews() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);

        adapter = new TjBillListTeacherNew2Adapter(getActivity());
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final BillTeacherBean b = (BillTeacherBean) adapterView.getAdapter().getItem(position);
                if(b != null){
                    Intent intentInfo = new Intent(getActivity(), WxAliBillDetailTeacherCheckNewActivity.class)
                            .putExtra("be_paid",true)
                            .putExtra("bill",b)
                            .putExtra("KEY_ROLE",roleInfo);
                    startActivityForResult(intentInfo, PAY_CODE);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, or this line throws; a missing KEY_ROLE entry
        // leaves roleInfo null, and that null is then sent as the extra.
        roleInfo = (RoleInfo) getArguments().getSerializable("KEY_ROLE");
        resetDataList();
    }

    private void resetDataList(){
        showDataView(list_bepaid,true);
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


    private void showNoDataView(){
        // Runs only for an empty list while the fragment is attached, which getString requires.
        if(list_bepaid != null && list_bepaid.size() == 0){
            if(isAdded()){
                nodata.setText(getString(R.string.str_bill_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }
    }
    /**
     * isRefreshed true replaces list_bepaid; false adopts listData only when list_bepaid is empty.
     * Example: with 6 bills shown, a non-refresh batch of 2 leaves list_bepaid at 6 and gives the
     * 2 to addDataList with false.
     */
    public void showDataView(List<BillTeacherBean> listData,boolean isRefreshed){
        if(!isRefreshed){
            if(list_bepaid != null && list_bepaid.size() == 0){
                list_bepaid = listData;
            }
        }else{
            list_bepaid = listData;
        }

        if(listview_paid != null && list_bepaid != null && list_bepaid.size() > 0){
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

            adapter.addDataList(listData,isRefreshed);
            adapter.notifyDataSetChanged();// 更新数据
        }else{
            // Unlike the paid lists, an empty refresh is not passed to the adapter here, so its
            // previous rows stay behind the hidden list view.
            showNoDataView();
        }
        if(getActivity() != null && getActivity() instanceof TjBillListActivity) {
            // Only refreshes ask a TjBillListActivity host to scroll; 300 is passed unchanged.
            if(isRefreshed)
                ((TjBillListActivity)getActivity()).scrollView(300);
        }

    }

    public void showNetworkTimeOutView() {
        // Clearing in place makes showNoDataView see size 0 and show the label.
        if(list_bepaid != null && list_bepaid.size() > 0) { list_bepaid.clear();}
        showNoDataView();
        if(getActivity() == null) return;
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if(list_bepaid != null && list_bepaid.size() > 0) { list_bepaid.clear();}
        showNoDataView();
        if(getActivity() == null) return;

        // Also checks isAdded, because getResources needs an attached fragment.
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

    public void bePaidClick() {

    }
}
