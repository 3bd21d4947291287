/*
 * Fragment that lists a teacher's bills for the role passed in its arguments under "KEY_ROLE".
 * list_bepaid holds the current data: showDataView replaces or fills it, feeds the adapter, and
 * switches between the list and the "nodata" text. The network error methods clear the list and
 * fall back to the same no-data view with a toast. Tapping a bill opens BillDetailTeacherActivity
 * for a result, forwarding the bill and the role.
 */
package com.selvinia.cc.ui.pay.teacher;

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
import com.selvinia.cc.ui.adapter.TjBillListTeacherAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BillTeacherFragment extends BaseFragment implements BillDataObserver{

	/**
	 * Request code passed with startActivityForResult when a bill's detail screen is opened.
	 */
	public static final int PAY_CODE = 1000;
	ListView listview_paid;

	TextView nodata;
	/**
	 * Starts out empty and non-null, so the first display from initData shows the no-data text.
	 */
	List<BillTeacherBean> list_bepaid = new ArrayList<BillTeacherBean>();
	TjBillListTeacherAdapter adapter;
	RoleInfo roleInfo;

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListTeacherAdapter(getActivity());
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bill is read through the adapter, so the position matches the rows actually
				// shown.
				BillTeacherBean bean = (BillTeacherBean) parent.getAdapter().getItem(position);
				if (null != bean) {
					startActivityForResult(new Intent(getActivity(), BillDetailTeacherActivity.class).putExtra("be_paid", true).putExtra("bill", bean).putExtra("KEY_ROLE", roleInfo), PAY_CODE);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// getArguments() must be non-null here. A missing "KEY_ROLE" leaves roleInfo null, and the
		// null is forwarded as is to the detail screen.
		roleInfo = (RoleInfo) getArguments().getSerializable("KEY_ROLE");
		resetDataList();
	}

	private void resetDataList() {
		showDataView(list_bepaid, true);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void bePaidClick() {
	}

	private void showNoDataView() {
		// Acts only on an empty list, and only while attached, because getString needs the
		// fragment's resources.
		if (list_bepaid != null && list_bepaid.size() == 0) {
			if (isAdded()) {
				nodata.setText(getString(R.string.str_bill_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With isLoadedAtOnce true, list_tmp always replaces list_bepaid. With false, it is taken only
	 * if the current list is empty; for example, holding 3 bills and receiving 2 keeps the 3, yet
	 * the adapter is still given the 2 with false.
	 */
	public void showDataView(List<BillTeacherBean> list_tmp, boolean isLoadedAtOnce) {
		if (!isLoadedAtOnce) {
			if (list_bepaid != null && list_bepaid.size() == 0) {
				list_bepaid = list_tmp;
			}
		} else {
			list_bepaid = list_tmp;
		}

		// The null check on listview_paid covers calls made before findViews. If list_tmp is null
		// on a full load, showNoDataView's null guard leaves the screen unchanged.
		if (listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list_tmp, isLoadedAtOnce);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
		// Only a full load inside TjBillListActivity asks the host to scroll, by 300.
		if (getActivity() != null && getActivity() instanceof TjBillListActivity && isLoadedAtOnce) {
			((TjBillListActivity) getActivity()).scrollView(300);
		}
	}

	public void showNetworkTimeOutView() {
		if (list_bepaid != null && list_bepaid.size() > 0) {
			// list_bepaid may be the very list a caller passed in, so clear() empties that
			// caller's list too.
			list_bepaid.clear();
		}
		showNoDataView();
		// A detached fragment gets the no-data view update but no toast.
		if (null == getActivity()) {
			return;
		}

		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if (list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
		}
		showNoDataView();
		if (null == getActivity()) {
			return;
		}
		// The extra isAdded check is needed because getResources() requires an attached fragment.
		if (isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}

	@Override
	public void orderPay(String bill_id, int plan_id) {

	}

	@Override
	public void withDrawalsSuccess() {
		
	}

	@Override
	public void rechargeSuccess() {
		
	}

	@Override
	public void bindBankSuccess() {
		
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBillBean) {
		
	}

	@Override
	public void xiaoHuSuccess() {
		
	}

	@Override
	public void unBankSuccess() {
		
	}



}
