/*
 * Lists refunded bills in a ListView backed by a TjBillListAdapter built with the extra argument
 * 3, and shows a no-data text when the list is empty. Tapping a bill opens BillDetailNewActivity
 * with refunded=true. Data arrives through showDataView, which keeps the accepted list in
 * list_paid and feeds the adapter. initData repeats that path with the starting empty list. On
 * network timeout or failure, the held list is emptied, the no-data text is shown and a toast
 * appears.
 */
package com.selvinia.cc.ui.pay.bjns;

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
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BsRefundedFragment extends BaseFragment {

	TjBillListAdapter adapter;
	ListView listview_paid;
	TextView nodata;
	/**
	 * Starts as an empty list of its own. After showDataView replaces it, it points at the
	 * caller's list, so the clear calls below change that list.
	 */
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);
        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		adapter = new TjBillListAdapter(getActivity(),3);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item is cast to BillBankBean. Null items are ignored.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(
						position);
				if (bill != null) {
					// The bean goes in as the "bill" extra together with refunded=true, and the
					// screen is started with request code 1001.
					Intent it = new Intent(getActivity(),
							BillDetailNewActivity.class).putExtra("refunded",
							true).putExtra("bill", bill);
                    startActivityForResult(it,1001);
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {

        // A refresh with the empty starting list shows the refunded no-data text once the fragment
        // has an activity and is added.
        resetDataList();
	}

	private void resetDataList() {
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

	public void paidClick(){
		List<BillBankBean> paids = DBHelper.getBills();
		if (paids != null) {
			paids.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void showNoDataView() {
		// Without an activity nothing changes. isAdded then guards getString, which needs an
		// attached fragment.
		if(getActivity()==null)
			return;
		if (list_paid != null && list_paid.size() == 0 ) {
            if(isAdded()) {
                nodata.setText(getString(R.string.str_refunded_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * The parameter shadows the field, so this.list_paid is the held list and list_paid is the
	 * incoming one. A non-refresh call fills the held list only while it is empty. A refresh
	 * always replaces it.
	 */
	public void showDataView(List<BillBankBean> list_paid, boolean isRefresh) {
        if(!isRefresh){
            if(this.list_paid !=null && this.list_paid.size()==0){
                    this.list_paid = list_paid;
            }
        }else{
            this.list_paid= list_paid;
        }
       
		if (listview_paid != null && this.list_paid != null && this.list_paid.size() > 0 ) {
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// The adapter gets the incoming list, not the held one, together with the refresh
			// flag.
			adapter.addDataList(list_paid ,isRefresh);
			adapter.notifyDataSetChanged();
		} else {
            // On a refresh that leaves the held list empty, the non-null incoming list still
            // reaches the adapter with true before the no-data text is shown. Example: a refresh
            // with an empty list sends that empty list to the adapter, notifies it, then shows
            // str_refunded_nodata.
            if (isRefresh && list_paid != null && adapter != null) {
                adapter.addDataList(list_paid, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
		}
        // Only refreshes trigger the host's scrollView(300), and only when the host is a
        // MyBillNewActivity.
        if(getActivity()!=null && getActivity() instanceof MyBillNewActivity && isRefresh){
            ((MyBillNewActivity)getActivity()).scrollView(300);
        }
	}

    public void showNetworkTimeOutView(){
        // An emptied held list lets showNoDataView's size check pass.
        if(list_paid !=null && list_paid.size()>0){
            list_paid.clear();
        }
        showNoDataView();
        // The toast needs a context from the activity. Its fixed text reports a network timeout
        // and asks for a retry.
        if(getActivity()==null)
            return;
        Utils.showToast(getContext(),"网络连接超时，请重试");
    }

    public void showNetrokFailedView(){
        if(list_paid !=null && list_paid.size()>0){
            list_paid.clear();
        }
        showNoDataView();
        if(getActivity()==null)
            return;
        // getResources is called only while isAdded, since it needs an attached fragment.
        if(isAdded())
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
    }
}
