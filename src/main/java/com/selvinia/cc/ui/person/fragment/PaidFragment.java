/*
 * Lists bills already paid, mirroring BePaidFragment. It shows rows cached in the local database,
 * then requests paid bills from the server by user id only, with no student number. Responses are
 * cached under type 2. An empty successful response also clears that cache. The fragment registers
 * with BillManagerSubject for as long as it lives, and an orderPay notification refetches the
 * list. Tapping a row opens BillDetailActivity with be_paid set to false and expects no result.
 */
package com.selvinia.cc.ui.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.PaidAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.person.bill.BillDetailActivity;
import com.selvinia.cc.ui.person.bill.MyBillActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 功能：已缴费页面 <br>
 */
public class PaidFragment extends BaseFragment
        implements BillDataObserver{

    ListView listview_paid;

    PaidAdapter adapter;

    TextView nodata;

    @Override
    public void findViews() {

        nodata = (TextView) view.findViewById(R.id.nodata);

        listview_paid = (ListView) view.findViewById(R.id.listview_paid);
        // false puts the shared adapter in paid mode, the counterpart of BePaidFragment's true.
        adapter = new PaidAdapter(getActivity(), false);
        listview_paid.setAdapter(adapter);

    }

    @Override
    public void setListener() {

        BillManagerSubject.getInstance().registerDataSubject(this);

        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BillBean info = (BillBean) parent.getAdapter().getItem(position);
                if(info != null){
                    // Opened without a result code; paid bills need no follow-up from the detail
                    // screen.
                    startActivity(new Intent(PaidFragment.this.getActivity(),BillDetailActivity.class)
                            .putExtra("be_paid",false).putExtra("bill",info));
                }

            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resetDataList();
    }

    private void resetDataList(){
        List<BillBean> listBill = DBHelper.getPaidBills();
        // As in BePaidFragment, any non-null cached list is shown at once and getBills always runs
        // afterwards to refresh it.
        if(listBill != null && listBill.size() >= 0){
            nodata.setVisibility(View.GONE);
            adapter.setDataList(listBill);
            adapter.notifyDataSetChanged();
            if(getActivity() != null){
                ((MyBillActivity)getActivity()).scrollView(100);
            }
        }
        getBills();
    }


    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_be_paied, null);
    }

    /**
     * 获取已缴费账单
     */
    private void getBills(){
        // Only the user id is sent; the saved student number is not used for paid bills.
        QGHttpRequest.getInstance().getBills(getActivity(), XwgUtils.getUserCCID(getActivity()), new QGHttpHandler<BillListBean>(getActivity(),true) {
            @Override
            public void onNetWorkTimeOut() {
                if(getActivity() != null){
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(getString(R.string.str_paid_nodata));
                    Utils.showToast(getActivity(),"网络连接超时，请重试");
                }
            }

            @Override
            public void onNetWorkFailure() {
                if(getActivity() != null){
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(getString(R.string.str_paid_nodata));
                    Utils.showToast(getActivity(),getResources().getString(R.string.str_network_failed));
                }
            }

            @Override
            public void onGetDataSuccess(final BillListBean data) {

                if(getActivity() != null){
                    view.post(new Runnable() {
                        @Override
                        public void run() {

                            // Status 1 with bills replaces the list and the type-2 cache. Any
                            // other status only shows the nodata text and leaves the list and
                            // cache as they were.
                            if(data.status == 1){
                                if(data.bills != null && data.bills.size() > 0){
                                    nodata.setVisibility(View.GONE);
                                    adapter.setDataList(data.bills);
                                    adapter.notifyDataSetChanged();
                                    if(getActivity() != null){
                                        ((MyBillActivity)getActivity()).scrollView(300);
                                    }
                                    //清空table数据
                                    DataSupport.deleteAll(BillBean.class,"type=?","2");
                                    for (BillBean bill : data.bills) {
                                         bill.setType(2);
                                         bill.save();
                                    }
                                }else{
                                    // An empty successful response clears both the type-2 cache
                                    // and the adapter, so paid bills from an earlier response do
                                    // not linger. BePaidFragment instead keeps its cached rows in
                                    // this case.
                                    DataSupport.deleteAll(BillBean.class,"type=?","2");
                                    adapter.setDataList(new ArrayList<BillBean>());
                                    adapter.notifyDataSetChanged();
                                    nodata.setText(getString(R.string.str_paid_nodata));
                                    nodata.setVisibility(View.VISIBLE);
                                }
                            }else{
                                nodata.setText(getString(R.string.str_paid_nodata));
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void orderPay(String orderNo, int payProvider) {
        // A completed payment can add a paid bill, so the list is fetched again.
        getBills();
    }

    /**
     * 缴费明细
     */
    public void paidClick(){
        List<BillBean> listBill = DBHelper.getPaidBills();
        // Fetches only when the cached paid list is null or empty; otherwise the current list is
        // kept.
        if(listBill != null && listBill.size() == 0 || listBill == null){
            getBills();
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
    public void bankBillDeletaSuccess(com.selvinia.cc.bean.sql.BillBankBean bean) {
    }
}
