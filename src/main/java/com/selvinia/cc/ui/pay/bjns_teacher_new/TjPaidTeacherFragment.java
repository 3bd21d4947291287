/*
 * Shows the paid BillBankBean bills in a ListView, or a no-data message when there are none. Data
 * enters only through showDataView, which stores the given list and hands it to the adapter. On a
 * refresh it also scrolls a BillListTeacherNewActivity host. The network-failure methods empty
 * that list, show the no-data view and toast. Tapping a row opens BillDetailTeacherNew2Activity
 * for that bill with be_paid false, and no result is expected back.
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
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListTeacherNewAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TjPaidTeacherFragment extends BaseFragment implements BillDataObserver {
	
	ListView listview_paid;
	
	TextView nodata;
	List<BillBankBean> list_paid = new ArrayList<>();
	TjBillListTeacherNewAdapter adapter;
	
	/**
	 * These BillDataObserver callbacks are all empty, so observer events leave this list
	 * unchanged.
	 */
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
		adapter = new TjBillListTeacherNewAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				BillBankBean billBean = (BillBankBean) arg0.getAdapter().getItem(position);
				if (billBean != null) {
					startActivity(new Intent(getActivity(), BillDetailTeacherNew2Activity.class).putExtra( "be_paid", false).putExtra( "bill", billBean));
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Uses the empty starting list, so the first screen shows the no-data message until a host
		// calls showDataView.
		resetDataList();
	}

    private void resetDataList(){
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
		List<BillBankBean> bankList = DBHelper.getBills();
	    if (bankList != null) {
  		  bankList.size();
       }
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showNoDataView(){
		// Returns before touching the views when detached from an activity; the isAdded check
		// below also guards getString, which needs an attached fragment.
		if (getActivity() == null) {
			return;
		}
		if (list_paid != null && list_paid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
    }
	
	public void showDataView(List<BillBankBean> data,boolean refresh){
		// Without refresh the new list is kept only if the current one is empty; with refresh it
		// always replaces it. Either way the adapter gets data and the flag, and an empty or null
		// result falls through to the no-data view.
		if(!refresh){
			if (list_paid != null && list_paid.size() == 0) {
				list_paid = data;
			}
		}else{
			list_paid = data;
		}
		if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(data,refresh);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
		if(getActivity() != null && getActivity() instanceof BillListTeacherNewActivity){
			if(refresh){
				((BillListTeacherNewActivity) getActivity()).scrollView(300);
			}
		}
	}
	
	public void showNetworkTimeOutView(){
		// clear() acts on the list object the caller last passed in, because the field holds that
		// reference.
		if (list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(),"网络连接超时，请重试");
	}
	
	public void showNetrokFailedView(){
		if (list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		if(isAdded()){
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}
}
