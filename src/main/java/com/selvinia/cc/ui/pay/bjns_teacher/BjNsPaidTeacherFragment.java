/*
 * Shows the teacher's bills that are already paid, with a "no data" text when there are none. In
 * setListener it registers itself as an observer with the BillManagerSubject singleton, and
 * onDestroy unregisters it so the subject drops its reference. All of its observer callbacks are
 * empty. Data arrives through showDataView, and the network-error methods clear the held list and
 * show the empty state. Tapping a bill opens the detail screen with be_paid false as a plain
 * start, with no result expected.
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
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BjNsPaidTeacherFragment extends BaseFragment implements
		BillDataObserver {

	ListView listview_paid;
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
	TjBillListAdapter adapter;
	TextView nodata;

	@Override
	public void findViews() {

		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity());
		listview_paid.setAdapter(adapter);

	}

	@Override
	public void setListener() {
		// Registration here pairs with unregisterDataSubject in onDestroy.
		BillManagerSubject.getInstance().registerDataSubject(this);

		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				BillBankBean bill = (BillBankBean) parent.getAdapter()
						.getItem(position);
				if (bill != null) {
					Intent intent = new Intent(getActivity(),
							BjnsBillDetailTeacherActivity.class);
					// false marks the bill as paid for the detail screen.
					intent.putExtra("be_paid", false);
					intent.putExtra("bill", bill);
					// Uses startActivity rather than startActivityForResult, because this list
					// waits for no result.
					startActivity(intent);
				}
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
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	public void paidClick() {
		List<BillBankBean> list = DBHelper.getBills();
		if (list != null && list.size() > 0) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

	}

	@Override
	public void orderPay(String orderNo, int payType) {

	}

	@Override
	public void bindBankSuccess() {

	}

	private void showNoDataView() {
		// Returns early once detached, before getString or the views are touched.
		if (getActivity()==null) {
			return;
		}
		
		if (list_paid != null && list_paid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_paid_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {

		// Without refresh, the incoming list replaces list_paid only when list_paid is empty. With
		// refresh it always replaces it.
		if (!refresh) {
			if (list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			list_paid = list;
		}

		if (listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			this.adapter.addDataList(list, refresh);
			this.adapter.notifyDataSetChanged();
		} else {
			// On a refresh that brings an empty list, the adapter still gets that list with
			// refresh true before the no-data view appears. For example, refresh with 0 bills
			// calls addDataList(empty, true), notifies the adapter, then hides the list.
			if (refresh && list != null && this.adapter != null) {
				this.adapter.addDataList(list, true);
				this.adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}

		// Scrolls the host MyBillTeacherActivity by 300, but only on a refresh.
		if (getActivity() != null
				&& getActivity() instanceof MyBillTeacherActivity && refresh) {
			((MyBillTeacherActivity) getActivity()).scrollView(300);
		}

	}

	public void showNetworkTimeOutView() {
		// Empties the list object in place, so a list the caller passed earlier is emptied too.
		// The no-data check then sees size 0.
		if (list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if (getActivity() == null) {
			return;
		}
		// Shows a fixed timeout message through getContext, only when an activity is present.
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
		// getResources needs an attached fragment, hence this extra check before the failure
		// toast.
		if (isAdded()) {
			Utils.showToast(getActivity(),
					getResources().getString(R.string.str_network_failed));
		}
	}

}
