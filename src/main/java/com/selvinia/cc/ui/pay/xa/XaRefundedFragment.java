package com.selvinia.cc.ui.pay.xa;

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
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XaRefundedFragment extends BaseFragment {

	/**
	 * An empty list at first, so initData's refresh shows the no-data text; later it refers to the
	 * list a caller passed in.
	 */
	List<BillBankBean> list_paid = new ArrayList<>();

	TextView nodata;
	ListView listview_paid;
	TjBillListAdapter adapter;

	public XaRefundedFragment() {
	}


	@Override
	public void findViews() {
		nodata =  view.findViewById(R.id.nodata);
		listview_paid =  (ListView)view.findViewById(R.id.listview_paid);
		// Built with the extra argument 3, as in the other refunded list.
		adapter = new TjBillListAdapter(getActivity(),3);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
	
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends refunded true with the bill; a null row does nothing.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if(bill!=null)
					startActivity(new Intent(getActivity(), XaBillDetailActivity.class).putExtra("refunded", true)
							.putExtra("bill",bill));

			}
		});
	
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		resetDataList();
		
	}

	private void resetDataList() {

		showDataView(list_paid, true);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		
		// Uses the same layout as the refunded list in the other payment package. With a null
		// root, the layout's own root layout parameters are not applied against a parent.
		return inflater.inflate(R.layout.fragment_tj_refunded, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void paidClick(){
		List<BillBankBean> bills = DBHelper.getBills();
		if(bills!=null){
			bills.size();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showNoDataView() {
		// Both the activity check and isAdded must pass before getString is called.
		if(getActivity() == null)
			return;
		if(list_paid!=null&&list_paid.size()==0&&isAdded()){
			nodata.setText(getString(R.string.str_refunded_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}
	
	public void showDataView(List<BillBankBean> list,boolean isrefresh) {
		// A non-refresh list is adopted only when the kept list is empty. For example, with 3 kept
		// and 7 incoming, list_paid stays at 3, while the adapter still gets the 7 with false.
		if(!isrefresh&&list_paid!=null&&list_paid.size()==0){
			list_paid = list;
		}else if(isrefresh){
			list_paid = list;
		}
		if(listview_paid!=null&&list_paid!=null&&list_paid.size()>0){
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE );
			adapter.addDataList(list,isrefresh);
			adapter.notifyDataSetChanged();
		}else{
			// A refresh with an empty, non-null list resets the adapter, so rows from earlier data
			// are not left on screen.
			if(isrefresh&&list!=null&&adapter!=null){
				adapter.addDataList(list,true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		if(getActivity()!=null&&getActivity() instanceof TjBillListActivity&&isrefresh){
			TjBillListActivity act = (TjBillListActivity) getActivity();
			act.scrollView(300);
		}
	}
	
	/**
	 * Clearing also empties the caller's list object, since list_paid refers to it.
	 */
	public void showNetworkTimeOutView() {
		if(list_paid!=null&&list_paid.size()>0)
			list_paid.clear();
		showNoDataView();
		if(getActivity()==null)return;
		Utils.showToast(getContext(),"网络连接超时，请重试");
	}
	
	public void showNetrokFailedView() {
		if(list_paid!=null&&list_paid.size()>0)
			list_paid.clear();
		showNoDataView();
		if(getActivity()==null)
			return;
		// The toast needs resources from an attached fragment, so isAdded is checked as well.
		if(isAdded())
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
	}

}
