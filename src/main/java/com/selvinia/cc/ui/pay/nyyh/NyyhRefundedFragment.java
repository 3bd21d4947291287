/*
 * Shows a list of BillBankBean records in a ListView through a TjBillListAdapter built with mode
 * 3, and shows a no-data text instead when the held list is empty. Callers push records through
 * showDataView, which either replaces the held list or fills it only if it is empty. The network
 * error methods clear the held list, fall back to the empty view and show a toast. Tapping a row
 * opens NyyhBillDetailActivity with the bill and a refunded flag set to true.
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
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 农业银行支付  已退款
 * 
 */
public class NyyhRefundedFragment extends BaseFragment {

	
	TextView nodata;
	
	/**
	 * Holds the very list last passed to showDataView, not a copy, and starts empty.
	 */
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
	ListView listview_paid;
	TjBillListAdapter adapter;
	
	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity(), 3);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, not from list_paid, so clearing list_paid does
				// not change what a tap returns.
				BillBankBean bb = (BillBankBean) parent.getAdapter().getItem(position);
				if (bb!=null) {
					startActivity(new Intent(getActivity(), NyyhBillDetailActivity.class)
							.putExtra("refunded", true)
							.putExtra("bill", bb));
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Refreshes with the current list, empty at first, so this takes the empty branch of
		// showDataView and shows the no-data text.
		resetDataList();
	}

	private void resetDataList(){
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
		List<BillBankBean> ls = DBHelper.getBills();
		if (ls != null)
			ls.size();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showNoDataView(){
		if (getActivity()==null) {
			return;
		}
    	// Acts only when the list is empty; with data present the views are left as they are.
    	if (list_paid!=null) {
    		if (list_paid.size()==0) {
    			// getString needs the fragment attached to an activity, hence the isAdded check.
    			if (isAdded()) {
    				nodata.setText(getString(R.string.str_refunded_nodata));
            		nodata.setVisibility(View.VISIBLE);
            		listview_paid.setVisibility(View.GONE);
				}
			}
    	}
	}
    
    public void showDataView(List<BillBankBean> data,boolean isRefresh){
    	// Without a refresh, data is kept only when nothing is held yet, but the adapter below
    	// still receives data with isRefresh false.
    	if (!isRefresh) {
			if (list_paid!=null) {
				if (list_paid.size()==0) {
					list_paid=data;
				}
			}
		}
    	else{
    		list_paid=data;
    	}
    	if (listview_paid!=null&&list_paid!=null&&list_paid.size()>0) {
    		listview_paid.setVisibility(View.VISIBLE);
    		nodata.setVisibility(View.GONE);
    		adapter.addDataList(data,isRefresh);
        	adapter.notifyDataSetChanged();
		}else{
			// An empty refresh still hands the empty list to the adapter as a refresh before the
			// no-data text is shown.
			if (isRefresh && data != null && adapter != null) {
				adapter.addDataList(data, true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
    	if (getActivity()!=null) {
    		if (getActivity() instanceof NyyhBillListActivity) {
    			// Only refreshes ask the host list activity to scroll.
    			if (isRefresh) {
    				((NyyhBillListActivity) getActivity()).scrollView(300L);
    			}
    		}
    	}
    }
    
    public void showNetworkTimeOutView(){//网络连接超时，请重试；
    	if (list_paid!=null&&list_paid.size()>0) {
			// Since showDataView stores the caller's list itself, clearing here also empties that
			// list object; the adapter is not touched.
			list_paid.clear();
		}
    	showNoDataView();
    	if (getActivity()==null) {
    		return;
    	}
    	Utils.showToast(getContext(),"网络连接超时，请重试");
    }
    
    /** 网络连接失败  */
    public void showNetrokFailedView(){
    	if (list_paid!=null&&list_paid.size()>0) {
			list_paid.clear();
		}
    	showNoDataView();
		if (getActivity()==null) {
    		return;
    	}
		if (isAdded()) 
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
    }

}
