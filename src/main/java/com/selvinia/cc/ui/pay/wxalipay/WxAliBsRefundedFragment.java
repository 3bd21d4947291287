/*
 * Shows refunded bills in a list, with a no-data message when there are none. findViews has to run
 * first, because it builds the views and the adapter. On a refresh the adapter is handed the new
 * list even when that list is empty, so the adapter and the field stay in step. The network-error
 * methods empty the stored list, show the message and add a toast if a host activity exists.
 */
package com.selvinia.cc.ui.pay.wxalipay;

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
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经退款
 */
public class WxAliBsRefundedFragment extends BaseFragment  {

	TextView nodata;
	ListView listview_paid;
	/**
	 * The bills on display. showDataView stores the caller's list by reference, so clearing this
	 * list also empties the caller's list.
	 */
	List<BillBankBean> list_paid = new ArrayList<>();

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
				// The tapped bill is taken from the adapter. The refunded flag and request code
				// 1001 go to the detail screen, and a null item is ignored.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if (bill != null) {
					startActivityForResult(new Intent(getActivity(), WxAliBillDetailNew2Activity.class)
							.putExtra("refunded", true).putExtra("bill", bill), 1001);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		resetDataList();
	}

	private void resetDataList() {
		// Run at start-up with the still-empty field, this leads straight to the no-data message.
		showDataView(list_paid, true);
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
		List<BillBankBean> oldStringlist = DBHelper.getBills();
		if(oldStringlist!=null&&oldStringlist.size()>0){
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showNoDataView() {

		// Returns early when detached, before touching resources or views.
		if(getActivity() == null) {
			return;
		}
		if(list_paid != null && list_paid.size() == 0) {
			if(isAdded()) {
				nodata.setText(getString(R.string.str_refunded_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {
		// Without refresh, the field is replaced only if it is empty. So with 4 bills stored, a
		// call with 1 keeps all 4 in the field.
		if(!refresh) {
			if(list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			list_paid = list;
		}

		// The adapter is given the argument list, not the field, and with the same refresh flag.
		if(listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();
		} else {
			// An empty refresh list still goes to the adapter with refresh true, so the adapter is
			// not left holding the previous bills behind the no-data message.
			if(refresh&&list!=null&&adapter!=null){
				adapter.addDataList(list,true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		// The MyBillNewActivity host is asked to scroll with 300, but only after a refresh.
		if(getActivity() != null && getActivity() instanceof MyBillNewActivity){
			if(refresh){
				((MyBillNewActivity)getActivity()).scrollView(300);
			}
		}
	}

	public void showNetworkTimeOutView() {
		// Empties the list object in place so that showNoDataView sees size 0.
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		// Skips the toast when no activity hosts the fragment.
		if(getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if(getActivity() == null) {
			return;
		}
		if(isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}

}
