/*
 * Shows the receipt list for one announcement passed in the launching intent, first from the local
 * LitePal cache and then from the server. initData reads the announcement and queries its cached
 * rows. If there are cached rows, they go out as WHAT_GETDATA_DB, which fills the adapter and then
 * starts a network fetch; if there are none, the fetch runs directly with a progress dialog. A
 * successful fetch with rows replaces the cache in manageData and posts WHAT_GETDATA_HAS, while
 * empty, failed or timed-out fetches post a tip string. All view changes happen in mHandle's
 * handleMessage or in runnables posted to it.
 */
package com.selvinia.cc.ui.notice.bannounce;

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
import com.selvinia.cc.bean.AnnounceReceiptSubmitListBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AnnounceSubmitStateAdapter;
import com.selvinia.cc.ui.compaign.CompaignDetail;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * 告知书回执情况：查看回执详情
 *
 */
public class AnnounceSubmitStateListActivity extends BaseActivity {

    /**
     * Container that is made visible as soon as any rows are shown, whether they come from the
     * cache or from the network.
     */
    private LinearLayout submitStateLayout;

	private PullToRefreshListView mListView;
	/**
	 * Loading and error tip; tapping it retries. Its visibility also decides whether later error
	 * messages may change its text.
	 */
	private TextView tvTip;

    private AnnounceSubmitStateAdapter mAdapter;

	/**
	 * Message codes for mHandle: for HAS and DB, msg.obj is a list of rows; for NO, FAIL and
	 * TIMEOUT, it is a tip string.
	 */
	private static final int WHAT_GETDATA_FAIL = 2;
	private static final int WHAT_GETDATA_NO = 1;
	private static final int WHAT_GETDATA_HAS = 0;
	private static final int WHAT_GETDATA_TIMEOUT = 3;
	private static final int WHAT_GETDATA_DB = 4;

    private static final String KEY_COMPAIGN_BEAN = "key_compaignbean";

    private BannounceBean bean;

    /**
     * The bean is stored under the extra key "bannounce", which is the key getIntentData reads
     * back with getSerializableExtra.
     */
    public static void activityStart(Context cx, BannounceBean bean){

        Intent intent = new Intent(cx, AnnounceSubmitStateListActivity.class);
        intent.putExtra("bannounce", bean);
        cx.startActivity(intent);
    }

    private void getIntentData(){

        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
    }

    @Override
    protected View getCenterView() {

        return LayoutInflater.from(this).inflate(R.layout.activity_announce_submit_state_list, null);
    }

    @Override
    protected void findViews() {

        changeLeftContent("回执列表");

        tvTip = (TextView) findViewById(R.id.tip);
        tvTip.setText("正在加载数据---");
        submitStateLayout = (LinearLayout) findViewById(R.id.submitstae_ll);
        mListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mAdapter = new AnnounceSubmitStateAdapter(this);
        mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
        mListView.setAdapter(mAdapter);

        // Only pulling from the start is enabled, so onPullDownToRefresh is the refresh path that
        // fires and onPullUpToRefresh stays empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void setListener() {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

		tvTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refresh();
            }
        });

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only rows whose receipt value is 1 open the file detail screen, which receives
                // both the announcement and the tapped row.
                Object tag = parent.getAdapter().getItem(position);
                if(tag != null){

                    AnnounceReceiptSubmitBean bean = (AnnounceReceiptSubmitBean)tag;
                    if(bean.getReceipt() == 1){

                        AnnounceSubmitFileDetailActivity.activityStart(AnnounceSubmitStateListActivity.this, AnnounceSubmitStateListActivity.this.bean, bean);
                    }
                }
            }
        });
	}

    /**
     * Manual refreshes run without a progress dialog, because the list or the tip is already on
     * screen.
     */
    private void refresh(){

        getDataFromNet(false);
    }

	@Override
	protected void initData() {

		getIntentData();

        // Without an announcement or its id there is nothing to query, so the activity closes.
        if(bean != null && !TextUtils.isEmpty(bean.getBannounce_id())) {

            getDataFromDB();
        }else{

            finish();
        }
	}

    private void getDataFromDB(){

        // Sorting by receipt in descending order puts rows with receipt 1 ahead of rows with 0.
        List<AnnounceReceiptSubmitBean> beans = LitePal.where("bannounce_id  = ? ", bean.getBannounce_id()).order("receipt desc").find(AnnounceReceiptSubmitBean.class);

        if(beans != null && beans.size() > 0){

            Message.obtain(mHandle, WHAT_GETDATA_DB, beans).sendToTarget();

        }else{

            // When the cache is empty the fetch shows a dialog, because there is nothing to
            // display yet.
            getDataFromNet(true);
        }
    }

    private void getDataFromNet(final boolean isShowDlg){

        // Requests the receipts of this announcement for the current user's UUID, with 0 as the
        // third argument; the handler shows a dialog only when isShowDlg is true.
        QGHttpRequest.getInstance().getAnnounceReceiptlis(this, XwgUtils.getUserUUID(this), 0, bean.getBannounce_id(), new QGHttpHandler<AnnounceReceiptSubmitListBean>(this, isShowDlg) {

            @Override
            public void onGetDataSuccess(final AnnounceReceiptSubmitListBean data) {

                // The server message is logged when present and is used as the tip only when
                // status is not 1.
                String tip = "";
                if (!TextUtils.isEmpty(data.message)) {

                    tip = data.message;
                    DebugUtils.error("getSubmitList url post", "message : " + tip);
                }

                if(data.status == 1) {

                    if (data.list != null && data.list.size() > 0) {

                        // manageData runs through mHandle.post, so the cache rewrite and the
                        // WHAT_GETDATA_HAS message happen on the handler's thread.
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {

                                manageData(data.list);
                            }
                        });

                    } else {

                        Message.obtain(mHandle, WHAT_GETDATA_NO, "暂无数据").sendToTarget();
                    }

                }else{

                    Message.obtain(mHandle, WHAT_GETDATA_FAIL, tip).sendToTarget();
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
     * Because the old rows are deleted first, rows missing from the server reply also disappear
     * from the cache. The same list that was saved is then shown.
     */
    private void manageData(List<AnnounceReceiptSubmitBean> beans){

        // Drops the cached rows for this announcement, then stamps each fresh row with the
        // announcement id and saves it.
        LitePal.deleteAll(AnnounceReceiptSubmitBean.class, "bannounce_id = ?", bean.getBannounce_id());
        for(int i = 0; i < beans.size(); i++){

            AnnounceReceiptSubmitBean abean = beans.get(i);
            abean.setBannounce_id(bean.getBannounce_id());
            abean.save();
        }

        // Posted only after every row has been saved, so a later cache read sees the same rows.
        Message.obtain(mHandle, WHAT_GETDATA_HAS, beans).sendToTarget();
    }

	private WeakRefHandler mHandle = new WeakRefHandler(this) {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
            // Cached rows are shown at once, and then a network fetch with a dialog replaces them,
            // so the first view can briefly show older data.
            case WHAT_GETDATA_DB:
                tvTip.setVisibility(View.GONE);
                submitStateLayout.setVisibility(View.VISIBLE);
                List<AnnounceReceiptSubmitBean> list1 = (List<AnnounceReceiptSubmitBean>) msg.obj;
                mAdapter.setData(list1);
                getDataFromNet(true);
                break;
			case WHAT_GETDATA_HAS:
                // Notifies receivers of CompaignDetail.ACTION_UPDATE_SUBMITNUM after fresh rows
                // arrive.
                sendBroadcast(new Intent().setAction(CompaignDetail.ACTION_UPDATE_SUBMITNUM));
				tvTip.setVisibility(View.GONE);
                submitStateLayout.setVisibility(View.VISIBLE);
				// Ends the pull-to-refresh spinner before the new rows are set.
				mListView.onRefreshComplete();
                List<AnnounceReceiptSubmitBean> list = (List<AnnounceReceiptSubmitBean>) msg.obj;
                mAdapter.setData(list);
				break;
			case WHAT_GETDATA_NO:
            case WHAT_GETDATA_FAIL:
			case WHAT_GETDATA_TIMEOUT:

                // Once rows have hidden the tip, errors leave the screen unchanged. For example, a
                // timeout after cached rows were shown only stops the refresh spinner.
                if (tvTip.getVisibility() == View.VISIBLE) {
					String tip = (String) msg.obj;
					if (!TextUtils.isEmpty(tip)) {
						tvTip.setText(tip);
					}
				}
				if (mListView.getVisibility() == View.VISIBLE) {
					mListView.onRefreshComplete();
				}
				break;
			}
		}

	};

}
