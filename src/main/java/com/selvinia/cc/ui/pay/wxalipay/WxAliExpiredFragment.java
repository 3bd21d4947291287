/*
 * Shows expired bills in a list, with a no-data message when there are none. It builds its views
 * and adapter in findViews, and it opens the detail screen with the same refunded marker that the
 * refunded tab uses. showDataView stores or replaces the bill list, fills the adapter and hands
 * even an empty refreshed list to the adapter. The network-error methods clear the list in place,
 * show the message and toast when a host activity exists.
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
 * 已过期
 */
public class WxAliExpiredFragment extends BaseFragment  {

	TextView nodata;
	ListView listview_paid;
	/**
	 * The bills on display. This may be the caller's own list object, so the clear() calls below
	 * empty it for that caller too.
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
				// The bill comes from the adapter position. A null item does nothing, and any
				// other bill opens the detail screen with request code 1001.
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
		// The first call passes the empty field, so the expired no-data text appears until bills
		// arrive.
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

		// Nothing is shown without a host activity, since getString and the views need one.
		if(getActivity() == null) {
			return;
		}
		if(list_paid != null && list_paid.size() == 0) {
			if(isAdded()) {
				nodata.setText(getString(R.string.str_expired_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}

	public void showDataView(List<BillBankBean> list, boolean refresh) {
		// Without refresh, a list is adopted only when the field is empty. For example, a stored
		// list of 2 stays even if a 5-item list arrives.
		if(!refresh) {
			if(list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			list_paid = list;
		}

		// The adapter receives the argument list along with the refresh flag.
		if(listview_paid != null && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list, refresh);
			adapter.notifyDataSetChanged();
		} else {
			// On refresh an empty list still reaches the adapter, so rows from an earlier load are
			// replaced rather than kept.
			if(refresh&&list!=null&&adapter!=null){
				adapter.addDataList(list,true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		// Only a refresh inside MyBillNewActivity asks the host to scroll with 300.
		if(getActivity() != null && getActivity() instanceof MyBillNewActivity){
			if(refresh){
				((MyBillNewActivity)getActivity()).scrollView(300);
			}
		}
	}

	public void showNetworkTimeOutView() {
		// Clearing in place lets showNoDataView find an empty list.
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		// The toast needs a host activity and is skipped without one.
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
