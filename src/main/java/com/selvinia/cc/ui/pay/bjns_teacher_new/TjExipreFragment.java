/*
 * Shows a list of BillTeacherBean bills in a ListView, or a no-data message when the list is
 * empty. A host pushes data in through showDataView. That method keeps the given list, feeds the
 * adapter and, on a refresh, asks a TjBillListActivity host to scroll. The two network-failure
 * methods empty that list and show the no-data view with a toast. Tapping a row opens
 * BillDetailTeacherCheckNewActivity for that bill, with the role read from the fragment arguments.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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

public class TjExipreFragment extends BaseFragment implements BillDataObserver {
	
	ListView listview_paid;
	
	TextView nodata;
	/**
	 * Starts empty, so the first showDataView call with refresh false always adopts the caller's
	 * list. From then on the field is the caller's own list object, not a copy.
	 */
	List<BillTeacherBean> list_bepaid = new ArrayList<>();
	
	public static final int PAY_CODE = 1000;
	RoleInfo roleInfo;
	
	TjBillListTeacherNew2Adapter adapter;
	
	@Override
	public void orderPay(String orderNo, int payType) {}
	
	@Override
	public void rechargeSuccess() {}
	@Override
	public void withDrawalsSuccess() {}
	@Override
	public void xiaoHuSuccess() {}
	@Override
	public void unBankSuccess() {}
	@Override
	public void bindBankSuccess() {}
	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBean) {}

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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				BillTeacherBean billBean = (BillTeacherBean) arg0.getAdapter().getItem(position);
				if (billBean != null) {
					startActivityForResult(new Intent(getActivity(), BillDetailTeacherCheckNewActivity.class).putExtra("be_paid", true).putExtra( "bill", billBean).putExtra("KEY_ROLE",roleInfo), PAY_CODE);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		roleInfo = (RoleInfo) getArguments().getSerializable("KEY_ROLE");
		resetDataList();
	}
	
	private void resetDataList(){
   	 	// Passes the field back into itself, so at start-up the list is empty and the no-data view
   	 	// is shown.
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
	
	private void showNoDataView(){
		// Does nothing on a null list or when detached, so the message and the hidden list only
		// change while the fragment is attached.
		if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_bill_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
    }
	
	public void showDataView(List<BillTeacherBean> data,boolean refresh){
		// With refresh false the incoming list replaces the field only when the field is currently
		// empty. For example, a second batch arriving after ten rows leaves the field at those
		// ten, while addDataList still receives the new data with refresh false.
		if(!refresh){
			if (list_bepaid != null && list_bepaid.size() == 0) {
				list_bepaid = data;
			}
		}else{
			list_bepaid = data;
		}
		if (listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(data,refresh);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
		// Scrolling the host by 300 happens only on refresh and only inside a TjBillListActivity.
		if(getActivity() != null && getActivity() instanceof TjBillListActivity){
			if(refresh){
				((TjBillListActivity) getActivity()).scrollView(300);
			}
		}
	}
	
	public void showNetworkTimeOutView(){
		if (list_bepaid != null && list_bepaid.size() > 0) {
			// clear() empties the list object last passed to showDataView, since the field refers
			// to it.
			list_bepaid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(),"网络连接超时，请重试");
	}
	
	public void showNetrokFailedView(){
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		if(isAdded()){
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}
	
	public void bePaidClick() {
		
	}
}
