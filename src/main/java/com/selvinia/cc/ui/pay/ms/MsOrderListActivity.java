/*
 * Shows the account's recharge and withdrawal records one page at a time. initData loads the
 * verified bound-card record from the local database, turns it into a BankBean and requests page
 * 1. The scroll listener asks for the next page once the user stops at the last row and fewer rows
 * are loaded than the server's total. Each successful page is appended to list and pushed to the
 * adapter, while failures lower beginNumber so the same page is requested again. beginNumber,
 * total and list are shared between the scroll listener and the request callbacks.
 */
package com.selvinia.cc.ui.pay.ms;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MEEAcnoTrsJnlQueryBean;
import com.selvinia.cc.bean.MEEAcnoTrsJnlQueryListResult;
import com.selvinia.cc.bean.MEEAcnoTrsJnlQueryResult;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.MsBillOrderAdapter;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsOrderListActivity extends BaseActivity {


	private MsBillOrderAdapter adapter;
	private TextView nodata;
	private List<MEEAcnoTrsJnlQueryResult> list = new ArrayList<MEEAcnoTrsJnlQueryResult>();
	private ListView listview;
	/**
	 * Number of the last requested page. It is raised before each request, so the first call sends
	 * "1", and lowered again on network failure, timeout or a server error so the same page is
	 * asked for next time.
	 */
	private int beginNumber;
	/**
	 * Set from TotalCount on each successful page. While it is still 0 the scroll check
	 * adapter.getCount() < total fails, so no further page is requested before the first answer
	 * arrives.
	 */
	private int total;//当前账号充值和提现总记录数
	//判断是否在从数据库获取数据
	private boolean isGetDBcomplete = false;
	private BankBean bankBean;
	private BankCardResultBean resultBean;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_ms_order_list, null);
	}

	@Override
	protected void findViews() {
		nodata = (TextView) findViewById(R.id.nodata);
		listview=(ListView)findViewById(R.id.listview);
		adapter=new MsBillOrderAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastVisibleIndex;// 最后一个可见条目
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				DebugUtils.error("===lastVisibleIndex111==" + lastVisibleIndex);
				// Example: total 42, 20 rows loaded, rows 12 to 19 on screen give lastVisibleIndex
				// 20. When scrolling stops, 20 equals the adapter count and is below 42, so page 2
				// is requested.
				if (!isGetDBcomplete) {
					// 得到listview最大的可见item
					// 当最后一个可见的条目是true 同时listview 显示的不是最后一条且已经不再向下滑动的时候
					if (SCROLL_STATE_IDLE == scrollState
							&& lastVisibleIndex == adapter.getCount()
							&& adapter.getCount() < total) {
						msMEEAcnoTrsJnlQuery();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// One past the index of the last visible row, so it equals the adapter count
				// exactly when the final row is on screen.
				lastVisibleIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent("查询");
		// If no verified bound record is found, nothing is requested and neither the list nor the
		// no-data text is shown.
		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
		if (null != resultBean) {
			bankBean = BankUtil.getBankBean(resultBean);
			msMEEAcnoTrsJnlQuery();
		}
	}
	public void showNoDataView() {
		listview.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
		nodata.setText("暂无充值和提现记录");
	}

	/**
	 * Falls back to the no-data text when list is empty, so callers can use it after any response,
	 * successful or not.
	 */
	public void showDataView() {
		if (null != list && list.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
	}
	/**
	 * 获取账户充值和提现记录
	 */
	private void msMEEAcnoTrsJnlQuery() {
		// Without an account there is nothing to query, and returning before the increment keeps
		// the page counter unchanged.
		if (null == bankBean) {
			return;
		}
		beginNumber++;
		String sch_ids = XwgcApplication.getInstance().sch_id;
		Gson gson = new Gson();
		MEEAcnoTrsJnlQueryBean div = new MEEAcnoTrsJnlQueryBean();
		div.EProtocolAcNo = bankBean.EProtocolAcNo;
		div.BeginDate = DateUtil.getStartTime();
		div.EndDate = DateUtil.getEndTime();
		// The page number goes out as a string inside the JSON body, together with the account
		// number and the date range from DateUtil.
		div.BeginNumber = beginNumber + "";
		String object = gson.toJson(div);
		QGHttpRequest.getInstance().msMEEAcnoTrsJnlQuery(this, sch_ids, object,
				new QGHttpHandler<MEEAcnoTrsJnlQueryListResult>(this,true) {
					@Override
					public void onGetDataSuccess(
							MEEAcnoTrsJnlQueryListResult result) {
						if (null != result && result.code.equals("DS00000")) {
							total = result.TotalCount;
							// Pages accumulate: each result is appended, so the adapter receives
							// every row loaded so far, not just the newest page.
							list.addAll(result.List);
							adapter.setDataList(list);
							adapter.notifyDataSetChanged();
							showDataView();
						} else if (null != result && result.code.equals("511")) {
							beginNumber--;
							baseHandler.obtainMessage(100014, "服务不可用")
									.sendToTarget();
						} else if (null != result
								&& !StringUtil.isEmpty(result.message)) {
							beginNumber--;
							baseHandler.obtainMessage(100014, result.message)
									.sendToTarget();
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(
								getApplicationContext(),
								getResources().getString(
										R.string.str_network_failed));
						beginNumber--;
						// Shows whatever rows were already loaded, or the no-data text when the
						// list is still empty.
						showDataView();
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						beginNumber--;
						showDataView();
					}
				});
	}
}
