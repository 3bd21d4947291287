/*
 * Shows the submission records of one campaign, which arrives as a serialized extra, in a
 * pull-to-refresh list. Loading reads the database first. Rows cached for the campaign's cid are
 * shown at once and then refreshed from the network; if nothing is cached, the network is queried
 * straight away. Successful network results replace that cid's rows in LitePal. All results come
 * back through a weak-reference handler, whose message codes decide whether the list is filled,
 * the tip text is changed or the refresh spinner is stopped. Tapping a row whose submit value is 1
 * opens that submission's file detail.
 */
package com.selvinia.cc.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignSubmitRecBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignSubmitBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SubmitStateAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 推广提交列表
 */
public class SubmitStateList extends BaseActivity
{
	/**
	 * activityStart writes the campaign under this key and getIntentData reads it back.
	 */
	private static final String KEY_COMPAIGN_BEAN = "key_compaignbean";

	/**
	 * Codes handled by mHandle: HAS and DB carry a list of CompaignSubmitBean in obj, while NO,
	 * FAIL and TIMEOUT carry a tip string.
	 */
	private static final int WHAT_GETDATA_HAS = 0;
	private static final int WHAT_GETDATA_NO = 1;
	private static final int WHAT_GETDATA_FAIL = 2;
	private static final int WHAT_GETDATA_TIMEOUT = 3;
	private static final int WHAT_GETDATA_DB = 4;

	private CompaignBean bean;

	private PullToRefreshListView mListView;
	private SubmitStateAdapter mAdapter;
	private TextView tvTip;
	private LinearLayout ll;

	public static void activityStart(Context cxt, CompaignBean bean)
	{
		Intent intent = new Intent(cxt, SubmitStateList.class);
		intent.putExtra(KEY_COMPAIGN_BEAN, bean);
		cxt.startActivity(intent);
	}

	private void getIntentData()
	{
		bean = (CompaignBean) getIntent().getSerializableExtra(KEY_COMPAIGN_BEAN);
	}

	private WeakRefHandler mHandle = new WeakRefHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			List<CompaignSubmitBean> list;
			String message = "";
			switch (msg.what)
			{
				case WHAT_GETDATA_DB:
					tvTip.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);

					list = (List<CompaignSubmitBean>) msg.obj;
					mAdapter.setItems(list);

					// The cached rows stay on screen while this request runs; a successful reply
					// arrives as WHAT_GETDATA_HAS and replaces them.
					getDataFromNet(true);
					break;

				case WHAT_GETDATA_HAS:
					// Tells CompaignDetail that the submission count may have changed.
					sendBroadcast(new Intent().setAction(CompaignDetail.ACTION_UPDATE_SUBMITNUM));
					tvTip.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
					mListView.onRefreshComplete();
					list = (List<CompaignSubmitBean>) msg.obj;
					mAdapter.setItems(list);
					break;

				// The three failure codes share one branch. tvTip is hidden once any list is
				// shown, so after data is on screen a failed refresh keeps the old list and only
				// stops the spinner.
				case WHAT_GETDATA_NO:
					//未获取到数据
				case WHAT_GETDATA_FAIL:
					//失败了
				case WHAT_GETDATA_TIMEOUT:
					//超时了
					if (tvTip.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(message = (String) msg.obj))
					{
						tvTip.setText(message);
					}

					if (mListView.getVisibility() == View.VISIBLE)
					{
						mListView.onRefreshComplete();
					}
					break;
			}
		}
	};

	@Override
	protected View getCenterView()
	{
		return LayoutInflater.from(this).inflate(R.layout.activity_submit_state, null);
	}

	@Override
	protected void findViews()
	{
		changeCenterContent("提交列表");
		tvTip = (TextView) findViewById(R.id.tip);
		tvTip.setText("正在加载数据---");
		ll = (LinearLayout) findViewById(R.id.submitstae_ll);
		mListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);

		mAdapter = new SubmitStateAdapter(this);
		mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void setListener()
	{
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}
		});
		tvTip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the tip text retries the load, for example after a failure message has
				// been shown there.
				refresh();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item is read from the parent's adapter rather than mAdapter, so the position
				// also counts any header the list adds.
				CompaignSubmitBean item = (CompaignSubmitBean) parent.getAdapter().getItem(position);
				// Rows whose submit value is anything other than 1 ignore the tap.
				if (item != null && item.getSubmit() == 1)
				{
					CompaignSubmitFileDetailActivity.activityStart(SubmitStateList.this,bean, item);
				}
			}
		});
	}

	private void refresh()
	{
		// A refresh the user starts passes false for isNeedLoading, while the loads started from
		// initData and the cached-data path pass true.
		getDataFromNet(false);
	}

	@Override
	protected void initData()
	{
		getIntentData();
		// Without a campaign id there is nothing to query, so the activity closes.
		if (bean == null || TextUtils.isEmpty(bean.getCid()))
		{
			this.finish();
		}
		else
		{
			getDataFromDB();
		}
	}

	private void getDataFromDB()
	{
		// Sorting by submit desc puts rows with a higher submit value, such as 1, above rows with
		// 0.
		List<CompaignSubmitBean> list = LitePal.where("cid  = ? ", bean.getCid())
				.order("submit desc")
				.find(CompaignSubmitBean.class);
		if (list != null && list.size() > 0)
		{
			Message.obtain(mHandle, WHAT_GETDATA_DB, list).sendToTarget();
		}
		else
		{
			//DB中没有数据  从网络中获取数据
			getDataFromNet(true);
		}
	}

	private void getDataFromNet(boolean isNeedLoading)
	{
		QGHttpRequest.getInstance().getSubmitList(this, XwgUtils.getUserUUID(this), bean.getOid(), bean.getCid(),
				new QGHttpHandler<CompaignSubmitRecBean>(this, isNeedLoading){
			@Override
			public void onGetDataSuccess(CompaignSubmitRecBean data) {
				String message = "";
				if (!TextUtils.isEmpty(data.message)) {
					message = data.message;
					DebugUtils.error("getSubmitList url post", "message : " + message);
				}
				// A status of 1 means success; any other status is reported as a failure carrying
				// the server's message, which may be empty.
				if (data.status == 1) {
					//获取数据成功
					if (data.list != null && data.list.size() > 0) {
						//有数据
						mHandle.post(new Runnable() {
							@Override
							public void run() {
								manageData(data.list);
							}
						});
					} else {
						//无数据
						mHandle.post(new Runnable() {
							@Override
							public void run() {
								// A successful reply with no rows clears this cid's cached records
								// and empties the list, so old submissions are not shown again.
								String[] args = {"cid = ?", bean.getCid()};
								LitePal.deleteAll(CompaignSubmitBean.class, args);
								mAdapter.setItems(new ArrayList<CompaignSubmitBean>());
							}
						});
						// The clearing runnable and this message go into the same handler queue in
						// this order, so the list is emptied before the tip is updated.
						Message.obtain(mHandle, WHAT_GETDATA_NO, "暂无数据").sendToTarget();
					}
				} else {
					//返回异常
					Message.obtain(mHandle, WHAT_GETDATA_FAIL, message).sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				Message.obtain(mHandle, WHAT_GETDATA_FAIL, "网络连接失败").sendToTarget();
			}

			@Override
			public void onNetWorkTimeOut() {
				Message.obtain(mHandle, WHAT_GETDATA_TIMEOUT, "网络连接超时").sendToTarget();
			}
		});

	}

	/**
	 * Replaces every stored row for this cid with the fetched list. For example, if 3 records are
	 * fetched, the old rows are deleted and the 3 new ones are saved and shown.
	 */
	private void manageData(List<CompaignSubmitBean> list)
	{
		String[] args = {"cid = ?", bean.getCid()};
		LitePal.deleteAll(CompaignSubmitBean.class, args);

		for (int i = 0; i < list.size(); i++)
		{
			// Each record gets the campaign's cid so that the cid query in getDataFromDB finds it
			// later.
			list.get(i).setCid(bean.getCid());
		}
		LitePal.saveAll(list);
		Message.obtain(mHandle, WHAT_GETDATA_HAS, list).sendToTarget();
	}

}
