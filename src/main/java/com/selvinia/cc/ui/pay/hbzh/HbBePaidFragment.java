/*
 * Shows the to-be-paid bills in a ListView backed by an HbBillListAdapter, and switches to a "no
 * data" text when the held list is empty. Callers pass bills in through showDataView. The two
 * network-error methods clear the held list and fall back to the empty view. Tapping a row opens
 * HbBillDetailActivity for a result, with be_paid set to true, while the BillDataObserver
 * callbacks do nothing here.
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
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  * 功能描述：待支付账单列表
 */
public class HbBePaidFragment extends BaseFragment  implements BillDataObserver{

   ListView listview_paid;
   TextView nodata;
   /**
    * Starts as an empty list, so the first refresh from initData shows the empty view; after that
    * it is whatever list the last accepted showDataView call passed in.
    */
   List<BillBankBean> list_bepaid=new ArrayList<BillBankBean>();
   HbBillListAdapter adapter;
   
   /**
    * Request code for the detail screen; onActivityResult here only forwards to the superclass.
    */
   public static final int PAY_CODE = 1000;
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
				
				// Reads the row through the parent's adapter, and the null check ignores taps on
				// rows that yield no bean.
				BillBankBean bean =(BillBankBean)parent.getAdapter().getItem(position);
				if(bean != null){
					startActivityForResult(new Intent(getActivity(), HbBillDetailActivity.class).putExtra("be_paid", true).putExtra("bill", bean), PAY_CODE);
				}
			}
		});
	}
    
	@Override
	public void initData(Bundle bundle) {
		// Passing the field back to itself keeps the same list, and while that list is empty the
		// call ends in showNoDataView.
		resetDataList();
	}
	
	private void resetDataList() {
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
    
	public void bePaidClick() {
	}
	

    
    private void showNoDataView(){
    	// isAdded guards getString, which needs the fragment attached; a null or non-empty list
    	// leaves both views as they are.
    	if(list_bepaid != null && list_bepaid.size() == 0 &&isAdded()){
			nodata.setText(getString(R.string.str_be_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
    }
    
    public void showDataView(List<BillBankBean> list,boolean refresh){
    	// Without refresh, the incoming list is taken only if the held one is empty: with 5 bills
    	// held and 3 arriving, the field keeps the 5, yet the adapter still receives the 3 with
    	// refresh false.
    	if(!refresh){
    		if(list_bepaid != null && list_bepaid.size() == 0) list_bepaid = list;
    	}else{
    		list_bepaid = list;
    	}
    	
    	
    	if(listview_paid != null && list_bepaid != null && list_bepaid.size() > 0 ){
    		listview_paid.setVisibility(View.VISIBLE);
    		nodata.setVisibility(View.GONE);
    		adapter.addDataList(list, refresh);
    		adapter.notifyDataSetChanged();
    	}else{
    		showNoDataView();
    	}
    	
    	// Only a refresh asks the host HbBillListActivity to scroll.
    	if(getActivity() != null && getActivity() instanceof HbBillListActivity && refresh)
    		((HbBillListActivity)getActivity()).scrollView(300);
    }
	
    public void showNetworkTimeOutView(){
    	// clear empties the list object itself, which after showDataView may be the very list the
    	// caller passed in.
    	if(list_bepaid != null && list_bepaid.size() > 0){
    		list_bepaid.clear();
    	}
    	showNoDataView();
    	
		if(getActivity() == null) return;
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}
    
    public void showNetrokFailedView(){
    	if(list_bepaid != null && list_bepaid.size() > 0){
    		list_bepaid.clear();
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
		//do nothing in this fragment
	}

	@Override
	public void orderPay(String order_id, int type) {
		
	}
}
