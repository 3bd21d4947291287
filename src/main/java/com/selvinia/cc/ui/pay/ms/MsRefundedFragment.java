/*
 * Shows refunded bills in a list backed by a TjBillListAdapter in mode 3. initData pushes the
 * empty starting list through showDataView, so the no-data text shows until a caller supplies
 * bills through the same method. Tapping a row opens MsBillDetailActivity with the bill and a
 * "refunded" flag. The network-timeout and network-failure methods empty the list, show the
 * no-data text and then a toast.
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
import com.selvinia.cc.ui.adapter.TjBillListAdapter;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已退款账单
 */
public class MsRefundedFragment extends BaseFragment {
	ListView listview_paid;
	TextView nodata;
	/**
	 * Starts empty. showDataView replaces it, and the two network error methods clear it.
	 */
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
	TjBillListAdapter adapter;
	public void findViews() {
		
		nodata=(TextView) view.findViewById(R.id.nodata);
		listview_paid=(ListView) view.findViewById(R.id.listview_paid);
		
		adapter=new TjBillListAdapter(getActivity(), 3);
		listview_paid.setAdapter(adapter);
		
	}
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BillBankBean bill = (BillBankBean)parent.getAdapter().getItem(position);
				if(bill!=null){
					startActivity(new Intent(getActivity(),MsBillDetailActivity.class).putExtra("refunded", true).putExtra("bill", bill));
				}
			}
		});
	}
	

	@Override
	public void initData(Bundle bundle) {
		resetDataList();
	}

	private void resetDataList() {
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

	/**
	 * 已付款账单
	 */
	public void paidClick() {
		List<BillBankBean> mlistBill=DBHelper.getBills();
		if(mlistBill!=null){
			mlistBill.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showNoDataView() {
		if (getActivity() == null)
			return;
		// Acts only when the list exists, is empty and the fragment is attached. Otherwise the
		// current views stay unchanged.
		if(list_paid!= null && list_paid.size()==0){
			if(isAdded()){
				nodata.setText(getString(R.string.str_refunded_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	/**
	 * With isUpdate the new list replaces list_paid. Without it, the new list is adopted only when
	 * the current one is empty. For example, if list_paid holds 5 bills and this gets 3 with
	 * isUpdate false, list_paid keeps its 5, but the adapter is still given the 3.
	 */
	public void showDataView(List<BillBankBean> newlist,boolean isUpdate) {
		if(isUpdate){
			list_paid=newlist;
		}else{
			if(list_paid!= null && list_paid.size()==0){
				list_paid=newlist;
			}
		}
		if(listview_paid!=null && list_paid!= null && list_paid.size()>0){
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(newlist, isUpdate);
			adapter.notifyDataSetChanged();
		}else{
			// The list came out empty after an update, so the adapter is still handed the new list
			// before the no-data text appears.
			if(isUpdate && newlist!=null && adapter!=null){
				adapter.addDataList(newlist, true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		if(getActivity()!=null && getActivity() instanceof MsBillListActivity){
			if(isUpdate){
				((MsBillListActivity)getActivity()).scrollView(300);
			}
		}
	}
	/**
	 * 网络连接超时
	 */
	public void showNetworkTimeOutView() {
		// The list is emptied first so that showNoDataView sees size 0 and switches to the no-data
		// text.
		if(list_paid!= null && list_paid.size()>0){
			list_paid.clear();
		}
		showNoDataView();
		if (getActivity() == null)
			return;
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}
	/**
	 * 网络连接失败
	 */
	public void showNetrokFailedView() {
		if(list_paid!= null && list_paid.size()>0){
			list_paid.clear();
		}
		showNoDataView();
		if (getActivity() == null)
			return;
		// Fragment.getResources throws when the fragment is detached, so the toast is shown only
		// while the fragment is added.
		if(isAdded()){
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}
	
}
