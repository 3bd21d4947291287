/*
 * Shows a teacher's bills in a ListView, or a "no data" text when the current list is empty.
 * initData reads the role from the fragment arguments and renders the starting empty list. After
 * that, callers pass new lists to showDataView, which decides whether to adopt them and pushes the
 * passed list into the adapter. Tapping a row opens the bill detail screen for a result, carrying
 * the bill, the role and a be_paid flag. On network timeout or failure the list is cleared, the
 * empty view is shown and a toast is raised.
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
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.TjBillListTeacherNew2Adapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillDetailTeacherCheckNewActivity;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WxAliBillTeacherNewFragment extends BaseFragment implements BillDataObserver {
    /**
     * Request code given to startActivityForResult, so the detail screen's result can be matched
     * in onActivityResult.
     */
    public static final int PAY_CODE = 1000;
    ListView listview_paid;
    TjBillListTeacherNew2Adapter adapter;
    /**
     * Starts empty, but showDataView can swap in the caller's list reference, so the clear() in
     * the network-error methods then empties the caller's list too.
     */
    List<BillTeacherBean> list_bepaid = new ArrayList<BillTeacherBean>();
    TextView nodata;
    RoleInfo roleInfo;

    @Override
    public void findViews() {
        nodata = (TextView) (view.findViewById(R.id.nodata));
        listview_paid = (ListView) (view.findViewById(R.id.listview_paid));
        adapter = new TjBillListTeacherNew2Adapter(getActivity());
        listview_paid.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Adapter adapter = adapterView.getAdapter();
                // The item comes from the view's own adapter, and a null item opens nothing.
                BillTeacherBean billteacherBean = (BillTeacherBean) adapter.getItem(position);
                if (null != billteacherBean) {
                    startActivityForResult(new Intent(getActivity(), BillDetailTeacherCheckNewActivity.class).putExtra("be_paid", true).putExtra("bill", billteacherBean).putExtra("KEY_ROLE", roleInfo), PAY_CODE);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expects the arguments bundle to be set; if the key is absent, roleInfo stays null and a
        // null role extra is forwarded on click.
        roleInfo = (RoleInfo) getArguments().getSerializable("KEY_ROLE");
        // Renders the still-empty list, so the fragment starts on the no-data text until a caller
        // supplies bills.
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


    public void bePaidClick() {

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void showNoDataView() {
        if (list_bepaid != null) {
            // isAdded() guards getString(), which needs the fragment to be attached to an
            // activity.
            if (list_bepaid.size() == 0 && isAdded()) {
                nodata.setText(getString(R.string.str_bill_nodata));
                nodata.setVisibility(View.VISIBLE);
                listview_paid.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With refresh true the passed list always replaces the field; with refresh false it is
     * adopted only while the field is empty, e.g. a field holding 3 bills ignores a 5-bill list,
     * yet the adapter still receives those 5 with refresh false. A null list with refresh true
     * sets the field to null, and showNoDataView then changes nothing.
     */
    public void showDataView(List<BillTeacherBean> list_be_pay, boolean refresh) {
        if (!refresh) {
            if (list_bepaid != null && list_bepaid.size() == 0) {
                list_bepaid = list_be_pay;
            }
        } else {
            list_bepaid = list_be_pay;
        }
        // listview_paid is null until findViews runs, so an early call falls through to the
        // no-data path.
        if (listview_paid != null && (list_bepaid != null && list_bepaid.size() > 0)) {

            listview_paid.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // The adapter gets the argument, not the field, which can differ in the refresh-false
            // case.
            adapter.addDataList(list_be_pay, refresh);
            adapter.notifyDataSetChanged();

        } else {
            showNoDataView();
        }
        // Only a refresh hosted by TjBillListActivity asks the host to scroll, with a 300 ms
        // argument.
        if (getActivity() != null && getActivity() instanceof TjBillListActivity && refresh) {
            ((TjBillListActivity) getActivity()).scrollView(300L);
        }
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBank) {
    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    public void showNetworkTimeOutView() {
        if (list_bepaid != null && list_bepaid.size() > 0) {
            // Clearing first lets showNoDataView see size 0 and swap to the empty text.
            list_bepaid.clear();
        }
        showNoDataView();
        // The toast needs a context, so a detached fragment stops after updating its views.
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
    public void orderPay(String oid, int type) {

    }
}
