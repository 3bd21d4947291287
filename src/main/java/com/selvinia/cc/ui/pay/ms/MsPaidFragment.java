/*
 * Displays a list of paid bills that is filled from outside through showDataView. initData only
 * runs showDataView on the fragment's own, initially empty list, which brings up the no-data text.
 * The fragment registers with BillManagerSubject in setListener and unregisters in onDestroy, but
 * every observer callback it implements has an empty body. Tapping a row opens
 * MsBillDetailActivity for that bill with be_paid set to false. The network failure and timeout
 * methods clear the list, then show the empty view and a toast when the fragment still has an
 * activity.
 */
package com.selvinia.cc.ui.pay.ms;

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
import com.selvinia.cc.ui.adapter.MsPaidAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsPaidFragment extends BaseFragment implements BillDataObserver {
    MsPaidAdapter adapter;
	ListView listview_paid;
	TextView nodata;
	List<BillBankBean>list_paid = new ArrayList<BillBankBean>();

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        adapter=new MsPaidAdapter(getActivity());
        listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		// Paired with the unregister call in onDestroy so the subject does not keep this fragment
		// after it is destroyed.
		BillManagerSubject.getInstance().registerDataSubject(this);
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BillBankBean bean = (BillBankBean)adapterView.getAdapter().getItem(position);
                if(bean != null) {
                    startActivity(new Intent(getActivity(),MsBillDetailActivity.class).putExtra("be_paid", false).putExtra("bill", bean));
                }
            }
        });
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		resetDataList();
	}
	/**
	 * Passes list_paid itself as a footer refresh, so the field keeps the same list object and its
	 * contents are only redisplayed.
	 */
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
		List<BillBankBean> billList= DBHelper.getBills();
		if (billList!=null&&billList.size()!=0){

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showNoDataView() {
		if(getActivity() == null) return;
		// isAdded guards getString, which throws for a fragment that is not attached to an
		// activity. A null list_paid shows nothing at all.
		if(list_paid != null && list_paid.size() == 0) {
			if (isAdded()) {
				nodata.setText(getString(R.string.str_paid_nodata));
				nodata.setVisibility(View.VISIBLE);
				listview_paid.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * With isFooterRefresh false, the given list is adopted only when the current one is empty, so
	 * rows already shown are not replaced. With true, list_paid is replaced unconditionally.
	 */
	public void showDataView(List<BillBankBean> list,boolean isFooterRefresh) {
		if(!isFooterRefresh) {
			if(list_paid != null && list_paid.size() == 0) {
				list_paid = list;
			}
		} else {
			list_paid = list;
		}
		if (null != listview_paid && list_paid != null && list_paid.size() > 0) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list,isFooterRefresh);
			adapter.notifyDataSetChanged();
		} else {
			// An empty footer refresh still hands the empty list to the adapter before the no-data
			// text appears.
			if (isFooterRefresh && list != null && adapter != null) {
				adapter.addDataList(list, true);
				adapter.notifyDataSetChanged();
			}
			showNoDataView();
		}
		// Only a footer refresh inside MsBillListActivity asks the host to scroll, by 300.
		if(getActivity() != null && getActivity() instanceof MsBillListActivity) {
			if(isFooterRefresh) {
				((MsBillListActivity) getActivity()).scrollView(300);
			}
		}
	}

	/**
	 * No bill event changes this fragment; each callback below has an empty body.
	 */
	@Override
	public void bankBillDeletaSuccess(BillBankBean bean) {

	}
	@Override
	public void bindBankSuccess() {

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
	public void xiaoHuSuccess() {

	}

	@Override
	public void orderPay(String orderNo, int operation) {

	}

	/**
	 * The rows are cleared first because showNoDataView shows the empty text only for an empty
	 * list.
	 */
	public void showNetworkTimeOutView() {
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if(getActivity() == null) return;
		Utils.showToast(getContext(), "网络连接超时，请重试");
	}

	public void showNetrokFailedView() {
		if(list_paid != null && list_paid.size() > 0) {
			list_paid.clear();
		}
		showNoDataView();
		if(getActivity() == null) return;
		if (isAdded()) {
			Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
		}
	}
}
