/*
 * Shows a list of refunded bills that a caller pushes in through showDataView, or a no-data
 * message when that list is empty. initData starts from the fragment's own empty list, so the
 * no-data text appears until data arrives. Tapping a row opens TjBillDetailActivity with
 * refunded=true and the bill. Both network-failure methods empty the current list, show the
 * no-data view, and then toast if the fragment is still attached.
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
import com.selvinia.cc.ui.pay.tjns.TjBillDetailActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeacherBsRefundedFragment extends BaseFragment {

	TjBillListAdapter adapter;
	TextView nodata;
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
	ListView listview_paid;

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
				// Rows are read back from the adapter rather than list_paid, which can differ
				// after appends.
				BillBankBean data = (BillBankBean) parent.getAdapter().getItem(position);
				if (data != null) {
					startActivity(new Intent(getActivity(), TjBillDetailActivity.class).putExtra("refunded", true).putExtra("bill", data));
				}
			}
		});
	}

	@Override
	public void initData(Bundle bundle) {
		resetDataList();
	}

	private void resetDataList() {
		// Passing list_paid with reset true means an empty list here leads to the no-data view.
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
		List<BillBankBean> bills = DBHelper.getBills();
		if (bills != null && bills.size() > 0) {
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * It needs the fragment attached before getString. A null list leaves the views as they are.
	 */
	private void showNoDataView() {
		if (getActivity() == null) {
			return;
		}
		if (list_paid != null && list_paid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_refunded_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}

	public void showDataView(List<BillBankBean> alist, boolean resetList) {
		// Without reset, the incoming list is adopted only when the current one is empty, yet it
		// is still appended to the adapter. For example, with 5 current bills and 3 incoming,
		// list_paid stays the same object while the adapter receives the 3.
		if (!resetList) {
			if (list_paid != null && list_paid.size() == 0) {
				list_paid = alist;
			}
		} else {
			// list_paid now refers to the caller's list, so the clear() calls in the failure
			// methods empty that same list.
			list_paid = alist;
		}
		if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(alist, resetList);
			adapter.notifyDataSetChanged();
		} else {
			// An empty list with reset is still handed to the adapter, so old rows disappear
			// before the no-data view shows.
			if (resetList && alist != null && adapter != null) {
				adapter.addDataList(alist, true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}

		// scrollView(300L) is called only on a reset and only when the host is
		// MyBillTeacherActivity.
		if (getActivity() != null && getActivity() instanceof MyBillTeacherActivity) {
			if (resetList) {
				((MyBillTeacherActivity) getActivity()).scrollView(300L);
			}
		}
	}

	public void showNetworkTimeOutView() {
		if (list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();

		// The list is cleared even when the fragment is detached; only the toast needs an
		// activity.
		if (getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if (list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();

		if (getActivity() == null) {
			return;
		}
		// getResources needs the fragment attached, so the toast is skipped otherwise.
		if (isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}

}
