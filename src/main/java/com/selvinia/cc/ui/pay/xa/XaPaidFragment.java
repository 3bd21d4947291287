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
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XaPaidFragment extends BaseFragment implements BillDataObserver {


	TextView nodata;
	ListView listview_paid;
	/**
	 * Empty, not null, before the first call, so initData shows the no-data text at first. After a
	 * refresh it refers to the caller's own list.
	 */
	List<BillBankBean> list_paid = new ArrayList<>();

	TjBillListAdapter adapter;

	public XaPaidFragment() {
	}


	@Override
	public void findViews() {
		nodata =  view.findViewById(R.id.nodata);
		listview_paid =  (ListView)view.findViewById(R.id.listview_paid);
		// Built without the extra argument that the refunded lists pass.
		adapter = new TjBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends be_paid false with the bill; nothing opens if the adapter returns null.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if(bill!=null)
					startActivity(new Intent(getActivity(), XaBillDetailActivity.class).putExtra("be_paid", false).putExtra("bill",bill));

			}
		});
	
		
	}


	@Override
	public void xiaoHuSuccess() {

	}


	@Override
	public void bindBankSuccess() {

	}

	@Override
	public void orderPay(String orderId, int payWay) {

	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		resetDataList();
		
	}

	private void resetDataList() {

		// Passes the kept list back in with isrefresh true, which is what shows the empty state on
		// first load.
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
	
	public void paidClick(){
		List<BillBankBean> bills = DBHelper.getBills();
		if(bills!=null){
			bills.size();
		}
	}
	
	
	private void showNoDataView() {
		if(getActivity() == null)
			return;
		if(list_paid!=null&&list_paid.size()==0&&isAdded()){
			nodata.setText(getString(R.string.str_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}
	
	public void showDataView(List<BillBankBean> list,boolean isrefresh) {
		// Without refresh, the new list replaces the kept one only if the kept one is empty. For
		// example, 6 kept bills and 2 incoming leave list_paid at 6, while the adapter gets
		// addDataList with the 2 and false.
		if(!isrefresh&&list_paid!=null&&list_paid.size()==0){
			list_paid = list;
		}else if(isrefresh){
			list_paid = list;
		}
		// listview_paid is set in findViews together with nodata and adapter, so this check also
		// covers them.
		if(listview_paid!=null&&list_paid!=null&&list_paid.size()>0){
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE );
			adapter.addDataList(list,isrefresh);
			adapter.notifyDataSetChanged();
		}else{
			// On a refresh with an empty list, the adapter is reset to that empty list before the
			// list view is hidden. For example, going from 5 rows to 0 leaves the adapter with 0
			// rows.
			if(isrefresh&&list!=null&&adapter!=null){
				adapter.addDataList(list,true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		// Asks TjBillListActivity to scroll, with 300, only on a refresh.
		if(getActivity()!=null&&getActivity() instanceof TjBillListActivity&&isrefresh){
			TjBillListActivity act = (TjBillListActivity) getActivity();
			act.scrollView(300);
		}
	}
	
	/**
	 * list_paid may be the caller's own object, so clear() empties it for the caller too.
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
		// The string resource lookup needs the fragment to be attached, so the toast is shown only
		// when isAdded is true.
		if(isAdded())
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
	}
	@Override
	public void onResume() {
		super.onResume();
	}

}
