/*
 * Lists the bills still to pay. It first shows the rows cached in the local database under type 1,
 * then requests fresh bills from the server with the user id and the saved student number. A
 * successful non-empty response replaces both the list and the cached rows. The fragment registers
 * with BillManagerSubject in setListener and unregisters in onDestroy; an orderPay notification
 * triggers a refetch. Tapping a row opens BillDetailActivity for a result with be_paid set to
 * true.
 */
package com.selvinia.cc.ui.person.fragment;

import android.app.Activity;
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
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 功能：待缴费页面 <br>
 */
public class BePaidFragment extends BaseFragment implements
		BillDataObserver{

	ListView listview_paid;

	PaidAdapter adapter;

	TextView nodata;
	/**
	 * 支付
	 */
	public static final int PAY_CODE = 1000;

	@Override
	public void findViews() {
		nodata = (TextView) view.findViewById(R.id.nodata);

		listview_paid = (ListView) view.findViewById(R.id.listview_paid);
		// The second argument is true here and false in PaidFragment, so one adapter class serves
		// both tabs.
		adapter = new PaidAdapter(getActivity(),true);
		listview_paid.setAdapter(adapter);
	}

	@Override
	public void setListener() {

		// Registration is paired with unregisterDataSubject in onDestroy; while registered,
		// orderPay events reach this fragment.
		BillManagerSubject.getInstance().registerDataSubject(this);

        listview_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BillBean info = (BillBean) parent.getAdapter().getItem(position);
                if(info != null){
                    startActivityForResult(new Intent(BePaidFragment.this.getActivity(),BillDetailActivity.class)
                            .putExtra("be_paid",true).putExtra("bill",info),PAY_CODE);
                }

            }
        });
	}

	@Override
	public void initData(Bundle savedInstanceState) {
        resetDataList();
	}

	private void resetDataList(){
        List<BillBean> listBill = DBHelper.getObligations();
        // Any non-null cached list, even an empty one, is shown straight away with nodata hidden.
        // The server request below always follows, so the cache only fills the screen until the
        // response arrives.
        if(listBill != null && listBill.size() >= 0){
            nodata.setVisibility(View.GONE);
            adapter.setDataList(listBill);
            adapter.notifyDataSetChanged();
            if(getActivity() != null){
                ((MyBillActivity)getActivity()).scrollView(100);
            }
        }
        getObligations();
    }

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_be_paied, null);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case PAY_CODE://支付

					break;

			}
		}
	}


	/**
	 * 获取待缴费账单
	 */
	public void getObligations(){

        // This value is the student number saved by SearchBillActivity under the same key.
        String strStudentNumber = SharePrefrenceUtil.instance(getActivity()).getString("student_number");

		QGHttpRequest.getInstance().getObligations(getActivity(), XwgUtils.getUserCCID(getActivity()),strStudentNumber, new QGHttpHandler<BillListBean>(getActivity(),true) {
			@Override
			public void onNetWorkTimeOut() {
				// Each network callback first checks getActivity(), so the UI is left alone if the
				// fragment is no longer attached when the response arrives.
				if(getActivity() != null){
                    nodata.setText(getString(R.string.str_be_paid_nodata));
                    nodata.setVisibility(View.VISIBLE);
                    Utils.showToast(getActivity(),"网络连接超时，请重试");
				}
			}

			@Override
			public void onNetWorkFailure() {
				if (getActivity() != null) {
					nodata.setText(getString(R.string.str_be_paid_nodata));
					nodata.setVisibility(View.VISIBLE);
					Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
				}
			}

			@Override
			public void onGetDataSuccess(final BillListBean data) {
                if(getActivity() != null){
                    // The update is posted to the root view's queue so it runs on the UI thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if(data != null){
                                // Only status 1 with at least one bill updates the list and the
                                // cache. An empty or non-1 response shows the nodata text and
                                // hides the list, but leaves the cached type-1 rows in the
                                // database.
                                if(data.status == 1){
                                    if(data.bills != null && data.bills.size() > 0){
                                        nodata.setVisibility(View.GONE);
                                        adapter.setDataList(data.bills);
                                        adapter.notifyDataSetChanged();
                                        if(getActivity() != null){
                                            ((MyBillActivity)getActivity()).scrollView(300);
                                        }
                                        //清空table数据
                                        DataSupport.deleteAll(BillBean.class,"type=?","1");
                                        for (BillBean bill : data.bills) {
                                            bill.setType(1);
                                            bill.save();
                                        }
                                        listview_paid.setVisibility(View.VISIBLE);
                                    }else{
                                        nodata.setText(getString(R.string.str_be_paid_nodata));
                                        nodata.setVisibility(View.VISIBLE);
                                        listview_paid.setVisibility(View.GONE);
                                    }
                                }else{
                                    nodata.setText(getString(R.string.str_be_paid_nodata));
                                    nodata.setVisibility(View.VISIBLE);
                                    listview_paid.setVisibility(View.GONE);
                                }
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
		// After an order is paid, the pending list is requested again.
		getObligations();
	}

	/**
	 * 待缴费
	 */
	public void bePaidClick(){
        List<BillBean> listBill = DBHelper.getObligations();
        // Since && binds tighter than ||, this reads (non-null and empty) or null, so a fetch
        // happens only when nothing is cached.
        if(listBill != null && listBill.size() == 0 || listBill == null){
            getObligations();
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
