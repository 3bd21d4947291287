/*
 * Shows a paged list of honor records that is fetched from the server, stored locally with LitePal
 * and kept up to date by observer callbacks. initData requests page 1 through getDataFromNetNew.
 * The network callbacks store each row through DataBaseUtil and post the batch to mHandler, which
 * merges it into mList, sorts it with MyComparator by pubtime, newest first, and hands it to the
 * adapter. If the first page times out or fails, every stored row is read instead through
 * getDataFromDbNew, and scrolling to the footer requests the next page. addHonor, removeHonor,
 * updateHonor and switchUser change the same mList under writeLock, and count, total_size,
 * currentOffset and maxDateNum carry the paging state between all these paths.
 */
package com.selvinia.cc.ui.notice.new_activity;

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
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HonorFragmentAdapter;
import com.selvinia.cc.ui.honor.HonorAdd;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * 光荣榜
 */
public class HonorActivity extends BaseActivity implements HonorDataObserver, SwitchUserDataObserver,
        AbsListView.OnScrollListener, NetworkDataObserver {

    //数据库中的总条数
    int maxDateNum = -1;
    /**
     * True while a page request from getDataFromNetNew is in flight; onScrollStateChanged checks
     * it so a second request is not started, and each result path resets it.
     */
    boolean isGetHistorying = false;
    /**
     * Set false by a timeout or failure in getDataFromNetNew; netWorkChanged retries only in that
     * state.
     */
    boolean isGetNetSuccess = true;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    /**
     * Cleared in getDataFromNet when DataBaseUtil.manageNetHonor returns true for a row.
     */
    boolean isNeedGetNext = true;
    /**
     * Page number of the latest getDataFromNetNew request. It is raised before sending and lowered
     * again on timeout or failure, so 0 means no page has loaded. The timeout and failure handler
     * use that 0 to fall back to the database; for example, the first request sets it to 1, a
     * timeout brings it back to 0, and every stored row is then read.
     */
    int count = 0;
    /**
     * Rows per page for both network request paths.
     */
    int page_size = 10;
    /**
     * Server total from the last successful getDataFromNetNew response; it stays 0 until then,
     * which onScrollStateChanged treats as unknown and keeps loading.
     */
    int total_size = 0;
    /**
     * Database offset for the next getDataFromDb window. It is advanced by rows read from the
     * database or pushed by addHonor, and lowered by findAndRemove.
     */
    int currentOffset = 0;
    /**
     * Window size for getDataFromDb.
     */
    int limit = 10;
    private int p = 1;
    private ListView lv;
    private List<HonorInfo> mList;
    private TextView tv;
    /**
     * Message codes handled by mHandler: network callbacks send 0 to 3, the database readers send
     * 4, addHonor sends 5, updateIsRead sends 6 and loadDataWhenLvUnVisible sends 7.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_ADDHONOR = 5;
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 7;
    private boolean isHasReadUpdating = false;
    /**
     * Intent extra key under which a tapped HonorInfo is passed to HonorDetail.
     */
    public static final String KEY_HONORINFO = "key_honorinfo";
    private HonorFragmentAdapter mAdapter;
    /**
     * Besides ordering, the comparator records every hid it compares; WHAT_ADDHONOR reads that set
     * to detect rows already shown.
     */
    private MyComparator comparator; //排序器
    /**
     * Lets getData request the first network page only once while stored rows exist; switchUser
     * sets it back to true.
     */
    private boolean firstGetDataFromNet = true;
    /**
     * True while the table is known to be empty; getDataFromNet then asks for at least 40 rows.
     */
    private boolean isDbNoData = true;
    View footerView;
    /**
     * Adapter position of the last visible row as reported by onScroll, footer included.
     */
    int lastVisibleIndex;

    /**
     * 返回请求用的Token，目前为空
     *
     * @return
     */
    private String getToken() {
        return "";
    }

    /**
     * Every list and view update arrives here as a message, so all merging happens in
     * handleMessage.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_LOAD_DATA_FROM_CREATE) {
                return true;
            }

            return false;
        }

    }) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Resolves a drawable resource id for each row, appends the rows to mList and
                // advances currentOffset, then either shows the sorted list or the placeholder.
                case WHAT_GETDATA_FROMDB: //从数据库拿数据
                    writeLock.lock();
                    try {
                        List<HonorInfo> honorInfos = (List<HonorInfo>) msg.obj;
                        if (honorInfos != null && honorInfos.size() > 0) {
                            for (int i = 0; i < honorInfos.size(); i++) {
                                try {
                                    String img = honorInfos.get(i).getImg();
                                    // The string concatenation turns a null img into the text
                                    // "null" instead of passing null.
                                    int resDrawbleId = XwgUtils.getDrawableRes(HonorActivity.this, "" + img);
                                    honorInfos.get(i).setResId(resDrawbleId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            if (mList == null)
                                mList = new ArrayList<>();
                            mList.addAll(honorInfos);
                            // Example: with limit 10 and offset 0, a full window of 10 rows moves
                            // the offset to 10, so the next getDataFromDb call reads rows 10 to
                            // 19.
                            currentOffset += honorInfos.size();
                        }
                        // Tests the whole list, not the batch, so an empty later window still
                        // keeps rows that were already shown.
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
                        // Cleared in finally so a failed merge still ends the database read.
                        isGetDBing = false;
                        writeLock.unlock();
                    }

                    break;
                // arg1 carries the page number from getDataFromNetNew, where page 1 replaces the
                // list and later pages append; getDataFromNet sends arg1 as 0, so its rows always
                // append.
                case WHAT_GETDATA_SUCCESS: //网络加载数据成功－处理添加部分
                    isGetHistorying = false;
                    @SuppressWarnings("unchecked")
                    List<HonorInfo> honorInfos_net = (List<HonorInfo>) msg.obj;
                    if (honorInfos_net != null && honorInfos_net.size() > 0) {
                        getAndSendUnReadCount(HonorInfo.class);

                        writeLock.lock();
                        try {
                            if (honorInfos_net != null && honorInfos_net.size() > 0) {
                                if (mList == null) {
                                    mList = new ArrayList<>();
                                } else if (msg.arg1 == 1) {
                                    mList.clear();
                                }
                                mList.addAll(honorInfos_net);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Sorted after every append because a new page may hold rows that
                                // interleave by pubtime with rows already shown.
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
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    // count is 0 only when the first page failed, because the callback already
                    // undid its increment; both views are hidden until the database message
                    // arrives.
                    if (count == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.GONE);
                        hideFooterView();
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    if (count == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.GONE);
                        hideFooterView();
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_GETDATA_NODATA:
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                    // tv starts disabled in findViews, so only the placeholder state makes a tap
                    // on it retry.
                    tv.setEnabled(true);
                    break;
                case WHAT_ADDHONOR:
                    List<HonorInfo> list = (List<HonorInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                // compare records every hid it sees, so this set holds the hids
                                // that took part in the last sort. Collections.sort calls compare
                                // only for two or more items, so with a single shown row the set
                                // is empty and no incoming row counts as already shown.
                                HashSet<String> havedHidSet = comparator.getHashSet();
                                if (havedHidSet != null) {
                                    // Every incoming row is stored before the check, so the whole
                                    // batch is written when the reload starts.
                                    for (HonorInfo info : list) {
                                        DataBaseUtil.manageNetHonor(info, true);
                                    }
                                    for (HonorInfo info : list) {
                                        String hid_new = info.getHid();
                                        if (havedHidSet.contains(hid_new)) { //列表中已有该条，重新从数据库加载
                                            mList.clear();
                                            currentOffset = 0;
                                            getMaxDateNum();
                                            getData();
                                            return;
                                        }
                                    }
                                }
                                // When none of the incoming hids was already shown, the counters
                                // move by the batch size to stay in step with the rows just
                                // stored, and the batch is put at the front and then sorted.
                                maxDateNum = maxDateNum + list.size();
                                currentOffset = currentOffset + list.size();
                                mList.addAll(0, list);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                // With nothing shown yet, the batch is stored and the whole list
                                // is rebuilt through getData.
                                for (HonorInfo info : list) {
                                    DataBaseUtil.manageNetHonor(info, true);
                                }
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
                    // Reset here, after the database update, so updateIsRead can run again.
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(HonorInfo.class);
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    // Sent by loadDataWhenLvUnVisible; it requests the next network page.
                    getDataFromNetNew();
                    break;
            }
        }

    };
    /**
     * The write lock guards mList in the handler cases and in the observer callbacks; it is
     * reentrant, so the same thread may lock it again.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    private void getData() {
        // A fresh comparator empties the set of recorded hids before the list is rebuilt.
        comparator = new MyComparator();
        getMaxDateNum();
        //总数>0
        if (maxDateNum > 0) {
            // Reads one window at currentOffset; the rows are shown when the posted message is
            // handled.
            getDataFromDb();
            // When the table already has rows they are shown first, and the network first page is
            // requested only on the first call and the first call after switchUser; with an empty
            // table every call goes to the network.
            if (firstGetDataFromNet) {
                getDataFromNet(1, page_size);
                firstGetDataFromNet = false;
            }

        } else {
            //没有数据，网络拿第一页数据
            getDataFromNet(1, page_size);
        }
    }


    /**
     * 获取总的数据条数
     */
    private void getMaxDateNum() {
        try {
            // isDbNoData follows this count; if the query throws, maxDateNum and isDbNoData keep
            // their previous values.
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
     * 从数据库拿数据
     */
    private void getDataFromDb() {
        isGetDBing = true;
        // Newest pubtime first, limit rows starting at currentOffset; the result goes to mHandler
        // instead of touching views here.
        List<HonorInfo> infos = LitePal.order("pubtime desc").limit(limit).offset(currentOffset).find(HonorInfo.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, infos).sendToTarget();
    }

    /**
     * 网络拿数据
     */
    private void getDataFromNet(int p, int limit) {
        // Example: getData on an empty table calls this with page 1 and limit 10, which is raised
        // here to 40.
        if (isDbNoData) {
            if (limit < 40) {
                limit = 40;
            }
        }
        QGHttpRequest.getInstance().getHonorListByCCID(HonorActivity.this, XwgUtils.getUserUUID(HonorActivity.this), getToken(), p, limit, new QGHttpHandler<HonorListBean>(HonorActivity.this) {

            @Override
            public void onGetDataSuccess(HonorListBean honorListBean) {
                // Status 1 counts as success. Each row gets its hid from _id, the current time as
                // receive time, a drawable resource id and its receivers as JSON. A row is sent
                // for display only when manageNetHonor returns false; a true result keeps it out
                // of the batch and clears isNeedGetNext.
                if (honorListBean != null && honorListBean.status == 1) {
                    isDbNoData = false;
                    if (honorListBean.list != null && honorListBean.list.size() > 0) {
                        List<HonorInfo> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < honorListBean.list.size(); i++) {
                            HonorInfo tempInfo = honorListBean.list.get(i);
                            tempInfo.setHid(tempInfo.get_id());
                            tempInfo.setReceiveTime(System.currentTimeMillis());
                            try {
                                String img = tempInfo.getImg();
                                int imgResId = XwgUtils.getDrawableRes(HonorActivity.this, "" + img);
                                tempInfo.setResId(imgResId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String reveiversJson = gson.toJson(tempInfo.getData());
                            tempInfo.setHonorReceivers(reveiversJson);
                            boolean isSuccess = DataBaseUtil.manageNetHonor(tempInfo, true);
                            if (isSuccess) {
                                isNeedGetNext = false;
                            } else {
                                list.add(tempInfo);
                            }
                        }
                        Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list).sendToTarget();
                        // Returning skips the no-data branch, which is reached only on a non-1
                        // status or an empty list.
                        return;
                    }
                } else {
                    isGetHistorying = false;
                }
                // Only an empty first page turns into the placeholder; an empty later page leaves
                // the list as it is.
                if (p == 1) {
                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                }
            }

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

        });
    }

    @Override
    public void findViews() {
        lv = (ListView) findViewById(R.id.honorfragment_lv);
        tv = (TextView) findViewById(R.id.honorfragment_tv);
        // Kept disabled until WHAT_GETDATA_NODATA enables it.
        tv.setEnabled(false);
        // The footer is the loading row: showFooterView shows it when a page request starts, and
        // it is hidden when all rows are loaded or a request ends empty.
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        mAdapter = new HonorFragmentAdapter(this, null);
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals the list size, so this check keeps taps on it
                // from indexing mList.
                if (position < mList.size()) {
                    HonorInfo info = mList.get(position);
                    startActivity(new Intent(HonorActivity.this, HonorDetail.class).
                            putExtra(KEY_HONORINFO, info));
                }
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count is reset so the next request is page 1, which makes the success handler
                // replace the list.
                count = 0;
                getDataFromNetNew();
            }
        });
    }

    @Override
    public void initData() {
        XwgUtils.setNofityMessageRead(getApplicationContext(), 4);
        changeCenterContent("光荣榜");
       if (XwgUtils.isTeacher(this)) {
        // The publish button is offered only when XwgUtils.isTeacher returns true.
        changeRightMark("发布");
       }
        // Registering here lets addHonor, removeHonor and updateHonor arrive; onDestroy
        // unregisters.
        HonorManagerSubject.getInstance().registerDataSubject(this);
        updateIsRead();
        count = 0;
        // The comparator must exist before the handler sorts the first batch.
        comparator = new MyComparator();
        //网络拿数据，网络拿不到数据，读数据库
        getDataFromNetNew();
    }

    private void updateIsRead() {
        // The flag allows one pending update at a time and is cleared when WAHT_UPDATA_ISREAD is
        // handled. The update runs as a Runnable on mHandler and sets isread to 1 on every row
        // where it is 0. Exceptions are ignored so the follow-up message is always sent and the
        // flag is reset.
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
                    LitePal.updateAll(HonorInfo.class, values, "isread=0");
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops, no request is in flight and the last visible
        // position equals the adapter count, which is the footer's position. Example: rows 0 to 9
        // plus the footer at 10, with first visible 3 and 8 visible, gives 3 + 8 - 1 = 10.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isGetHistorying && lastVisibleIndex == mAdapter.getCount()) {
            // Stops once the adapter holds the server total; total_size 0 means no total is known
            // yet, so loading continues.
            if (mAdapter.getCount() < total_size || total_size == 0) {
                getDataFromNetNew();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // Hides the loading row once every server row is shown; while total_size is 0 this holds
        // for any count, so the footer is hidden on each scroll.
        if (mAdapter != null && mAdapter.getCount() >= total_size) {
            hideFooterView();
        }
    }

    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    private void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addHonor(List<HonorInfo> infos) {
        // Handed to mHandler so the merge runs in handleMessage with the other list updates.
        Message.obtain(mHandler, WHAT_ADDHONOR, infos).sendToTarget();
    }

    @Override
    public void removeHonor(String hidOfDelete) {
        writeLock.lock();
        try {
            findAndRemove(hidOfDelete);
        } finally {
            writeLock.unlock();
        }
    }

    private void findAndRemove(String hidOfDelete) {
        // Removes the first row whose hid matches and lowers maxDateNum, currentOffset and
        // total_size by one. This keeps the database offset and the footer check in step; for
        // example, a total of 25 becomes 24.
        if (TextUtils.isEmpty(hidOfDelete) || mList == null || mList.size() <= 0) {
            return;
        }
        //local delete
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getHid().equals(hidOfDelete)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mList.remove(index);
            maxDateNum--;
            currentOffset--;
            total_size--;
            if (mList.size() > 0) {
                Collections.sort(mList, comparator);
                mAdapter.setData(mList);
            } else {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无数据");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Asks YLHAdvertDataManagerSubject to show an ad with these arguments before the activity
        // is torn down.
        YLHAdvertDataManagerSubject.getInstance().showAd(3,"guangrongbangliebiao");

        super.onDestroy();
        // Undoes the registrations made in setListener and initData so the subjects stop calling
        // this activity.
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        HonorManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void switchUser() {
        // Puts the paging state back to its starting values, empties the list and the adapter,
        // deletes the stored honors and reloads through getData.
        maxDateNum = -1;
        isGetHistorying = false;
        isGetDBing = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;
        p = 1;
        firstGetDataFromNet = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.setData(null);
        // After the deletion getMaxDateNum finds 0 rows, so getData goes straight to the network
        // and getDataFromNet asks for at least 40 rows.
        DataBaseUtil.deleteAllHonor();
        getData();

    }

    /**
     * 排序器
     */
    public class MyComparator implements Comparator<Object> {

        //标识已经有的
        private HashSet<String> set;

        public MyComparator() {
            if (set == null) {
                set = new HashSet<>();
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
                set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) { // 按发布时间降序
            if (o1 instanceof HonorInfo && o2 instanceof HonorInfo) {
                HonorInfo info1 = (HonorInfo) o1;
                HonorInfo info2 = (HonorInfo) o2;
                String hid = info1.getHid();
                String hid2 = info2.getHid();
                set.add(hid);
                set.add(hid2);
                long time1 = info1.getPubtime();
                long time2 = info2.getPubtime();
                if (time1 == time2) {
                    return 0;
                } else if (time1 < time2) {
                    return 1;
                } else if (time1 > time2) {
                    return -1;
                }
            }
            return 0;
        }
    }

    private void loadDataWhenLvUnVisible() {
        Message msg = Message.obtain();
        msg.what = WHAT_LOAD_DATA_FROM_CREATE;
        // A zero delay still queues the message behind anything already pending on mHandler.
        mHandler.sendMessageDelayed(msg, 0);
    }

    @Override
    public void updateHonor(HonorInfo info) {
        writeLock.lock();
        try {
            // Replaces the first row with the same hid and sorts again because pubtime may have
            // changed; if no hid matches, the list is re-sorted unchanged. The early return still
            // releases the lock through finally.
            String hid = info.getHid();
            if (TextUtils.isEmpty(hid) || mList == null || mList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getHid().equals(info.getHid())) {
                    mList.set(i, info);
                    break;
                }
            }
            Collections.sort(mList, comparator);
            mAdapter.setData(mList);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    protected View getCenterView() {
        // Inflated for BaseActivity as the center content; findViews looks up the list and
        // placeholder inside it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_honor, null);
        return view;
    }

    public void getAndSendUnReadCount(Class<?> clazz) {
        try {
            // Counts rows whose isread is 0 for the given class; exceptions from the query are
            // ignored.
            LitePal.where("isread = ?", "0").count(clazz);
        } catch (Exception e) {
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Without permission from XwgUtils.initBiye, baseHandler receives message 100014 with the
        // refusal text and HonorAdd is not opened.
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(this, HonorAdd.class));

    }

    /**
     * 分页从网络拿数据
     */
    private void getDataFromNetNew() {
        // Marks a request as in flight, moves count to the next page and shows the loading row
        // before sending. On success each row is prepared as in getDataFromNet, stored and sent
        // with count as arg1. An empty page hides the footer, and on page 1 it clears the stored
        // rows and shows the placeholder. A timeout or failure lowers count so the same page is
        // requested again.
        isGetHistorying = true;
        count++;
        showFooterView();
        QGHttpRequest.getInstance().getHonorListByCCID(HonorActivity.this, XwgUtils.getUserUUID(HonorActivity.this), getToken(), count, page_size, new QGHttpHandler<HonorListBean>(HonorActivity.this) {

            @Override
            public void onGetDataSuccess(HonorListBean honorListBean) {
                isGetNetSuccess = true;
                if (honorListBean != null && honorListBean.status == 1) {
                    // The total from the server drives both the scroll-to-load check and the
                    // footer hiding.
                    total_size = honorListBean.total;
                    isDbNoData = false;
                    if (honorListBean.list != null && honorListBean.list.size() > 0) {
                        if (count == 1) {
                            // The stored rows are wiped only when page 1 arrives with data, so a
                            // failed refresh keeps the old rows for the database fallback.
                            DataBaseUtil.deleteAllHonor();
                        }
                        List<HonorInfo> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < honorListBean.list.size(); i++) {
                            HonorInfo tempInfo = honorListBean.list.get(i);
                            tempInfo.setHid(tempInfo.get_id());
                            tempInfo.setReceiveTime(System.currentTimeMillis());
                            try {
                                String img = tempInfo.getImg();
                                int imgResId = XwgUtils.getDrawableRes(HonorActivity.this, "" + img);
                                tempInfo.setResId(imgResId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String reveiversJson = gson.toJson(tempInfo.getData());
                            tempInfo.setHonorReceivers(reveiversJson);
                            DataBaseUtil.manageNetHonor(tempInfo, true);
                            list.add(tempInfo);

                        }
                        Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, count, 0, list).sendToTarget();
                        return;
                    } else {
                        hideFooterView();
                        isGetHistorying = false;
                        if (count == 1) {
                            DataBaseUtil.deleteAllHonor();
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }
                    }
                } else {
                    hideFooterView();
                    isGetHistorying = false;
                    if (count == 1) {
                        mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetHistorying = false;
                isGetNetSuccess = false;
                // Example: if page 3 times out, count drops back to 2 and the next scroll requests
                // page 3 again.
                count--;
                mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                isGetHistorying = false;
                isGetNetSuccess = false;
                count--;
                mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
            }

        });
    }

    private void getDataFromDbNew() {
        // Empties mList and reads every stored row, newest first, with no window; the handler then
        // appends them and adds their count to currentOffset.
        isGetDBing = true;
        if (mList != null) {
            mList.clear();
        }
        List<HonorInfo> infos = LitePal.order("pubtime desc").find(HonorInfo.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, infos).sendToTarget();
    }

    @Override
    public void netWorkChanged(boolean isNetWorkValid) {
        if (isNetWorkValid) {
            // Retries only after a failed or timed-out request; the retry asks for page count + 1,
            // the page after the last one that loaded.
            if (isGetNetSuccess == false) {
                getDataFromNetNew();
            }
        }
    }
}
