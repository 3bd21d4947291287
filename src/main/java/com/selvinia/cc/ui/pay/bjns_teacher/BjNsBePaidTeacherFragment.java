/*
 * Shows the teacher's bills that still await payment, with a "no data" text in place of the list
 * when there are none. setListener and initData rely on the views and adapter that findViews
 * assigns. showDataView takes each new list from callers, and the two network-error methods empty
 * that same list and switch to the no-data text. Tapping a bill opens the detail screen with
 * be_paid true and waits for a result under PAY_CODE. Every observer callback it implements is
 * empty.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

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
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BjNsBePaidTeacherFragment extends BaseFragment implements
		BillDataObserver {

	TextView nodata;
	ListView listview_paid;

	/**
	 * Holds the list object last handed to showDataView by reference. It starts empty, and the
	 * network-error methods clear it in place.
	 */
	List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();

	TjBillListAdapter adapter;

	/**
	 * Request code for the detail screen. onActivityResult only passes the result on to super.
	 */
	public static final int PAY_CODE = 1000;

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {

		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The bill is read from the adapter, not from list_bepaid, so it matches the row
				// the user sees.
				BillBankBean bill = (BillBankBean) parent.getAdapter()
						.getItem(position);
				if (bill != null) {
					Intent intent = new Intent(getActivity(),
							BjnsBillDetailTeacherActivity.class);
					// true marks this bill as unpaid for the detail screen. The paid list passes
					// false.
					intent.putExtra("be_paid", true);
					intent.putExtra("bill", bill);
					startActivityForResult(intent, PAY_CODE);
				}
			}
		});

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		resetDataList();
	}

	private void resetDataList() {

		// On first load list_bepaid is still the empty starting list, so this refresh ends in the
		// no-data view.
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

	@Override
	public void bindBankSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void unBankSuccess() {

	}

	public void bePaidClick() {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

	}

	@Override
	public void orderPay(String orderNo, int payType) {

	}

	private void showNoDataView() {

		// isAdded guards getString, which needs an attached fragment. A non-empty list leaves the
		// views as they are.
		if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_be_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {

		// Without refresh, the incoming list is only adopted when the current one is empty. For
		// example, with 3 bills held and 2 arriving, list_bepaid keeps the 3, yet the adapter
		// below still gets the 2 with refresh false.
		if (!refresh) {
			if (list_bepaid != null && list_bepaid.size() == 0) {
				list_bepaid = list;
			}
		} else {
			list_bepaid = list;
		}
		if (listview_paid != null && list_bepaid != null
				&& list_bepaid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}

		// Scrolls the hosting MyBillTeacherActivity, but only on a refresh.
		if (getActivity() != null
				&& getActivity() instanceof MyBillTeacherActivity && refresh) {
			((MyBillTeacherActivity) getActivity()).scrollView(300);
		}

	}

	public void showNetworkTimeOutView() {
		// Clearing changes the caller's own list object, since showDataView kept it by reference.
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		// getResources throws when the fragment is detached, so the toast needs this check as well
		// as the null-activity one.
		if (isAdded()) {
			Utils.showToast(getActivity(),
					getResources().getString(R.string.str_network_failed));
		}
	}
}
