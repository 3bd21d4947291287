/*
 * Shows a teacher's pending bills in a list and shows a no-data text instead when the held list is
 * empty. Callers push data through showDataView, which keeps list_bepaid and the adapter in step
 * and, after a refresh inside TjBillListActivity, asks the host to scroll. A row tap opens
 * BillDetailTeacherCheckNewActivity for result, carrying the bill, a be_paid flag and the role
 * that initData read from the arguments. The failure and timeout handlers empty list_bepaid, show
 * the no-data view and toast.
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

public class BillTeacherNewFragment extends BaseFragment implements BillDataObserver {

	TextView nodata;
	ListView listview_paid;
	TjBillListTeacherNew2Adapter adapter;
	/**
	 * Starts empty, but showDataView may replace it with the caller's own list object, so the
	 * clear() calls in the failure handlers then empty that same object.
	 */
	List<BillTeacherBean> list_bepaid = new ArrayList<>();//待处理数据集合

	public static final int PAY_CODE = 1000;

	RoleInfo roleInfo;
	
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BillTeacherBean bill=(BillTeacherBean) parent.getAdapter().getItem(position);
				if(bill!=null){
					Intent intent = new Intent(getActivity(),
							BillDetailTeacherCheckNewActivity.class).putExtra("be_paid", true).putExtra("bill", bill).putExtra("KEY_ROLE", roleInfo);
					startActivityForResult(intent, PAY_CODE);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle; the role is read before resetDataList so that row taps can forward it.
		roleInfo=(RoleInfo) getArguments().getSerializable("KEY_ROLE");
		resetDataList();
	}

	private void resetDataList(){
		// Passing the still-empty field with refresh true makes showDataView take the no-data
		// branch on first load.
		showDataView(list_bepaid,true);
	}


	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}

	@Override
	public void orderPay(String order, int code) {
	}
	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBean) {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	public void bePaidClick() {
	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void bindBankSuccess() {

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

	private void showNoDataView() {
		// The no-data text appears only for a non-null, empty list, and isAdded() guards
		// getString, which needs an attached fragment.
		if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
			nodata.setText(getString(R.string.str_bill_nodata));
			nodata.setVisibility(View.VISIBLE);
			listview_paid.setVisibility(View.GONE);
		}
	}

	public void showDataView(List<BillTeacherBean> list, boolean refresh) {
		// Without refresh, the incoming list is adopted only when nothing is held yet; e.g.
		// holding 3 bills and receiving 2 more keeps the 3-item list_bepaid while the adapter
		// still gets the 2 with refresh false.
		if (!refresh) {
			if (list_bepaid != null && list_bepaid.size() == 0) {
				list_bepaid = list;
			}
		} else {
			list_bepaid = list;
		}
		// listview_paid is null until findViews has run, so earlier calls fall through to
		// showNoDataView.
		if (listview_paid != null && list_bepaid != null
				&& list_bepaid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();

		} else {
			showNoDataView();
		}
		if (getActivity() != null) {
			if (getActivity() instanceof TjBillListActivity) {
				if (refresh) {
					((TjBillListActivity) getActivity()).scrollView(300);
				}

			}
		}
	}

	/**
	 * 网络失败
	 */
	public void showNetrokFailedView() {

		// Clearing comes first because showNoDataView acts only on a list of size 0.
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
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
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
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
