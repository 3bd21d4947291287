/*
 * Shows the refunded bills the same way as the paid list, but with its own layout, its own empty
 * text and an adapter built with the value 3. Callers pass bills in through showDataView, and a
 * refresh with an empty list still goes to the adapter before the empty text appears. The error
 * methods clear the held list and show the empty view. Tapping a row opens HbBillDetailActivity
 * with refunded set to true, and unlike the other two lists this one takes no BillDataObserver
 * callbacks.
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
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  * 功能描述：已退款
 */
public class HbRefundedFragment extends BaseFragment {

   ListView listview_paid;
   TextView nodata;
   /**
    * Starts empty, so the first refresh from initData shows str_refunded_nodata.
    */
   List<BillBankBean> list_paid=new ArrayList<BillBankBean>();
   HbBillListAdapter adapter;
   
	@Override
	public void findViews() {
		nodata=(TextView)view.findViewById(R.id.nodata);
		listview_paid=(ListView)view.findViewById(R.id.listview_paid);
		adapter=new HbBillListAdapter(getActivity(), 3);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				BillBankBean bean =(BillBankBean)parent.getAdapter().getItem(position);
				if(bean != null){
					// Unlike the other lists, this sends a refunded extra and no be_paid extra.
					startActivity(new Intent(getActivity(), HbBillDetailActivity.class).putExtra("refunded", true).putExtra("bill", bean));
					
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
		return inflater.inflate(R.layout.fragment_tj_refunded, null);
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
		if(getActivity() == null) return;
    	if(list_paid != null && list_paid.size() == 0 && isAdded()){
			nodata.setText(getString(R.string.str_refunded_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
    }
    
    public void showDataView(List<BillBankBean> list,boolean refresh){
    	if(!refresh){
    		// When refresh is false, only an empty held list is replaced, so a non-refresh call
    		// cannot swap out bills already held, though the adapter still receives the new list.
    		if(list_paid != null && list_paid.size() == 0) list_paid = list;
    	}else{
    		list_paid = list;
    	}
    	
    	
    	if(listview_paid != null && list_paid != null && list_paid.size() > 0 ){
    		listview_paid.setVisibility(View.VISIBLE);
    		nodata.setVisibility(View.GONE);
    		adapter.addDataList(list, refresh);
    		adapter.notifyDataSetChanged();
    	}else{
    		// With refresh, list_paid is the same list, so this runs for an empty refreshed list;
    		// a null list or a missing adapter skips it.
    		if(refresh && list != null && adapter != null){
    			adapter.addDataList(list, true);
    			adapter.notifyDataSetChanged();
    		}
    		showNoDataView();
    	}
    	
    	if(getActivity() != null && getActivity() instanceof HbBillListActivity && refresh)
    		((HbBillListActivity)getActivity()).scrollView(300);
    }
	
    public void showNetworkTimeOutView(){
    	// clear acts on the held list object, which after a refresh is the list the caller passed
    	// in.
    	if(list_paid != null && list_paid.size() > 0){
    		list_paid.clear();
    	}
    	showNoDataView();
    	
		if(getActivity() == null) return;
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}
    
    public void showNetrokFailedView(){
    	if(list_paid != null && list_paid.size() > 0){
    		list_paid.clear();
    	}
    	showNoDataView();
    	
		if(getActivity() == null) return;
    	// Unlike the timeout toast, the failure toast also requires isAdded, because it reads
    	// resources.
    	if(isAdded())
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
	}
}
