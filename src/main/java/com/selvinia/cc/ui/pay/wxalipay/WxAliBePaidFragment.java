/*
 * Shows the to-be-paid bills in a list and swaps to a no-data message when that list is empty.
 * findViews creates the views and adapter that setListener and showDataView use, so it has to run
 * before them. initData shows the starting empty list, so the no-data text stays up until a caller
 * passes bills to showDataView. Tapping a bill opens the detail screen. The two network-error
 * methods empty the list, show the no-data text and raise a toast.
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
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待支付
 */
public class WxAliBePaidFragment extends BaseFragment implements BillDataObserver {

	TextView nodata;
	ListView listview_paid;
	/**
	 * Holds the bills on display. showDataView may replace it with the caller's own list object,
	 * so the clear() calls below empty that same shared list.
	 */
	List<BillBankBean> list_bepaid = new ArrayList<>();

	TjBillListAdapter adapter;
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bill is read from the adapter at the tapped position, not from list_bepaid,
				// and a null item opens nothing.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if (bill != null) {
					// The be_paid flag set to true goes to the detail screen. The request code
					// 1001 result comes back to onActivityResult, which only passes it to the
					// superclass.
					startActivityForResult(new Intent(getActivity(), WxAliBillDetailNew2Activity.class)
							.putExtra("be_paid", true).putExtra("bill", bill), 1001);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		resetDataList();
	}

	private void resetDataList() {
		// On first load the field is still empty, so this call ends in showNoDataView.
		showDataView(list_bepaid, true);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}

	public void bePaidClick() {

	}

	@Override
	public void orderPay(String order_id, int pay_type) {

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

		// The message appears only for a non-null, empty list, and only while the fragment is
		// attached, because getString needs its resources.
		if(list_bepaid != null && list_bepaid.size() == 0) {
			if(isAdded()) {
				nodata.setText(getString(R.string.str_be_paid_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {
		// Without refresh, a new list is taken only when the current one is empty. For example,
		// with 3 bills stored, a call with 2 keeps the 3 in the field, yet the adapter below still
		// gets the 2-item argument.
		if(!refresh) {
			if(list_bepaid != null && list_bepaid.size() == 0) {
				list_bepaid = list;
			}
		} else {
			list_bepaid = list;
		}

		// The adapter gets the argument list, not the field, with the refresh flag passed through.
		// A null or empty field shows the no-data view instead.
		if(listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
		// The host is asked to scroll with 300 only on refresh and only when it is a
		// MyBillNewActivity.
		if(getActivity() != null && getActivity() instanceof MyBillNewActivity){
			if(refresh){
				((MyBillNewActivity)getActivity()).scrollView(300);
			}
		}
	}

	public void showNetworkTimeOutView() {
		// The list is emptied in place so that showNoDataView finds size 0 and shows its message.
		if(list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
		}
		showNoDataView();
		// The toast needs a host activity. Without one, only the view change happens.
		if(getActivity() == null) {
			return;
		}
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if(list_bepaid != null && list_bepaid.size() > 0) {
			list_bepaid.clear();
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
