/*
 * Shows paid bills in a list, with a no-data message when there are none. The fragment registers
 * with BillManagerSubject in setListener and unregisters in onDestroy, so each registration is
 * matched on teardown. findViews has to run before setListener, because both the click listener
 * and showDataView use the views and adapter it creates. Unlike the other tabs, a refresh with
 * null is stored as a new empty list. The network-error methods clear the list, show the message
 * and toast when hosted.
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
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经支付
 */
public class WxAliPaidFragment extends BaseFragment implements BillDataObserver {

	TextView nodata;
	ListView listview_paid;
	/**
	 * The bills on display. showDataView may store the caller's own list here, and clear() calls
	 * then empty that shared object.
	 */
	List<BillBankBean> list_paid = new ArrayList<>();

	TjBillListAdapter adapter;

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		// Registers before the click listener is set. onDestroy removes this registration after
		// super.onDestroy().
		BillManagerSubject.getInstance().registerDataSubject(this);
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the bill from the adapter and opens the detail screen with be_paid false
				// and request code 1001, but only for a non-null item.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if (bill != null) {
					startActivityForResult(new Intent(getActivity(), WxAliBillDetailNew2Activity.class)
							.putExtra("be_paid", false).putExtra("bill", bill), 1001);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		resetDataList();
	}

	private void resetDataList() {
		// The starting field is empty, so the first call shows the paid no-data message.
		showDataView(list_paid, true);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here ends updates to a fragment that is being destroyed.
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	public void paidClick() {
		List<BillBankBean> oldStringlist = DBHelper.getBills();
		if(oldStringlist != null) {
			oldStringlist.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showNoDataView() {

		// Exits early when detached, before using resources or views.
		if(getActivity() == null) {
			return;
		}
		if(list_paid != null && list_paid.size() == 0) {
			if(isAdded()) {
				nodata.setText(getString(R.string.str_paid_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {
		// Without refresh, a list is taken only if the field is empty. With 3 bills stored, a
		// 6-item call keeps the 3 in the field but still hands the 6-item argument to the adapter.
		if(!refresh) {
			if(list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			// A null list on refresh becomes a new empty list, so the field is non-null after any
			// refresh.
			list_paid = list != null ? list : new ArrayList<BillBankBean>();
		}

		if(listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// The adapter receives the argument list, not the field, with the refresh flag.
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();
		} else {
			// A refreshed but empty non-null list still goes to the adapter. A null list skips
			// this step, because only the field was replaced.
			if(refresh&&list!=null&&adapter!=null){
				adapter.addDataList(list,true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		// The host is asked to scroll with 300 only on refresh, and only when it is a
		// MyBillNewActivity.
		if(getActivity() != null && getActivity() instanceof MyBillNewActivity){
			if(refresh){
				((MyBillNewActivity)getActivity()).scrollView(300);
			}
		}
	}

	public void showNetworkTimeOutView() {
		// Empties the stored list in place, which also empties any caller list it shares, before
		// the no-data view is shown.
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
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
		// Without a host activity the toast is skipped.
		if(getActivity() == null) {
			return;
		}
		if(isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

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
	public void withDrawalsSuccess() {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void orderPay(String order_id, int pay_type) {

	}

}
