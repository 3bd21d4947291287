/*
 * Shows the bills still to be paid in a list backed by TjBillListAdapter, with a text view that
 * replaces the list when there is nothing to show. Results arrive through the public showDataView,
 * and network errors arrive through showNetworkTimeOutView or showNetrokFailedView. All three
 * share list_bepaid, and its size decides between the list and the empty message. Tapping a row
 * opens TjBillDetailActivity for a result under PAY_CODE.
 */
package com.selvinia.cc.ui.pay.tjns;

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

public class TjBePaidFragment extends BaseFragment implements BillDataObserver {

    TextView nodata;
    ListView listview_paid;
    TjBillListAdapter adapter;
    /**
     * Holds the list object last accepted by showDataView, not a copy; only its size picks list or
     * no-data view, and the error methods clear that same object in place.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();

    /**
     * Request code for the detail screen; onActivityResult only forwards to super, so the returned
     * result is not read here.
     */
    public static final int PAY_CODE =1000;

    @Override
    public void findViews() {
        // Both ids must exist in fragment_be_paied, the layout that getFramentLayout inflates.
        nodata =(TextView)view.findViewById(R.id.nodata);
        listview_paid =(ListView)view.findViewById(R.id.listview_paid);
        adapter= new TjBillListAdapter(getActivity());
        listview_paid.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Uses listview_paid from findViews, so findViews has to run first.
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Takes the row through the adapter bound to the list view rather than from
                // list_bepaid.
                BillBankBean cc_billitemNewsModel = (BillBankBean) adapterView.getAdapter().getItem(i);
                if(cc_billitemNewsModel !=null){
                    // The detail screen gets be_paid true here, while TjPaidFragment sends false;
                    // bill carries the tapped bean.
                    startActivityForResult(new Intent(getActivity(), TjBillDetailActivity.class).putExtra("be_paid",true).putExtra(
                            "bill", cc_billitemNewsModel), PAY_CODE);


                }

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // With list_bepaid still its initial empty list, this true load keeps it, finds size 0 and
        // shows the be-paid empty message.
        resetDataList();
    }


    private void resetDataList() {
        showDataView(list_bepaid,true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }


    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBillBean) {

    }

    @Override
    public void orderPay(String order_no, int payType) {

    }

    @Override
    public void xiaoHuSuccess() {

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
    public void unBankSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void bePaidClick(){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showNoDataView() {
        // Acts only on a non-null empty list and an added fragment, since getString needs the
        // fragment attached; a null list leaves the views as they were.
        if (list_bepaid != null && list_bepaid.size() == 0 &&isAdded()) {
            nodata.setText(getString(R.string.str_be_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    /**
     * When loadType is true, the held list is replaced by the new one. When it is false, the new
     * list is taken only while the held one is empty. In both cases the adapter receives
     * billResultModel with the same flag. A null or empty result falls through to the no-data
     * view. A null list on a true load leaves list_bepaid empty, so showNoDataView shows the
     * empty message. Only a true load scrolls the host TjBillListActivity by 300.
     */
    public void showDataView(List<BillBankBean> billResultModel,boolean loadType) {

        // Example: with 2 bills held, a false load of 3 leaves list_bepaid at the 2, so the list
        // branch runs and the adapter still receives the 3 with false.
        if (!loadType) {
            if (list_bepaid != null && list_bepaid.size() == 0) {
                list_bepaid = billResultModel;
            }
        } else {
            list_bepaid = billResultModel != null ? billResultModel : new ArrayList<BillBankBean>();
        }

        // The size test is on the held list, not on billResultModel, so a false load with an empty
        // result still takes this branch when earlier bills are held.
        if (listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(billResultModel,loadType);
            adapter.notifyDataSetChanged();
        } else {
            showNoDataView();
        }
        if(getActivity() !=null && getActivity() instanceof TjBillListActivity && loadType){
            ((TjBillListActivity)getActivity()).scrollView(300);
        }


    }

    public void showNetworkTimeOutView() {
        // Empties the held object in place so showNoDataView, which needs size 0, swaps the list
        // for the empty message; a null list is left as is.
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        // The toast is shown only with an activity attached, and its text is a fixed string rather
        // than a resource.
        if (getActivity() == null)
            return;
        Utils.showToast(getContext(), "网络连接超时，请重试");

    }

    public void showNetrokFailedView() {
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if (getActivity() == null)
            return;
        // getResources needs the fragment attached, so a non-null activity alone is not taken as
        // enough here.
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }

    }
}
