package com.selvinia.cc.ui.pay.bjns_teacher_new;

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

/**
 * 待缴账单列表----教师
 */
public class BePaidTeacherFragment extends BaseFragment implements BillDataObserver {

    List<BillBankBean> list_bepaid = new ArrayList<>();

    TjBillListAdapter adapter;

    ListView listview_paid;
    TextView nodata;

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
                BillBankBean bill = (BillBankBean) parent.getAdapter().getItem(position);
                if (bill != null) {
                    startActivityForResult(new Intent(getActivity(), BillDetailTeacherNewActivity.class).putExtra("be_paid", true).putExtra("bill", bill), 1001);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }

    private void resetDataList() {
        showDataView(list_bepaid, true);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }

    private void showNoDataView() {
        if (list_bepaid != null && list_bepaid.size() == 0 && isAdded()) {
            nodata.setText(getString(R.string.str_be_paid_nodata));
            nodata.setVisibility(View.VISIBLE);
            listview_paid.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据列表
     */
    public void showDataView(List<BillBankBean> list_bepaid, boolean isRefresh) {
        if (!isRefresh) {
            if (this.list_bepaid != null && this.list_bepaid.size() == 0) {
                this.list_bepaid = list_bepaid;
            }
        } else {
            this.list_bepaid = list_bepaid;
        }
        if (listview_paid != null && this.list_bepaid != null && this.list_bepaid.size() > 0) {
            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataList(list_bepaid, isRefresh);
            adapter.notifyDataSetChanged();
        } else {
            showNoDataView();
        }
        if (getActivity() != null && getActivity() instanceof MyBillTeacherNewActivity && isRefresh) {
            ((MyBillTeacherNewActivity) getActivity()).scrollView(300L);
        }
    }

    public void showNetworkTimeOutView() {
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if (getActivity() == null) {
            return;
        }
        Utils.showToast(getContext(), "网络连接超时，请重试");
    }

    public void showNetrokFailedView() {
        if (list_bepaid != null && list_bepaid.size() > 0) {
            list_bepaid.clear();
        }
        showNoDataView();
        if (getActivity() == null) {
            return;
        }
        if (isAdded()) {
            Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
        }
    }

    @Override
    public void orderPay(String orderNumber, int payType) {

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
    public void xiaoHuSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bill) {

    }
}
