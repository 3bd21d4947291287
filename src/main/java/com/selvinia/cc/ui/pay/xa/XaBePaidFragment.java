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
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XaBePaidFragment extends BaseFragment implements BillDataObserver{
	/**
	 * Request code sent with the detail screen; the result comes back to onActivityResult with
	 * this value.
	 */
	public static final int PAY_CODE = 1000;

	TextView nodata;
	ListView listview_paid;
	TjBillListAdapter adapter;
	/**
	 * Empty rather than null at first, so initData's refresh with it shows the no-data text. Later
	 * it is the same list object that a caller passed in.
	 */
	List<BillBankBean> list_bepaid = new ArrayList<>();

	public XaBePaidFragment() {
	}


	@Override
	public void findViews() {
		nodata =  view.findViewById(R.id.nodata);
		listview_paid =  (ListView)view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
	
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bill goes out with be_paid true, through startActivityForResult and
				// PAY_CODE; a null item starts nothing.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if(bill!=null)
					startActivityForResult(new Intent(getActivity(), XaBillDetailActivity.class).putExtra("be_paid", true).putExtra("bill",bill), PAY_CODE);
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
	public void orderPay(String orderId, int payWay) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		resetDataList();
		
	}

	private void resetDataList() {

		showDataView(list_bepaid, true);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		
		// With a null root, the layout's own root layout parameters are not applied against a
		// parent here.
		return inflater.inflate(R.layout.fragment_xa_be_paid, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void bePaidClick(){

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	private void showNoDataView() {
		// Needs no separate activity check, because isAdded is false whenever the fragment is
		// detached.
		if(list_bepaid!=null&&list_bepaid.size()==0&&isAdded()){
			nodata.setText(getString(R.string.str_be_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}
	
	public void showDataView(List<BillBankBean> list,boolean isrefresh) {
		// A non-refresh call only takes the new list when the kept one is empty. For example, with
		// 4 kept bills and 2 incoming, list_bepaid keeps the 4, while the adapter receives the 2
		// with isrefresh false.
		if(!isrefresh&&list_bepaid!=null&&list_bepaid.size()==0){
			list_bepaid = list;
		}else if(isrefresh){
			list_bepaid = list;
		}
		// The listview_paid check also guards nodata and adapter, which findViews sets at the same
		// time. A null kept list shows neither view.
		if(listview_paid!=null&&list_bepaid!=null&&list_bepaid.size()>0){
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE );
			adapter.addDataList(list,isrefresh);
			adapter.notifyDataSetChanged();
		}else{
			showNoDataView();
		}
		// The host scrolls, with 300, only on a refresh inside TjBillListActivity.
		if(getActivity()!=null&&getActivity() instanceof TjBillListActivity&&isrefresh){
			TjBillListActivity act = (TjBillListActivity) getActivity();
			act.scrollView(300);
		}
	}
	
	/**
	 * Emptying list_bepaid also empties the caller's list, because the field refers to that same
	 * object.
	 */
	public void showNetworkTimeOutView() {
		if(list_bepaid!=null&&list_bepaid.size()>0)
			list_bepaid.clear();
		showNoDataView();
		if(getActivity()==null)return;
		Utils.showToast(getContext(),"网络连接超时，请重试");
	}
	
	public void showNetrokFailedView() {
		if(list_bepaid!=null&&list_bepaid.size()>0)
			list_bepaid.clear();
		showNoDataView();
		if(getActivity()==null)
			return;
		// Getting resources needs an attached fragment, so both getActivity and isAdded are
		// checked first.
		if(isAdded())
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
	}
	@Override
	public void onResume() {
		super.onResume();
	}

}
