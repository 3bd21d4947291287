/*
 * Shows a list of honor records, newest publish time first, built from rows in the local LitePal
 * store plus rows fetched from the server. getData counts the stored rows, reads one page from the
 * database at currentOffset, and asks the server for page 1 when the store is empty or on the
 * first load that finds stored rows. Every database or network result is posted to mHandler. There
 * it is appended to mList under writeLock, sorted by MyComparator and handed to the adapter.
 * Scrolling to the footer pages in more stored rows, and observer callbacks add, remove or replace
 * rows in place. A user switch resets the shared paging counters and reloads.
 */
package com.selvinia.cc.ui.fragment;

import android.content.ContentValues;
import android.content.Intent;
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
import com.selvinia.cc.bean.HonorListBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.HonorFragmentAdapter;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

public class HonorFragment extends BasicFragment implements HonorDataObserver, SwitchUserDataObserver, AbsListView.OnScrollListener {

    private ListView lv;
    private TextView tv;
    private List<HonorInfo> mList;
    private HonorFragmentAdapter mAdapter;
    View footerView;
    /**
     * Stays -1 until getMaxDateNum first counts the store. After that it tracks the stored row
     * count and is raised or lowered as rows arrive or are removed. onScroll compares it with the
     * ListView total minus the footer.
     */
    int maxDateNum = -1;
    boolean isGetHistorying = false;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    int count = 0;
    /**
     * Offset of the next database page. It grows by each batch appended from the database or the
     * network, so the next page skips rows already on screen, and it is reset to 0 before any full
     * reload.
     */
    int currentOffset = 0;
    int limit = 10;
    /**
     * Set in onScroll to the list position of the last visible item, counting the footer.
     */
    int lastVisibleIndex;
    private int page = 1;
    private boolean isHasReadUpdating = false;
    private boolean firstGetDataFromNet = true;
    /**
     * While the store is empty, getDataFromNet asks for at least 40 rows instead of the requested
     * size.
     */
    private boolean isDbNoData = true;
    /**
     * Every change to mList takes this write lock, including the handler cases and the observer
     * callbacks removeHonor and updateHonor.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    /**
     * Result codes posted to mHandler, so list and view changes run in its handleMessage.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_ADDHONOR = 5;
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 7;
    public static final String KEY_HONORINFO = "key_honorinfo";
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A true result claims the delayed load message in the callback step once isNeedStop
            // is set, so the load does not run. Other messages return false and fall through to
            // handleMessage.
            if (HonorFragment.this.isNeedStop && msg.what == WHAT_LOAD_DATA_FROM_CREATE) {
                return true;
            }
            return false;
        }
    }) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The in-flight flag is cleared even for an empty batch. An empty batch leaves the
                // list and views untouched.
                case WHAT_GETDATA_SUCCESS:
                    isGetHistorying = false;
                    List<HonorInfo> listInfos = (List<HonorInfo>) msg.obj;
                    if (listInfos != null && listInfos.size() > 0) {
                        getAndSendUnReadCount(HonorInfo.class);
                        writeLock.lock();
                        try {
                            if (listInfos != null && listInfos.size() > 0) {
                                // The fetched rows are also in the store, so the stored count and
                                // the database offset both advance by the batch size. For example,
                                // offset 10 plus 7 new rows gives 17.
                                maxDateNum += listInfos.size();
                                currentOffset += listInfos.size();
                                count++;
                                if (mList == null) {
                                    mList = new ArrayList<HonorInfo>();
                                }
                                mList.addAll(listInfos);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Sorting also fills the comparator's hid set, which WHAT_ADDHONOR
                                // checks for duplicates.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } catch (Exception e) {

                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WHAT_GETDATA_TIMEOUT:
                    // The error text only replaces the list when nothing is shown. Enabling tv
                    // turns it into a retry button that calls getData.
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("网络超时 点我重试");
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("获取失败 检查网络");
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_NODATA:
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                    tv.setEnabled(true);
                    break;
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try {
                        @SuppressWarnings("unchecked")
                        List<HonorInfo> dbInfos = (List<HonorInfo>) msg.obj;
                        if (dbInfos != null && dbInfos.size() > 0) {
                            for (int i = 0; i < dbInfos.size(); i++) {
                                try {
                                    // The drawable id is looked up from the stored img name. A
                                    // failed lookup is logged and the row is still shown.
                                    int imgResId = XwgUtils.getDrawableRes(getContext(), "" + dbInfos.get(i).getImg());
                                    dbInfos.get(i).setResId(imgResId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            if (mList == null) {
                                mList = new ArrayList<HonorInfo>();
                            }
                            mList.addAll(dbInfos);
                            // Only rows that came back advance the offset, so an empty page leaves
                            // it unchanged.
                            currentOffset += dbInfos.size();
                        }
                        if (mList != null && mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                        } else {
                            lv.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                        }

                    } catch (Exception e) {

                    } finally {
                        // Cleared in finally so a later scroll can request the next page even if
                        // this step threw.
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                case WHAT_ADDHONOR:
                    // Every pushed row is passed to DataBaseUtil.manageNetHonor. If any pushed hid
                    // is already in the comparator's set, the list is rebuilt from the store
                    // instead of being merged.
                    List<HonorInfo> list = (List<HonorInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                // Holds the hids of rows compared in any sort since getData
                                // created the comparator. A list of one row is never compared, so
                                // in that case the set is empty and the else branch runs.
                                HashSet<String> set = comparator.getHashSet();
                                if (set != null && set.size() > 0) {
                                    boolean isUseAll = false;
                                    for (HonorInfo honorInfo : list) {
                                        String onlyId = honorInfo.getHid();
                                        DataBaseUtil.manageNetHonor(honorInfo, judgeNewDataReadState());
                                        if (set.contains(onlyId)) {
                                            isUseAll = true;
                                        }
                                    }
                                    // 查看是否是需要重新加载
                                    if (isUseAll) {
                                        mList.clear();
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        // Returning here skips the unread count update below, but
                                        // the finally block still releases the lock.
                                        return;
                                    }
                                } else {
                                    for (HonorInfo honorInfo : list) {
                                        DataBaseUtil.manageNetHonor(honorInfo, judgeNewDataReadState());
                                    }
                                }
                                maxDateNum += list.size();
                                currentOffset += list.size();
                                // Rows are put at the front and then re-sorted. The counters
                                // advance by the batch size, the same way as on a network page.
                                mList.addAll(0, list);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                for (HonorInfo honorInfo : list) {
                                    DataBaseUtil.manageNetHonor(honorInfo, judgeNewDataReadState());
                                }
                                // With nothing displayed, the rows are stored and a fresh load
                                // from offset 0 is started.
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }

                            getAndSendUnReadCount(HonorInfo.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    // Clears the guard set by updateIsRead and republishes the unread count now
                    // that rows are marked read.
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(HonorInfo.class);
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The new comparator starts with an empty hid set. With stored rows, a database page is read
     * and the server is asked only on the first such call. With an empty store, only the server is
     * asked.
     */
    private void getData() {
        comparator = new MyComparator();
        getMaxDateNum();
        if (maxDateNum > 0) {
            // 首先尝试从数据库中获取荣耀数据
            getDataFromDb();
            if (firstGetDataFromNet) {
                getDataFromNet(1, 10);
                firstGetDataFromNet = false;
            }
        } else {
            getDataFromNet(1, 10);
        }
    }

    /**
     * The count also sets isDbNoData. If the count throws, both fields keep their previous values.
     */
    private void getMaxDateNum() {
        try {
            maxDateNum = LitePal.count(HonorInfo.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The query runs on the calling thread and the result is posted to mHandler. Ordering by
     * pubtime descending matches MyComparator, so pages line up with the sorted list.
     */
    private void getDataFromDb() {
        isGetDBing = true;
        List<HonorInfo> dbInfos = LitePal.order("pubtime desc").limit(limit).offset(currentOffset).find(HonorInfo.class);
        Message msg = Message.obtain(mHandler, WHAT_GETDATA_FROMDB, dbInfos);
        msg.sendToTarget();
    }

    private void getDataFromNet(int page, int size) {
        // For example, size 10 with an empty store becomes 40, and size 10 with stored rows stays
        // 10.
        int newSize = (isDbNoData && size < 40) ? 40 : size;
        QGHttpRequest.getInstance().getHonorListByCCID(getActivity(), XwgUtils.getUserUUID(getActivity()), getToken(), page, newSize, new QGHttpHandler<HonorListBean>(getActivity()) {

            @Override
            public void onNetWorkTimeOut() {
                isGetHistorying = false;
                mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                isGetHistorying = false;
                mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onGetDataSuccess(HonorListBean data) {
                // Only status 1 counts as success. Any other status, or null data, falls to the
                // NODATA check below.
                if (data != null && data.status == 1) {
                    isDbNoData = false;
                    if (data.list != null && data.list.size() > 0) {
                        List<HonorInfo> li = new ArrayList<HonorInfo>();
                        Gson gson = new Gson();
                        for (int i = 0; i < data.list.size(); i++) {
                            HonorInfo honorInfo = data.list.get(i);
                            // The server _id becomes the hid, which later lookups use as the row
                            // key.
                            honorInfo.setHid(honorInfo.get_id());
                            honorInfo.setReceiveTime((System.currentTimeMillis()));
                            int imgResId = XwgUtils.getDrawableRes(getContext(), "" + honorInfo.getImg());
                            honorInfo.setResId(imgResId);
                            // The receivers payload is kept as a JSON string on the record.
                            String hr = gson.toJson(honorInfo.getData());
                            honorInfo.setHonorReceivers(hr);
                            // Rows for which manageNetHonor returns true are left out of the batch
                            // and clear isNeedGetNext. Every other row is shown.
                            boolean b = DataBaseUtil.manageNetHonor(honorInfo, judgeNewDataReadState());
                            if (b) {
                                isNeedGetNext = false;
                            } else {
                                li.add(honorInfo);
                            }
                        }
                        Message msg = Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, li);
                        msg.sendToTarget();
                    } else {
                        // This checks the fragment's page field, not the page argument, before
                        // reporting no data.
                        if (HonorFragment.this.page == 1) {
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }
                    }
                    return;
                } else {
                    isGetHistorying = false;
                }
                if (HonorFragment.this.page == 1) {
                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                }
            }


        });
    }

    private String getToken() {
        return "";
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.honorfragment, null);
    }

    @Override
    public void findViews() {
        // tv starts disabled so it cannot be tapped until an error enables it. The footer is added
        // before the adapter is set, as ListView requires on older Android releases.
        lv = (ListView) view.findViewById(R.id.honorfragment_lv);
        tv = (TextView) view.findViewById(R.id.honorfragment_tv);
        tv.setEnabled(false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.footerview_nto, null);
        mAdapter = new HonorFragmentAdapter(activity, null);
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // the footer view is also clickable and has no entry in the list
                if (mList == null || position >= mList.size()) {
                    return;
                }
                HonorInfo info = mList.get(position);
                getActivity().startActivity(new Intent(getActivity(), HonorDetail.class).putExtra(KEY_HONORINFO, info));
            }
        });

        // Tapping the error text retries the whole load.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        HonorManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void switchToPositon(int newPosition) {
        super.switchToPositon(newPosition);
        if (judgeNewDataReadState()) {
            XwgUtils.setNofityMessageRead(getContext(), 4);
        }

        if (position == newPosition) {
            // The views may be missing here. Without an activity nothing can be inflated, so the
            // call logs and stops.
            if (view == null || lv == null || tv == null) {
                if (activity == null) {
                    DebugUtils.error("asen REDALERT position 为"+position +"的fragment atvity null");
                    return;
                }
                view = LayoutInflater.from(activity).inflate(R.layout.honorfragment, null);
                findViews();
                setListener();
                initData();
                // The load is delayed by minStayTime so it runs after the page has settled.
                loadDataWhenLvUnVisible();
            } else {
                if (lv.getVisibility() != View.VISIBLE) {
                    loadDataWhenLvUnVisible();
                }
            }
        } else {
            if (lv != null && tv != null) {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The flag stops overlapping updates until WAHT_UPDATA_ISREAD clears it. The update runs on
     * mHandler's thread and sets isread to 1 on every row where it is 0.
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
                    values.put("isread", Integer.valueOf(1));
                    LitePal.updateAll(HonorInfo.class, values, "isread=0");
                } catch (Exception e) {
                }
                // Sent even if the update threw, so the guard flag is always cleared.
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits one position past the adapter's rows. When it is the last visible item
        // and scrolling stops, the next database page is read, unless all rows are shown or a read
        // is already running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mAdapter.getCount()) {
            if (isGetDBcomplete || isGetDBing) {
                return;
            }
            getDataFromDb();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount includes the footer. For example, maxDateNum 12 with 12 rows shown gives
        // 13, so paging stops and the footer is hidden.
        if (maxDateNum >= 0 && totalItemCount == maxDateNum + 1 && !isGetHistorying) {
            isGetDBcomplete = true;
            hideFooterView();
        }
    }

    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void addHonor(List<HonorInfo> honorInfos) {
        // The list is edited on mHandler's thread rather than in the caller's.
        Message msg = Message.obtain(mHandler, WHAT_ADDHONOR, honorInfos);
        msg.sendToTarget();
    }

    @Override
    public void removeHonor(String hid) {
        writeLock.lock();
        try {
            findAndRemove(hid);
        } finally {
            writeLock.unlock();
        }
    }

    private void findAndRemove(String hid) {
        // Only the first row with a matching hid is removed. Both counters then drop by one so the
        // next database page does not skip a row.
        if (hid == null || TextUtils.isEmpty(hid) || mList == null || mList.size() <= 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            HonorInfo gi = mList.get(i);
            String honorHid = gi.getHid();
            if (honorHid.equals(hid)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        mList.remove(position);
        maxDateNum = maxDateNum - 1;
        currentOffset = currentOffset - 1;
        if (mList.size() > 0) {
            Collections.sort(mList, comparator);
            mAdapter.setData(mList);
        } else {
            // With the last row gone, the empty text replaces the list.
            lv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText("暂无数据");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        HonorManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Resets every paging counter and flag to its initial value, then reloads. isDbNoData is not
     * reset here, because the recount in getData sets it.
     */
    @Override
    public void switchUser() {
        maxDateNum = -1;
        isGetHistorying = false;
        isGetDBing = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;
        page = 1;
        firstGetDataFromNet = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        // The adapter is cleared at once so the previous user's rows disappear before the reload
        // lands.
        mAdapter.setData(null);
        getData();
    }

    private void loadDataWhenLvUnVisible() {
        Message msg = Message.obtain();
        msg.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(msg, minStayTime);
    }


    @Override
    public void updateHonor(HonorInfo honorInfo) {
        writeLock.lock();
        try {
            // Replaces the first row with the same hid and re-sorts, because the new pubtime may
            // move it. A blank hid or an empty list changes nothing.
            if (!TextUtils.isEmpty(honorInfo.getHid()) && mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    HonorInfo gi = mList.get(i);
                    String honorHid = gi.getHid();
                    if (honorHid.equals(honorInfo.getHid())) {
                        mList.set(i, honorInfo);
                        break;
                    }
                }
                Collections.sort(mList, comparator);
                mAdapter.setData(mList);
            }
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * Replaced on every getData call, which empties the hid set.
     */
    private MyComparator comparator;

    /**
     * Orders rows by pubtime, newest first, and records every hid it compares. For example,
     * pubtimes 5 and 9 return 1, so the row with 9 comes first. Non-HonorInfo arguments compare as
     * equal.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        public HashSet<String> getHashSet() {
            return set;
        }

        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * Empties the hid set, creating it if it is missing.
         */
        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object one, Object other) {
            if (one instanceof HonorInfo && other instanceof HonorInfo) {
                HonorInfo o1 = (HonorInfo) one;
                HonorInfo o2 = (HonorInfo) other;
                String o1Id = o1.getHid();
                String o2Id = o2.getHid();
                // The hids are recorded before the times are compared, so every row that takes
                // part in a sort ends up in the set.
                set.add(o1Id);
                set.add(o2Id);
                long firstTime = o1.getPubtime();
                long secondTime = o2.getPubtime();
                if (firstTime == secondTime) {
                    return 0;
                }
                if (firstTime < secondTime) {
                    return 1;
                }
                if (firstTime > secondTime) {
                    return -1;
                }

            }
            return 0;
        }
    }
}
