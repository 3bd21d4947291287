/*
 * Shows the paid bills in a ListView with an HbBillListAdapter, or a "no paid bills" text when the
 * held list is empty. showDataView takes bills from callers, and unlike the to-be-paid list it
 * also passes an empty refreshed list on to the adapter before showing the empty text. The
 * network-error methods clear the held list and fall back to the empty view. Tapping a row opens
 * HbBillDetailActivity with be_paid false and does not wait for a result.
 */
package com.selvinia.cc.ui.pay.hbzh;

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
import com.selvinia.cc.ui.adapter.HbBillListAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  * 功能描述：已支付账单列表
 */
public class HbPaidFragment extends BaseFragment implements BillDataObserver{

   ListView listview_paid;
   TextView nodata;
   /**
    * Empty at first, so the refresh from initData lands in the else branch and shows the empty
    * text; later it holds the last list that showDataView accepted.
    */
   List<BillBankBean> list_paid=new ArrayList<BillBankBean>();
   HbBillListAdapter adapter;
   
	@Override
	public void findViews() {
		nodata=(TextView)view.findViewById(R.id.nodata);
		listview_paid=(ListView)view.findViewById(R.id.listview_paid);
		adapter=new HbBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The null check drops taps on rows that yield no bean.
				BillBankBean bean =(BillBankBean)parent.getAdapter().getItem(position);
				if(bean != null){
					//跳转到账单详情页面
					startActivity(new Intent(getActivity(), HbBillDetailActivity.class).putExtra("be_paid", false).putExtra("bill", bean));
					
				}
			}
		});
	}
    
	@Override
	public void initData(Bundle bundle) {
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
	}
	
    
	public void paidClick() {
	   List<BillBankBean> pData = DBHelper.getBills();
       if(pData != null) pData.size();
	}
	

	
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    private void showNoDataView(){
		// Unlike the to-be-paid fragment, this returns early when there is no host activity,
		// before isAdded is checked.
		if(getActivity() == null) return;
    	if(list_paid != null && list_paid.size() == 0 && isAdded()){
			nodata.setText(getString(R.string.str_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
    }
    
    public void showDataView(List<BillBankBean> list,boolean refresh){
    	if(!refresh){
    		// A non-refresh call keeps a non-empty held list: with 4 bills held and 2 arriving,
    		// the field stays at 4 while the adapter gets the 2 with refresh false.
    		if(list_paid != null && list_paid.size() == 0) list_paid = list;
    	}else{
    		list_paid = list;
    	}
    	
    	
    	// The field is read after assignment. A refresh with an empty list empties the adapter; a
    	// null list never reaches it.
    	if(listview_paid != null && list_paid != null && list_paid.size() > 0 ){
    		listview_paid.setVisibility(View.VISIBLE);
    		nodata.setVisibility(View.GONE);
    		adapter.addDataList(list, refresh);
    		adapter.notifyDataSetChanged();
    	}else{
    		// The adapter null check matters because this branch is also reached when
    		// listview_paid is still null.
    		if(refresh && list != null && adapter != null){
    			adapter.addDataList(list, true);
    			adapter.notifyDataSetChanged();
    		}
    		showNoDataView();
    	}
    	
    	// Scrolling is requested only on refresh and only when the host is an HbBillListActivity.
    	if(getActivity() != null && getActivity() instanceof HbBillListActivity && refresh)
    		((HbBillListActivity)getActivity()).scrollView(300);
    }
	
    public void showNetworkTimeOutView(){
    	if(list_paid != null && list_paid.size() > 0){
    		list_paid.clear();
    	}
    	showNoDataView();
    	
		// The list is cleared and the empty view shown first, so both still happen when the toast
		// is skipped for lack of an activity.
		if(getActivity() == null) return;
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}
    
    public void showNetrokFailedView(){
    	if(list_paid != null && list_paid.size() > 0){
    		list_paid.clear();
    	}
    	showNoDataView();
    	
		if(getActivity() == null) return;
    	if(isAdded())
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
	}

	@Override
	public void bindBankSuccess() {
		
	}

	@Override
	public void unBankSuccess() {
		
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
	public void bankBillDeletaSuccess(BillBankBean bean) {
	}

	@Override
	public void orderPay(String order_id, int type) {
		
	}
}
