/*
 * Shows NotifyActivityBean items for the current user, with paged server requests cached in a
 * LitePal table and the local table used as a fallback when a request times out or fails. Server
 * pages arrive through the getDataFromNetNew and getDataFromNet callbacks, which filter items,
 * write them to the database and post a message to MyHandler. MyHandler merges them into mList
 * under writeLock, sorts newest first with MyComparator and hands the list to the adapter. The
 * shared counters count (last requested page), currentOffset (rows already listed) and total_size
 * (server total minus dropped items) drive paging, footer visibility and reloads. The observer
 * registrations made in setListener are undone in onDestroy, and many observer callbacks restart
 * paging from page one.
 */
package com.selvinia.cc.ui.notice;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NotifyActivityListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifyActivityNewAdapter;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SMSDataObserver;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Implements seven observer interfaces so the subjects registered in setListener can call back
 * here; the list-related callbacks either restart network paging or remove a listed item.
 */
public class NotifyActivityMoreActivity extends BaseActivity implements AbsListView.OnScrollListener, SwitchUserDataObserver, BannounceDataObserver, SMSDataObserver, ScoreDataObserver, HomeWorkDataObserver, HonorDataObserver, NetworkDataObserver {


    /**
     * Message codes that MyHandler switches on; the codes for success, failure and timeout are
     * sent from the request callbacks, the database code from the two database loaders.
     */
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_ADDSCORE = 5;
    static final int WHAT_ADDSCORELIST = 7;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 8;

    private final String TAG = getClass().getSimpleName();

    private TextView tv;
    private ListView lv;

    private NotifyActivityNewAdapter mAdapter;
    private List<NotifyActivityBean> mList;

    /**
     * lv 最后显示的positon
     */
    int lastVisibleIndex;

    /**
     * Starts at -1 and is set to the table's row count by getMaxDateNum, then raised by the number
     * of items each page adds; getData reads from the database first only when it is above zero,
     * and getDataFromNet widens its page size while it is at most 40.
     */
    int maxDateNum = -1;
    boolean isGetHistorying = false;
    /**
     * Set to false when a getDataFromNetNew request times out or fails, which makes netWorkChanged
     * retry once the network comes back.
     */
    boolean isGetNetSuccess = true;
    /**
     * True while a database load is in flight; the WHAT_GETDATA_FROMDB case clears it in its
     * finally block.
     */
    boolean isGetDBing = false;

    boolean isGetDBcomplete = false;

    boolean isNeedGetNext = true;

    View footerView;
    private TextView footerview_nto_getMore_tv;
    /**
     * Page number of the latest getDataFromNetNew request: it is raised before the request and
     * lowered on timeout, failure or exception, so a retry asks for the same page; a value of 1
     * marks the first page, which clears the table and replaces mList.
     */
    int count = 0;
    int page_size = 10;
    /**
     * Taken from the server total on page one and lowered by one for each dropped or removed item;
     * onScroll hides the footer once the adapter holds this many rows, and onScrollStateChanged
     * stops paging at that point.
     */
    int total_size = 0;
    /**
     * Row offset for getDataFromDb; it grows with every item added to mList and is reset to 0
     * before a full reload, so the next database page starts after the rows already listed.
     */
    int currentOffset = 0;
    // 每页显示的数据
    int limit = 15;
    /**
     * The write lock is held by MyHandler while it changes mList, sorts it and passes it to the
     * adapter.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    /**
     * Blocks a second read-flag update from being queued until WAHT_UPDATA_ISREAD reports that the
     * pending one has finished.
     */
    private boolean isHasReadUpdating = false;
    /**
     * getData makes a network request alongside the database read only while this is true, which
     * means only once when the table already has rows.
     */
    private boolean firstGetDataFromNet = true;

    private boolean isDbNoData = true;
    /**
     * Replaced with a new instance before each reload, so its id set holds only the ids compared
     * in sorts since that reload.
     */
    private MyComparator comparator;
    private List<NotifyActivityBean> newListAll = new ArrayList<NotifyActivityBean>();
    private int currentPage = 1;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bannounce, null);
    }

    /**
     * The empty-state label tv also serves as a retry button, and the footer inflated here is
     * attached to the list in initData.
     */
    @Override
    public void findViews() {
        tv = (TextView) findViewById(R.id.honorfragment_tv);
        // The label stays unclickable until WHAT_GETDATA_NODATA enables it, so a tap can only
        // trigger a reload once an empty result has been shown.
        tv.setEnabled(false);
        lv = (ListView) findViewById(R.id.honorfragment_lv);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

    }

    @Override
    public void setListener() {
        BannounceManageSubject.getInstance().registerDataSubject(this);
        SMSManagerSubject.getInstance().registerDataSubject(this);
        HomeWorkManagerSubject.getInstance().registerDataSubject(this);
        ScoreManagerSubject.getInstance().registerDataSubject(this);
        HonorManagerSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


            }
        });
        // Tapping the empty label reloads through getData, which reads the database first if the
        // table has rows.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // The footer loads the next limit rows from the database, starting at currentOffset.
        footerview_nto_getMore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDb();
            }
        });

    }


    /**
     * Builds the adapter for teacher or student mode, marks stored rows as read, then starts
     * server paging at page one (count is reset to 0 so the first request asks for page 1).
     */
    @Override
    public void initData() {
        changeCenterContent("通知");
        mAdapter = new NotifyActivityNewAdapter(this, XwgUtils.isTeacher(getApplicationContext()));
        // The footer is added before setAdapter so the list wraps the adapter with the footer row.
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);
        updateIsRead();
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }


    /**
     * Resets every paging counter and flag to start a load from scratch; note that limit becomes
     * 10 here, whereas the field starts at 15.
     */
    private void refreshData() {
        maxDateNum = -1;
        isGetHistorying = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        /**
         * 每页显示的数据
         */
        limit = 10;


        lastVisibleIndex = 0;


        currentPage = 1;


        if (mList != null && mList.size() > 0) {
            mList.clear();
        }

        mAdapter.setData(null);

        getData();
    }

    /**
     * Posts WHAT_LOAD_DATA_FROM_CREATE with no delay, so the load runs on a later pass of the
     * handler's queue instead of inside the caller.
     */
    private void loadDataWhenLvUnVisible() {
        Message message = Message.obtain();
        message.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(message, 0);
    }

    private MyHandler mHandler = new MyHandler(this, new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 加载消息在此处被消费
            if (msg.what == WHAT_LOAD_DATA_FROM_CREATE) {

                return true;
            }
            return false;
        }
    });


    /**
     * Runs all list and view updates for results posted by the loaders and request callbacks, so
     * mList and the adapter are only changed here and in findAndRemove.
     */
    private class MyHandler extends WeakRefHandler {

        public MyHandler(NotifyActivityMoreActivity activity, Handler.Callback callback) {
            super(activity, callback);
        }

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A page with no items after filtering falls through without touching mList or the
                // views; arg1 equal to 1 marks page one, which replaces the list instead of
                // appending to it.
                case WHAT_GETDATA_SUCCESS:
                    isGetHistorying = false;
                    final List<NotifyActivityBean> listGoodSchoolBeans = (List<NotifyActivityBean>) msg.obj;
                    if (listGoodSchoolBeans != null && listGoodSchoolBeans.size() > 0) {
                        getAndSendUnReadCount(NotifyActivityBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if (listGoodSchoolBeans != null && listGoodSchoolBeans.size() > 0) {
                                // Both counters advance by the page length; for example, a 10-item
                                // page one takes currentOffset from 0 to 10, so a later database
                                // page skips those 10 rows.
                                maxDateNum += listGoodSchoolBeans.size();
                                currentOffset += listGoodSchoolBeans.size();
                                if (mList == null) {
                                    mList = new ArrayList<NotifyActivityBean>();
                                }
                                if (msg.arg1 == 1) {
                                    mList.clear();
                                }
                                mList.addAll(listGoodSchoolBeans);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // 排序
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // The failing callback has already lowered count, so a value of 0 means page one
                // failed; in that case the whole stored table is shown instead, while failures of
                // later pages only show the toast.
                case WHAT_GETDATA_TIMEOUT:
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    if (count == 0) {
                        hideFooterView();
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    if (count == 0) {
                        hideFooterView();
                        getDataFromDbNew();
                    }
                    break;
                // The empty label is shown only when nothing is listed yet, and it is enabled so a
                // tap can retry.
                case WHAT_GETDATA_NODATA:
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(NotifyActivityBean.class);
                    break;
                // Rows read from the database are appended, not deduplicated, and the list is
                // re-sorted; isGetDBing is cleared in finally even if sorting throws.
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try {
                        List<NotifyActivityBean> listGoodSchoolBeans2 = (List<NotifyActivityBean>) msg.obj;
                        if (listGoodSchoolBeans2 != null && listGoodSchoolBeans2.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            if (mList == null) {
                                mList = new ArrayList<NotifyActivityBean>();
                            }
                            mList.addAll(listGoodSchoolBeans2);
                            currentOffset += listGoodSchoolBeans2.size();
                        }

                        if (mList != null && mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            // 排序
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                        } else {
                            lv.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                        }
                    } finally {
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                // The comparator's id set holds the ids compared in the last sort, so a bean
                // already listed triggers a full reload instead of a duplicate insert; the set
                // stays empty when the last sort had fewer than two items, because no comparison
                // happened, and in that case the bean is inserted directly.
                case WHAT_ADDSCORE:
                    NotifyActivityBean bean = (NotifyActivityBean) msg.obj;
                    if (bean != null) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                // 已经存在了 无需添加 刷新数据即可
                                HashSet<String> temHashSet = comparator.getHashSet();
                                if (temHashSet != null && temHashSet.size() > 0) {
                                    DataBaseUtil.manageNetNotifyActivity(bean, true);
                                    if (temHashSet.contains(bean.getNaId())) {
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        // The break leaves the switch, and the finally block still
                                        // releases the lock.
                                        break;
                                    }
                                }
                                maxDateNum = maxDateNum + 1;
                                currentOffset++;
                                mList.add(0, bean);
                                Collections.sort(mList, comparator);
                                // 排序
                                mAdapter.setData(mList);
                            } else {
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // Each bean is saved before its id is checked, and the loop stops at the first id
                // already listed, reloading from scratch; the return runs the finally block, so
                // the lock is released, but the unread count at the end is skipped on that path.
                case WHAT_ADDSCORELIST:
                    List<NotifyActivityBean> beanlist = (List<NotifyActivityBean>) msg.obj;
                    if (beanlist != null && beanlist.size() > 0) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                // 已经存在了 无需添加 刷新数据即可
                                HashSet<String> temHashSet = comparator.getHashSet();
                                if (temHashSet != null && temHashSet.size() > 0) {
                                    for (NotifyActivityBean bean1 : beanlist) {
                                        String id = bean1.getNaId();
                                        DataBaseUtil.manageNetNotifyActivity(bean1, true);
                                        if (temHashSet.contains(id)) {
                                            // 已经存在
                                            currentOffset = 0;
                                            getMaxDateNum();
                                            getData();
                                            return;
                                        }
                                    }
                                }
                                // Both counters move by the batch size; for example, 3 new beans
                                // added to 10 listed items take currentOffset from 10 to 13.
                                maxDateNum = maxDateNum + beanlist.size();
                                currentOffset = currentOffset + beanlist.size();
                                mList.addAll(0, beanlist);
                                Collections.sort(mList, comparator);
                                // 排序
                                mAdapter.setData(mList);
                            } else {
                                for (NotifyActivityBean bean1 : beanlist) {
                                    DataBaseUtil.manageNetNotifyActivity(bean1, true);
                                }
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(NotifyActivityBean.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 排序
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        /**
         * A new instance starts with a null set, so the constructor always takes the first branch
         * and creates an empty set.
         */
        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            int result = 0;

            if (o1 instanceof NotifyActivityBean && o2 instanceof NotifyActivityBean) {
                NotifyActivityBean bean1 = (NotifyActivityBean) o1;
                NotifyActivityBean bean2 = (NotifyActivityBean) o2;

                String pid1 = bean1.getNaId();
                String pid2 = bean2.getNaId();
                set.add(pid1);
                set.add(pid2);

                long one = bean1.getPubtime();
                long two = bean2.getPubtime();
                // For example, pubtime 200 against 100 gives -1, so the item published at 200
                // sorts first.
                if (one == two) {
                    result = 0;
                } else if (one < two) {
                    result = 1;
                } else if (one > two) {
                    result = -1;
                }

            }

            return result;
        }

    }

    /**
     * Sets maxDateNum to the table's row count and isDbNoData to whether that count is zero; if
     * the count throws, both keep their previous values.
     */
    private void getMaxDateNum() {
        try {
            maxDateNum = LitePal.count(NotifyActivityBean.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new comparator clears the record of listed ids. With stored rows, it shows the next
     * database page and asks the server for page one only on the first call; with an empty table,
     * it asks the server for page one.
     */
    private void getData() {
        comparator = new MyComparator();
        getMaxDateNum();
        if (maxDateNum > 0) {
            // 先从DB中分页获取数据
            getDataFromDb();
            if (firstGetDataFromNet) {
                getDataFromNet(1, page_size);
                firstGetDataFromNet = false;
            }
        } else {
            getDataFromNet(1, page_size);
        }
    }

    /**
     * Runs the query on the calling thread and posts the rows to MyHandler; for example,
     * currentOffset 10 and limit 15 fetch the 11th to 25th rows by pubtime, newest first.
     */
    private void getDataFromDb() {
        isGetDBing = true;
        List<NotifyActivityBean> listGoodSchoolBeans = LitePal.order("pubtime desc")
                // 从limit条数开始 进行查询
                .limit(limit).offset(currentOffset)
                .find(NotifyActivityBean.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, listGoodSchoolBeans).sendToTarget();
    }

    /**
     * Widens the request to 40 items while the table holds at most 40 rows; for example, a call
     * with pageSize 10 and 12 stored rows requests 40. Items that manageNetNotifyActivity reports
     * as already stored are left out of the posted list, and the result is posted with arg1 0, so
     * MyHandler appends it rather than replacing mList.
     */
    private void getDataFromNet(int page, int pageSize) {
        if (maxDateNum <= 4 * 10 && pageSize < 4 * 10) {
            // 获取4页
            pageSize = 4 * 10;
        }
        QGHttpRequest.getInstance().getActivityList(this, XwgUtils.getUserUUID(getApplicationContext()), "app",
                pageSize, page,
                new QGHttpHandler<NotifyActivityListResultBean>(this, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        isGetHistorying = false;
                        count--;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        count--;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                    }

                    @Override
                    public void onGetDataSuccess(NotifyActivityListResultBean listBeans) {
                        // Only status 1 counts as a usable response; any other status, or an empty
                        // list, on page one posts WHAT_GETDATA_NODATA.
                        if (listBeans != null && listBeans.status == 1) {
                            isDbNoData = false;
                            if (listBeans.list != null && listBeans.list.size() > 0) {
                                // Only page one is forwarded to the shared subject, so other
                                // observers see the newest items.
                                if (page == 1) {
                                    // 发送第一页给实例
                                    // 需要抓最新一页数据的时候就把数据放到最上面
                                    BannounceManageSubject.getInstance().addNotifyActivity(listBeans.list);
                                }
                                List<NotifyActivityBean> listTmp = new ArrayList<NotifyActivityBean>();
                                Gson gson = new Gson();
                                for (int i = 0; i < listBeans.list.size(); i++) {
                                    final NotifyActivityBean home = listBeans.list.get(i);
                                    home.setNaId(home._id);
                                    boolean isExsit = DataBaseUtil.manageNetNotifyActivity(home, true);
                                    if (!isExsit) {
                                        listTmp.add(home);
                                    } else {
                                        // 已经存在了
                                        isNeedGetNext = false;
                                    }
                                }
                                Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, listTmp).sendToTarget();
                                return;
                            }
                        } else {
                            isGetHistorying = false;
                        }
                        if (page == 1) {
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }

                    }
                });
    }


    /**
     * The footer follows the adapter rows, so the last visible position equals the adapter count
     * when the footer is in view; for example, with 10 rows and the footer at position 10, a
     * scroll that stops with the footer visible requests the next server page if fewer than
     * total_size rows are listed.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == mAdapter.getCount()) {
            if (mAdapter != null && mAdapter.getCount() < total_size) {
                getDataFromNetNew();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last visible row, footer included; for example, first visible 5 with 6
        // rows visible gives 10.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (mAdapter != null && total_size > 0 && (mAdapter.getCount() >= total_size)) {
            hideFooterView();
        }
    }

    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    private void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }


    /**
     * Unregisters from the same seven subjects that setListener registered with, so they stop
     * calling back after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        SMSManagerSubject.getInstance().unregisterDataSubject(this);
        HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
        ScoreManagerSubject.getInstance().unregisterDataSubject(this);
        HonorManagerSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }


    /**
     * Marks every unread stored row as read through the handler's queue; exceptions are ignored,
     * and WAHT_UPDATA_ISREAD is always sent afterwards, so the flag is released and the unread
     * count is refreshed.
     */
    private void updateIsRead() {
        if (isHasReadUpdating) {
            return;
        }
        isHasReadUpdating = true;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("isread", 1);
                    // 更新全部数据
                    LitePal.updateAll(NotifyActivityBean.class, values, "isread=0");
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });

    }

    @Override
    public void addAnnouncePoll(String poolid, String home_date, int type) {

    }

    @Override
    public void addAnnounce() {

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> list) {

    }

    /**
     * Each add notification from the other subjects resets count so the next request is page one,
     * which clears the table and replaces the list with fresh server data.
     */
    @Override
    public void addBannounce(List<BannounceBean> list) {
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void addSMS(List<SmsBean> list) {
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void addHomeWork(List<HomeWorkBean> list) {
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void addHonor(List<HonorInfo> list) {
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void updateBannounce(BannounceBean bean) {

    }


    @Override
    public void updateSMS(SmsBean bean) {

    }

    @Override
    public void updateHomework(HomeWorkBean bean) {

    }

    @Override
    public void updateNTOHomework(HomeworkSubmitBean bean) {

    }

    @Override
    public void updateHonor(HonorInfo bean) {

    }

    @Override
    public void addScore(ScoreBean bean) {
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void addScoreList(List<ScoreBean> list) {

        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    /**
     * The score id is matched against each listed item's getSid value.
     */
    @Override
    public void removeScore(ScoreBean bean) {
        if (bean != null) {
            findAndRemove(bean.getsId());
        }
    }

    @Override
    public void updateScore(ScoreBean bean) {

    }

    @Override
    public void removeBannounce(BannounceBean bean) {
        if (bean != null) {
            findAndRemove(bean.getBannounce_id());
        }
    }

    @Override
    public void removeHonor(String hid) {
        findAndRemove(hid);
    }

    @Override
    public void removeHomeWork(String hid) {
        findAndRemove(hid);
    }

    /**
     * Runs a count of rows of the given type whose isread is 0; exceptions are swallowed.
     */
    public void getAndSendUnReadCount(Class<?> clazz) {
        try {
            // 查询未读数量
            LitePal.where("isread = ?", "0").count(clazz);
        } catch (Exception e) {
        }
    }

    /**
     * 通过score 的id从列表中查找并且删除
     *
     * @param sid
     */
    private void findAndRemove(String sid) {
        // Removes the first item whose sid matches, then lowers maxDateNum, currentOffset and
        // total_size by one each, so the database offset and the paging limit still line up with
        // the shorter list; for example, with 10 items listed, currentOffset becomes 9 and the
        // next database page starts at row 10.
        if (!TextUtils.isEmpty(sid)) {
            if (mList != null && mList.size() > 0) {
                int flag = -1;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getSid().equals(sid)) {
                        flag = i;
                        break;
                    }
                }
                if (flag != -1) {
                    mList.remove(flag);
                    --maxDateNum;
                    --currentOffset;
                    --total_size;
                    if (mList.size() > 0) {
                        // 排序
                        Collections.sort(mList, comparator);
                        mAdapter.setData(mList);
                    } else {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                }
            }
        }
    }


    /**
     * The page number is count, raised before the request. Items with an empty type or the type
     * honor are dropped, and praise items are kept only for a teacher whose ccid matches the
     * item's ccid, or for a student. Each dropped item lowers total_size by one; for example, a
     * total of 25 with two honor items on page one leaves total_size at 23.
     */
    private void getDataFromNetNew() {
        try {
            ++count;
            QGHttpRequest.getInstance().getActivityList(this, XwgUtils.getUserUUID(getApplicationContext()), "app",
                    page_size, count,
                    new QGHttpHandler<NotifyActivityListResultBean>(this, true) {
                        @Override
                        public void onNetWorkTimeOut() {
                            isGetHistorying = false;
                            isGetNetSuccess = false;
                            --count;
                            mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                        }

                        @Override
                        public void onNetWorkFailure() {
                            isGetHistorying = false;
                            isGetNetSuccess = false;
                            --count;
                            mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                        }

                        @Override
                        public void onGetDataSuccess(NotifyActivityListResultBean listBeans) {

                            isGetNetSuccess = true;
                            if (listBeans != null && listBeans.status == 1) {
                                isDbNoData = false;
                                showFooterView();
                                if (listBeans.list != null && listBeans.list.size() > 0) {
                                    List<NotifyActivityBean> listTmp = new ArrayList<NotifyActivityBean>();
                                    // On page one the stored table is emptied before the new items
                                    // are saved, the raw list is sent to the shared subject, and
                                    // total_size is taken from the response.
                                    if (count == 1) {
                                        // 清空数据库中原有的全部数据
                                        DataBaseUtil.deleteAllNotifyActivity();
                                        // 发送第一页给实例
                                        // 需要抓最新一页数据的时候就把数据放到最上面
                                        BannounceManageSubject.getInstance().addNotifyActivity(listBeans.list);
                                        total_size = listBeans.total;
                                    }
                                    Gson gson = new Gson();
                                    for (int i = 0; i < listBeans.list.size(); i++) {
                                        final NotifyActivityBean home = listBeans.list.get(i);

                                        if (home != null && !StringUtil.isEmpty(home.getType()) && !home.getType().equals("honor")) {
                                            if (home.getType().equals("praise")) {
                                                String ccid = XwgUtils.getUserCCID(getApplicationContext());
                                                if (XwgUtils.isTeacher(getApplicationContext())
                                                        && !StringUtil.isEmpty(home.getCcid()) && home.getCcid().equals(ccid)) {
                                                    // 该学生被点赞
                                                    home.setNaId(home._id);
                                                    DataBaseUtil.manageNetNotifyActivity(home, true);
                                                    listTmp.add(home);
                                                } else if (XwgUtils.isStudent()) {
                                                    home.setNaId(home._id);
                                                    DataBaseUtil.manageNetNotifyActivity(home, true);
                                                    listTmp.add(home);
                                                } else {
                                                    --total_size;
                                                }
                                            } else {
                                                home.setNaId(home._id);
                                                DataBaseUtil.manageNetNotifyActivity(home, true);
                                                listTmp.add(home);
                                            }
                                        } else {
                                            --total_size;
                                        }

                                    }
                                    // arg1 is 1 for page one, telling MyHandler to replace mList
                                    // rather than append to it.
                                    Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, count == 1 ? 1 : 0, 0, listTmp).sendToTarget();
                                    return;
                                } else {
                                    hideFooterView();
                                }
                            } else {
                                isGetHistorying = false;
                                hideFooterView();
                            }
                            // Page one with no usable items also empties the table before
                            // reporting that there is no data.
                            if (count == 1) {
                                DataBaseUtil.deleteAllNotifyActivity();
                                // 发送无数据的消息
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                            }

                        }
                    });

        } catch (Exception e) {
            // Undoes the page increment so the next call retries the same page.
            --count;
            e.printStackTrace();
        }
    }

    /**
     * Loads the whole stored table, newest first, and posts it to be appended to mList; it is used
     * when page one fails.
     */
    private void getDataFromDbNew() {
        isGetDBing = true;
        hideFooterView();
        List<NotifyActivityBean> listGoodSchoolBeans = LitePal.order("pubtime desc")
                .find(NotifyActivityBean.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, listGoodSchoolBeans).sendToTarget();
    }

    @Override
    public void netWorkChanged(boolean isNetWorkOn) {
        // Retries only after a failed or timed-out request; count was already lowered then, so the
        // same page is requested again.
        if (isNetWorkOn && !isGetNetSuccess) {
            getDataFromNetNew();
        }
    }

    @Override
    public void switchUser() {

    }
}
