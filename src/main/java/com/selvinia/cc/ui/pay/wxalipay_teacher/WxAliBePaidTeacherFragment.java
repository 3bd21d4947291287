/*
 * Shows a teacher's paid bills as a list, with a text message shown instead when there are none.
 * Bill data comes from outside through showDataView, which stores the list, fills the adapter and,
 * when it replaces data, asks the host bill activity to scroll. initData only redraws whatever
 * list is already held. Tapping a row opens the bill detail screen marked as paid. The network
 * failure methods empty the held list, show the message and toast an error; the bill observer
 * callbacks here do nothing.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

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

//已支付
public class WxAliBePaidTeacherFragment extends BaseFragment implements BillDataObserver {
    TextView nodata;
    ListView listview_paid;
    /**
     * Starts empty, but once showDataView stores a list, this field holds the caller's own list
     * object, not a copy.
     */
    List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's bill is read back from the adapter; a null bill opens nothing.
                BillBankBean bean = (BillBankBean) adapterView.getAdapter().getItem(i);
                // Request code 1001 goes to onActivityResult, which only hands it to the
                // superclass.
                if (bean != null)
                    startActivityForResult(new Intent(getActivity(), WxAliBillDetailTeacherNew2Activity.class).putExtra("be_paid", true).putExtra("bill", bean), 1001);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }

    private void resetDataList() {
        // Passing the held list with the update flag stores the same list again, so this only
        // refreshes the views.
        showDataView(list_bepaid, true);

    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }

    public void bePaidClick() {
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

        // Nothing changes unless the list is empty rather than null and the fragment is attached,
        // since getString needs a host.
        if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
            nodata.setText(getString(R.string.str_be_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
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
    public void bindBankSuccess() {
    }

    @Override
    public void unBankSuccess() {
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bankListBean) {
    }

    @Override
    public void orderPay(String orderId, int money) {
    }


    public void showDataView(List<BillBankBean> data, boolean isUpDate) {
        // Without the update flag, incoming data is kept only if nothing is held yet; for example,
        // holding three bills and receiving five leaves the three stored.
        if (!isUpDate) {
            if (list_bepaid != null && list_bepaid.size() == 0) {
                list_bepaid = data;
            }
        } else {
            list_bepaid = data;
        }
        if (listview_paid != null && list_bepaid != null && list_bepaid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // The adapter gets the incoming data, not the stored field, together with the same
            // update flag.
            adapter.addDataList(data, isUpDate);
            adapter.notifyDataSetChanged();
        } else {
            // A null list also lands here, but then showNoDataView leaves the views as they are.
            showNoDataView();
        }
        // Only an update scrolls the host, and only when the host is the teacher bill activity.
        if (getActivity() != null && getActivity() instanceof WxAliMyBillTeacherNewActivity) {
            if (isUpDate) {
                ((WxAliMyBillTeacherNewActivity) getActivity()).scrollView(300L);
            }
        }
    }

    public void showNetworkTimeOutView() {
        // This empties the list object held here, which is also the one the caller passed to
        // showDataView.
        if (list_bepaid != null && list_bepaid.size() > 0)
            list_bepaid.clear();
        showNoDataView();
        // A detached fragment still updates its views but shows no toast.
        if (getActivity() == null) return;
        Utils.showToast(this.getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if (list_bepaid != null && list_bepaid.size() > 0)
            list_bepaid.clear();
        showNoDataView();
        if (getActivity() == null) return;
        if (isAdded())
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
    }


}
