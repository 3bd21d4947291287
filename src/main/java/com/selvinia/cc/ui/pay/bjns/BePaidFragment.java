/*
 * Shows a list of BillBankBean bills in a ListView, or a no-data text when there are none, and
 * opens BillDetailNewActivity for a tapped bill. Bills come in through showDataView. It keeps the
 * accepted list in list_bepaid and passes the incoming list to TjBillListAdapter. initData runs
 * the same path with the starting empty list. The two network-error methods empty the held list,
 * fall back to the no-data text and show a toast.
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
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BePaidFragment extends BaseFragment implements BillDataObserver{

	TjBillListAdapter adapter;
    public static final int PAY_CODE = 1000;
    ListView listview_paid;
    TextView nodata;
    /**
     * Holds the bills accepted by showDataView. Once showDataView replaces it, it refers to the
     * caller's own list object rather than a copy, so clearing it here also empties the caller's
     * list.
     */
    List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();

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
				// The clicked item comes from the adapter and is cast to BillBankBean. A null item
				// opens nothing.
				BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
				if(bill !=null){
					Intent it = null;
					// The bean travels as the "bill" extra, so it must be Serializable or
					// Parcelable. be_paid=true goes with it.
					it = new Intent(getActivity(), BillDetailNewActivity.class).putExtra("be_paid", true).putExtra("bill", bill);
                    startActivityForResult(it, 1001);
				}
				
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {

        // Calls showDataView as a refresh with the still-empty list. When the fragment is added,
        // this hides the ListView and shows the be-paid no-data text until bills arrive.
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

    public void bePaidClick() {
    }

    @Override
	public void orderPay(String billno, int paystatus) {
	}
	
	/**
	 * Does nothing for a null or non-empty list. isAdded guards getString, which needs the
	 * fragment attached to a context.
	 */
	private void showNoDataView() {
		if(list_bepaid != null && list_bepaid.size() == 0 ){
            if(isAdded()) {
                nodata.setText(getString(R.string.str_be_paid_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
		}
	}


	/**
	 * With isdatachange false, the incoming list becomes the held one only while the held list is
	 * empty. With true, it always replaces it. Example: the held list has 5 bills and a call
	 * passes 3 with false. list_bepaid stays at 5, but the adapter still receives the 3 along with
	 * the false flag.
	 */
	public void showDataView(List<BillBankBean> list_bePaid ,boolean isdatachange){
		if(!isdatachange){
			if(list_bepaid !=null && list_bepaid.size()==0){
				this.list_bepaid = list_bePaid;
			}
		}else{
			this.list_bepaid = list_bePaid;
		}
		// The ListView is shown only when the views exist and the held list is non-empty. A null
		// or empty list goes to showNoDataView and leaves the adapter untouched.
		if(list_bepaid !=null && listview_paid !=null && list_bepaid.size()>0){
			listview_paid.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.addDataList(list_bePaid,isdatachange);
			adapter.notifyDataSetChanged();
		} else {
            showNoDataView();
        }
		// After a refresh, a MyBillNewActivity host is asked to scroll with the value 300.
		if(getActivity()!=null && getActivity() instanceof MyBillNewActivity && isdatachange){
			((MyBillNewActivity)getActivity()).scrollView(300);
		}
	}

    public void showNetworkTimeOutView(){
        // Emptying the held list makes showNoDataView's size check pass, so the no-data text
        // appears.
        if(list_bepaid!=null && list_bepaid.size()>0) {
            list_bepaid.clear();
        }
        showNoDataView();
        // The timeout toast asks the user to retry. It is skipped once the fragment has no
        // activity to supply a context.
        if(getActivity()==null)
            return;
        Utils.showToast(getContext(),"网络连接超时，请重试");
    }

    /**
     * Matches the timeout path, except the toast text comes from a string resource. That text is
     * read only while isAdded, because getResources needs an attached fragment.
     */
    public void showNetrokFailedView(){
        if(list_bepaid!=null && list_bepaid.size()>0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if(getActivity()==null)
            return;
        if(isAdded())
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
    }


    @Override
    public void rechargeSuccess() {
    }

    @Override
    public void xiaoHuSuccess() {
    }

    @Override
    public void withDrawalsSuccess() {
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }



}
