/*
 * Lists refunded bank bills, or a "no refund" text when the current list is empty. Callers feed
 * lists to showDataView, which decides whether to adopt them and updates the adapter. Tapping a
 * row opens the bill detail screen for a result with a refunded flag and request code 1001. On
 * network timeout or failure the list is cleared, the empty text is shown and a toast is raised.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListAdapter;
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillDetailTeacherNewActivity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WxAliBsRefundedTeacherFragment extends BaseFragment {
    ListView listview_paid;

    TjBillListAdapter adapter;
    /**
     * Starts empty and may be replaced by the caller's list reference in showDataView, so clearing
     * it on network errors clears that caller's list as well.
     */
    List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
    TextView nodata;

    public void findViews() {
        nodata = (TextView) (view.findViewById(R.id.nodata));
        listview_paid = (ListView) (view.findViewById(R.id.listview_paid));
        adapter = new TjBillListAdapter(getActivity(), 3);
        listview_paid.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Adapter adapter = adapterView.getAdapter();
                // The bill comes from the view's own adapter, and a null bill opens nothing.
                BillBankBean bill = (BillBankBean) adapter.getItem(position);
                if (null != bill) {
                    // 1001 is the request code for this fragment's detail screen.
                    startActivityForResult(new Intent(getActivity(), BillDetailTeacherNewActivity.class).putExtra("refunded", true).putExtra("bill", bill), 1001);

                }

            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Renders the initially empty list, so the fragment opens on the no-refund text.
        resetDataList();
    }

    private void resetDataList() {
        showDataView(list_paid,true);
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
        List<BillBankBean> list = DBHelper.getBills();
        if (list != null) {
            list.size();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void showNoDataView() {
        // Returns early when detached, because the string lookup below needs an attached activity.
        if (getActivity() == null) {
            return;
        }
        if (list_paid != null) {
            if (list_paid.size() == 0 && isAdded()) {

                nodata.setText(getString(R.string.str_refunded_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With refresh true the passed list always replaces the field; with refresh false it is
     * adopted only while the field is empty. Either way a non-empty field routes the passed list
     * to the adapter.
     */
    public void showDataView(List<BillBankBean> list_bepaiding, boolean refresh) {
        if (!refresh) {
            if (list_paid != null && list_paid.size() == 0) {
                list_paid = list_bepaiding;
            }
        } else {
            list_paid = list_bepaiding;
        }
        if (listview_paid != null && (list_paid != null && list_paid.size() > 0)) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(list_bepaiding, refresh);
            adapter.notifyDataSetChanged();
        } else {
            // A refresh that brings an empty, non-null list still hands it to the adapter with
            // refresh true before the no-data text is shown.
            if (refresh && list_bepaiding != null && adapter != null) {
                adapter.addDataList(list_bepaiding, true);
                adapter.notifyDataSetChanged();
            }
            showNoDataView();
        }
        // Only a refresh inside MyBillTeacherNewActivity asks the host to scroll, with a 300 ms
        // argument.
        if (getActivity() != null && getActivity() instanceof MyBillTeacherNewActivity && refresh) {
            ((MyBillTeacherNewActivity) getActivity()).scrollView(300L);
        }
    }

    public void showNetworkTimeOutView() {
        if (list_paid != null && list_paid.size() > 0) {
            // Emptying the list lets showNoDataView see size 0 and show the empty text.
            list_paid.clear();
        }
        showNoDataView();
        if (getActivity() == null) {
            return;
        }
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
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }
}
