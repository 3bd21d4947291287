/*
 * Shows the payment status of one bill for one class role. initData reads "KEY_ROLE" and "bill"
 * from the intent and finishes when the bill or its id is missing; otherwise getDataFromNet
 * requests one page from QGHttpRequest.getDetailListOid. Each network callback becomes a Message
 * for mHandle, whose handleMessage is the only place that shows results: data hides the tip and
 * fills the adapter, while empty, failure and timeout messages carry text for the tip. pageIndex
 * grows by one on every request, so the first request asks for page 1.
 */
package com.selvinia.cc.ui.pay.teacher;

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
import com.selvinia.cc.bean.BillPayStatusBean;
import com.selvinia.cc.bean.BillPayStatusResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillTeacherPayStatusAdapter;
import com.selvinia.cc.ui.compaign.CompaignDetail;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.List;

public class BillTeacherPayStatusActivity extends BaseActivity {
    private static final String KEY_COMPAIGN_BEAN = "key_compaignbean";

    public static void activityStart(Context context, BannounceBean bannounceBean) {
        Intent intent = new Intent(context, BillTeacherPayStatusActivity.class);
        intent.putExtra("bannounce", bannounceBean);
        context.startActivity(intent);
    }

    private RoleInfo roleInfo;
    private BillTeacherBean bean;

    private void getIntentData() {
        roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
        bean = (BillTeacherBean) getIntent().getSerializableExtra("bill");
    }

    private static final int WHAT_GETDATA_HAS = 0;
    private static final int WHAT_GETDATA_NO = 1;
    private static final int WHAT_GETDATA_FAIL = 2;
    private static final int WHAT_GETDATA_TIMEOUT = 3;
    private static final int WHAT_GETDATA_DB = 4;

    private LinearLayout ll;
    private TextView tvTip;
    private PullToRefreshListView mListView;
    private int pageIndex = 0;

    /**
     * Network callbacks never touch views directly; they send what-codes here, and this handler
     * updates tvTip, ll and mListView.
     */
    private WeakRefHandler mHandle = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GETDATA_HAS:
                    // Every successful page broadcasts CompaignDetail.ACTION_UPDATE_SUBMITNUM
                    // before it shows its rows.
                    sendBroadcast(new Intent().setAction(CompaignDetail.ACTION_UPDATE_SUBMITNUM));
                    tvTip.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    mListView.onRefreshComplete();
                    List<BillPayStatusBean> list = (List<BillPayStatusBean>) msg.obj;
                    mAdapter.setData(list);
                    break;
                // Shows rows like WHAT_GETDATA_HAS but without the broadcast or ending a refresh.
                case WHAT_GETDATA_DB:
                    tvTip.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    List<BillPayStatusBean> list2 = (List<BillPayStatusBean>) msg.obj;
                    mAdapter.setData(list2);
                    break;
                case WHAT_GETDATA_NO:
                case WHAT_GETDATA_FAIL:
                case WHAT_GETDATA_TIMEOUT:
                    // The tip text is replaced only while the tip is still visible, that is before
                    // any rows have arrived. After data has hidden it, a later failure only ends
                    // the pull indicator and keeps the shown rows.
                    if (tvTip.getVisibility() == View.VISIBLE) {
                        String tip = (String) msg.obj;
                        // A null or empty text keeps whatever the tip already says, such as the
                        // initial loading text.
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
    private BillTeacherPayStatusAdapter mAdapter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_teacher_pay_status, null);
    }

    @Override
    protected void findViews() {
        changeLeftContent("账单缴费情况");
        tvTip = (TextView) findViewById(R.id.tip);
        // This loading text stays until a no-data, failure or timeout message replaces it.
        tvTip.setText("正在加载数据---");
        ll = (LinearLayout) findViewById(R.id.submitstae_ll);
        mListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mAdapter = new BillTeacherPayStatusAdapter(this);
        mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
        mListView.setAdapter(mAdapter);
        // Only pull-down is enabled, so onPullDownToRefresh is the only refresh path from the
        // list.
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

            }
        });

    }

    @Override
    protected void initData() {
        getIntentData();
        // A missing bill or bill id ends the screen at once; the return stops the request from
        // being built with a null bean.
        if (bean == null || TextUtils.isEmpty(bean.getBill_id())) {
            finish();
            return;
        }
        getDataFromNet(true);
    }

    private void getDataFromNet(boolean isFirstFlag) {
        // With no role, the method returns before pageIndex changes, and the loading tip stays.
        if (roleInfo == null) {
            return;
        }
        // Incremented before the request, so the pages go 0→1 on the first call, then 2, and so
        // on.
        pageIndex++;
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");

        List<RoleInfo> classroleInfo = XwgUtils.getClassRole();
        // The request goes out only if at least one class role exists; otherwise message 100016 is
        // sent to baseHandler instead.
        if (classroleInfo != null && classroleInfo.size() > 0) {
            // roleInfo.oid is sent as a string via + "". isFirstFlag is passed on to QGHttpHandler
            // unchanged.
            QGHttpRequest.getInstance().getDetailListOid(this,
                    schoolId, bean.getBill_id(), roleInfo.oid + "", Constants.PAGE_SIZE,
                    pageIndex, new QGHttpHandler<BillPayStatusResultBean>(BillTeacherPayStatusActivity.this, isFirstFlag) {
                        @Override
                        public void onGetDataSuccess(final BillPayStatusResultBean data) {
                            // Code 0 with rows shows data; code 0 with no rows sends "暂无数据" to the
                            // tip. Code 1 toasts the server message and closes the screen; any
                            // other code puts the server message in the tip.
                            if (data.code == 0) {
                                if (data.list != null && data.list.size() > 0) {
                                    // manageData runs through the handler's queue and then queues
                                    // its own WHAT_GETDATA_HAS message, so rows appear two handler
                                    // steps after the callback.
                                    mHandle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            manageData(data.list);
                                        }
                                    });
                                } else {
                                    Message.obtain(mHandle, WHAT_GETDATA_NO, "暂无数据").sendToTarget();
                                }
                            } else {
                                String msg = data.msg;
                                if (data.code == 1) {
                                    Utils.showToast(getApplicationContext(), msg);
                                    finish();
                                } else {
                                    Message.obtain(mHandle, WHAT_GETDATA_FAIL, msg).sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            // Failure and timeout reuse the tip-message path, each with its own
                            // fixed text.
                            Message.obtain(mHandle, WHAT_GETDATA_FAIL, "网络连接失败").sendToTarget();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Message.obtain(mHandle, WHAT_GETDATA_TIMEOUT, "网络连接超时").sendToTarget();
                        }
                    });
        } else {
            baseHandler.sendEmptyMessage(100016);
        }
    }

    /**
     * Wraps the list as msg.obj, which handleMessage casts back to List<BillPayStatusBean>.
     */
    private void manageData(List<BillPayStatusBean> list) {
        Message.obtain(mHandle, WHAT_GETDATA_HAS, list).sendToTarget();
    }

    private void refresh() {

    }

}
