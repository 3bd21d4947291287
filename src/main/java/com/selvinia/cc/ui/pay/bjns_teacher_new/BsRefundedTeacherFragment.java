/*
 * Shows refunded bank bills from BillBankBean entries in a list and shows a no-data text instead
 * when the held list is empty. Data arrives through showDataView, which on a refresh with nothing
 * to show also hands the adapter an empty list so old rows disappear, and asks a
 * MyBillTeacherNewActivity host to scroll after a refresh. A row tap opens
 * BillDetailTeacherNewActivity for result with request code 1001, the bill and a refunded flag.
 * The failure and timeout handlers empty list_paid, show the no-data view and toast.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.app.Activity;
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

public class BsRefundedTeacherFragment extends BaseFragment{
	
	TextView nodata ;
	ListView listview_paid;
	TjBillListAdapter adapter;
	/**
	 * May be replaced by the list object passed to showDataView, so clearing it also clears that
	 * object.
	 */
	List<BillBankBean> list_paid = new ArrayList<>();

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity(),3);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {

		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BillBankBean bill=(BillBankBean) parent.getAdapter().getItem(position);
				if(bill!=null){
					Intent intent = new Intent(getActivity(),
							BillDetailTeacherNewActivity.class).putExtra("refunded", true).putExtra("bill", bill);
					startActivityForResult(intent, 1001);
					
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The first call passes the empty field with refresh true, which empties the adapter and
		// shows the no-data text.
		resetDataList();
	}

	private void resetDataList(){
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

	public void paidClick() {
		List<BillBankBean> temp = DBHelper.getBills();
		if(temp!=null) {
			temp.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void showNoDataView() {
		// Returns early when detached, before touching the views or string resources.
		if(getActivity() == null){
			return ;
		}
		if(list_paid != null&&list_paid.size()==0&&isAdded()) {
			nodata.setText(getString(R.string.str_refunded_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}

	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {
		// Without refresh, an incoming list is adopted only while none is held; the adapter
		// receives the incoming list either way.
		if (!refresh) {
			if (list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			list_paid = list;
		}
		if (listview_paid != null && list_paid != null
				&& list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();

		} else {
			// On a refresh with no data, a fresh empty list replaces the adapter's rows; without
			// refresh the adapter is left as it was.
			if (refresh && adapter != null) {
				adapter.addDataList(new ArrayList<BillBankBean>(), true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		if(getActivity() != null){
			// Scrolling is asked of the host only for MyBillTeacherNewActivity and only on
			// refresh.
			if(getActivity() instanceof MyBillTeacherNewActivity){
				if(refresh){
					((MyBillTeacherNewActivity)getActivity()).scrollView(300);
				}

			}
		}
	}
	/**
	 * 网络失败
	 */
	public void showNetrokFailedView() {

		if (list_paid != null && list_paid.size() > 0) {//清除原有的并且重新展示无网数据
			list_paid.clear();
		}
		showNoDataView();
		Activity owner = getActivity();
		if (owner == null) {
			return;
		}
		if (isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}

	/**
	 * 网络超时
	 */
	public void showNetworkTimeOutView() {
		if (list_paid != null && list_paid.size() > 0) {//清除原有的并且重新展示无网数据
			list_paid.clear();
		}
		showNoDataView();
		Activity owner = getActivity();
		if (owner == null) {
			return;
		}

		// This toast is shown whenever an activity is attached, without the isAdded() check used
		// in the failure handler.
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

}
