/*
 * Shows a paged list of announcements taken from a server, and stores each received item in a
 * LitePal table. initData starts the first request through getDataFromNetNew; the network
 * callbacks post messages to mHandler, whose handleMessage merges each batch into mList under
 * writeLock, sorts it with MyComparator and hands it to the adapter. Scrolling to the footer while
 * idle asks for the next page, a restored network retries a failed page, and switchUser resets the
 * paging counters and reloads through getData. The observer callbacks add, remove and update
 * items. The subjects registered in setListener are unregistered in onDestroy.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannounceAdapter;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.notice.bannounce.WriteAnnounceActivityNew;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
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
 * Acts as the list's scroll listener and as an observer of announcement, user-switch and
 * network-state subjects, registering itself with each in setListener.
 */
public class BannounceActivity extends BaseActivity implements OnScrollListener, BannounceDataObserver, SwitchUserDataObserver, NetworkDataObserver{
    private final String TAG = this.getClass().getSimpleName();
    /** 从服务器读取数据成功 */
    static final int WHAT_GETDATA_SUCCESS = 0;
    /** 从服务器读取消息超时 */
    static final int WHAT_GETDATA_TIMEOUT = 1;
    /** 从服务器读取消息网络连接断开 */
    static final int WHAT_GETDATA_FAILURE = 2;
    /**
     * Sent when page 1 comes back without usable items; it shows the empty text and enables it, so
     * that a tap on it runs getData again.
     */
    static final int WHAT_GETDATA_NODATA = 3;
    /**
     * 从数据库中读取数据
     */
    static final int WHAT_GETDATA_FROMDB = 4;
    /**
     * Carries one BannounceBean in obj; the handler stores it and either inserts it at the top or
     * reloads the list if its id is already shown.
     */
    static final int WHAT_ADDSCORE = 5;
    /**
     * Posted by updateIsRead once the bulk read-flag update has finished, which lets another
     * update be scheduled.
     */
    static final int WAHT_UPDATA_ISREAD = 6;
    /**
     * Carries the list passed to addBannounce, so that every change to mList happens on the
     * handler's thread under writeLock.
     */
    static final int WHAT_ADDSCORELIST=7;
    /**
     * Posted by loadDataWhenLvUnVisible; its case in the switch calls getDataFromNetNew.
     */
    static final int WHAT_LOAD_DATA_FROM_CREATE =8;
    /**
     * Reply to getDataFromNetNew. Unlike WHAT_GETDATA_SUCCESS it leaves count alone, because
     * getDataFromNetNew raises count before it sends the request.
     */
    static final int WHAT_GETDATA_SUCCESS_NEW = 9;
    public static final String KEY_HONORINFO = "key_honorinfo";
    private TextView emptyTextView;
    private ListView listView;
    /**
     * Every item shown, kept sorted by comparator and passed to the adapter. It is created lazily
     * in the handler and changed only while writeLock is held.
     */
    private List<BannounceBean> mList ;
    private BannounceAdapter mAdapter;
    /**
     * Stays -1 until getMaxDateNum reads the table size; after that it is moved up or down as
     * items are added or removed.
     */
    int maxDateNum = -1;//数据库内记录条数
    /**
     * True while a page request is in flight; onScrollStateChanged uses it so that a second page
     * is not requested at the same time.
     */
    boolean isGetHistorying = false;
    /**
     * Set to false when getDataFromNetNew times out or fails, so that netWorkChanged retries once
     * the connection is back.
     */
    boolean isGetNetSuccess = true;//加载服务器数据是否成功
    boolean isGetDBing = false;//是否正在加载数据库数据
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;//从服务器加载的数据已存在数据库里时置为false
    /**
     * Page number of the last requested page. initData starts it at 0, getDataFromNetNew raises it
     * before each request and lowers it again on timeout or failure. A value of 1 marks the first
     * page, whose reply clears the stored table.
     */
    int count = 0;//当前已请求的页码
    int page_size=10;//每页加载数据条数，默认为 10条
    /**
     * The server's result.total from getDataFromNetNew. While it is 0, no reply has set it yet,
     * and the scroll check keeps loading.
     */
    int total_size = 0;//数据服务器最大条数
    int currentOffset = 0;//当前显示条数
    int limit = 15;

    View footerView;
    /**
     * Index of the last visible row, footer included. With 10 items the footer sits at index 10,
     * so a value of 10 equals the adapter count and means the footer is on screen.
     */
    int lastVisibleIndex;
    ReentrantReadWriteLock mLock;
    ReentrantReadWriteLock.WriteLock writeLock;

    {
        // The instance initializer creates the lock before any handler message can use it. The
        // lock is reentrant, so getData can run again while a handler case already holds it.
        mLock = new ReentrantReadWriteLock();
        writeLock = mLock.writeLock();
    }
    /**
     * Replaced in getData and initData, and each new instance starts with an empty id set.
     */
    private MyComparator comparator;
    private int pageNum=1;//页码 默认为一页
    /**
     * Set while a read-flag update is queued, so that updateIsRead schedules only one at a time.
     */
    private boolean isHasReadUpdating = false;
    /**
     * Makes getData query the server even when stored rows exist; it is cleared after that first
     * call and set again by switchUser.
     */
    private boolean firstGetDataFromNet = true;//第一次加载数据从服务器读取
    private boolean isDbNoData = true;//数据库中没有数据
    private List<BannounceBean> newListAll = new ArrayList<BannounceBean>();
    /**
     * The callback returns true only for WHAT_LOAD_DATA_FROM_CREATE. The overridden handleMessage
     * below switches on msg.what to merge replies and observer events into mList.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return message.what == WHAT_LOAD_DATA_FROM_CREATE;
        }
    }) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case WHAT_GETDATA_SUCCESS:
                    isGetHistorying = false;
                    // When this message comes from getDataFromNet, the list holds only the items
                    // that were not already stored.
                    List<BannounceBean> newList = (List<BannounceBean>) msg.obj;//服务器获取数据成功
                    if(newList != null && newList.size() > 0){
                        getAndSendUnReadCount(BannounceBean.class);
                        listView.setVisibility(View.VISIBLE);
                        emptyTextView.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if(newList != null && newList.size() > 0){
                                // The table size and the shown count both grow by the batch size;
                                // for example, 4 new items on top of 10 give 14.
                                maxDateNum += newList.size();
                                currentOffset += newList.size();
                                // Replies from getDataFromNet do not touch count, so the page
                                // counter is advanced here by the number of default-size pages
                                // that the request covered.
                                count += msg.arg1;
                                if(mList == null){
                                    mList = new ArrayList<BannounceBean>();
                                }
                                mList.addAll(newList);
                            }
                            if(mList != null && mList.size() > 0){
                                listView.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                // Sorts pinned items first and newer items next. As a side effect,
                                // the sort records every id in the comparator's set, which the add
                                // cases later use to detect duplicates.
                                Collections.sort(mList,comparator);
                                mAdapter.setData(mList);
                            }else{
                                listView.setVisibility(View.GONE);
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText("暂无数据");
                            }
                        }finally{
                            writeLock.unlock();
                        }
                    }
                    break;
                // getDataFromNetNew has already lowered count by the time this arrives. If the
                // first page fails, count goes from 1 back to 0, and that is the case that
                // switches to the database path and hides the footer.
                case WHAT_GETDATA_TIMEOUT://网络连接超时
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                    //判断count是否为0，如果为0，说明还未成功加载数据
                    if(count==0){
                        getDataFromDbNew();

                        //隐藏进度条
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_FAILURE://网络连接失败
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                    //判断count是否为0，如果为0，说明还未成功加载数据
                    if(count==0){
                        getDataFromDbNew();

                        //隐藏进度条
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_NODATA:
                    // The empty text is shown only when nothing is listed, so a later empty page
                    // does not hide items that are already loaded.
                    if(mList == null || mList.size() == 0){
                        listView.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂无数据");
                        // This re-enables the click that findViews disabled; the listener set in
                        // setListener then runs getData.
                        emptyTextView.setEnabled(true);
                    }
                    break;
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try{
                        //数据库中数据加载完成
                        List<BannounceBean> dbList = (List<BannounceBean>) msg.obj;
                        if(dbList != null && dbList.size() > 0){
                            listView.setVisibility(View.VISIBLE);
                            emptyTextView.setVisibility(View.GONE);
                            if(mList == null){
                                mList = new ArrayList<BannounceBean>();
                            }
                            mList.addAll(dbList);
                            currentOffset+=dbList.size();
                        }
                        if(mList != null && mList.size() > 0){
                            listView.setVisibility(View.VISIBLE);
                            emptyTextView.setVisibility(View.GONE);
                            Collections.sort(mList,comparator);
                            mAdapter.setData(mList);
                        }else{
                            listView.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("暂无数据");
                        }
                    }finally{
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                case WHAT_GETDATA_SUCCESS_NEW:
                    isGetHistorying = false;
                    List<BannounceBean> newList1 = (List<BannounceBean>) msg.obj;//服务器获取数据成功
                    if(newList1 != null && newList1.size() > 0){
                        getAndSendUnReadCount(BannounceBean.class);
                        listView.setVisibility(View.VISIBLE);
                        emptyTextView.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if(newList1 != null && newList1.size() > 0){
                                maxDateNum += newList1.size();
                                // Only the shown count and the table size move here; count was
                                // already advanced when the request went out.
                                currentOffset += newList1.size();

                                if(mList == null){
                                    mList = new ArrayList<BannounceBean>();
                                }
                                mList.addAll(newList1);
                            }
                            if(mList != null && mList.size() > 0){
                                listView.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.GONE);
                                Collections.sort(mList,comparator);
                                mAdapter.setData(mList);
                            }else{
                                listView.setVisibility(View.GONE);
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText("暂无数据");
                            }
                        }finally{
                            writeLock.unlock();
                        }
                    }
                    break;
                case WHAT_ADDSCORE:
                    BannounceBean info = (BannounceBean) msg.obj;
                    // A null item is ignored and takes no lock.
                    if (info!=null){
                        writeLock.lock();
                        try {
                            if(mList!=null&&mList.size()>0){
                                HashSet<String> set_id = comparator.getHashSet();
                                if(set_id!=null&&set_id.size()>0){
                                    // The item is stored before the duplicate check, so both
                                    // branches keep it in the table.
                                    DataBaseUtil.manageNetBannnounce(info, true);
                                    // The id set is filled only by earlier sorts. If the id is
                                    // already listed, the list is rebuilt through getData instead
                                    // of showing the item twice; the return inside the try still
                                    // reaches the finally block, so the lock is released.
                                    if(set_id.contains(info.getBannounce_id())){
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        //列表中已有该条数据，重新获取数据
                                        getData();
                                        return;
                                    }
                                }
                                // For a new id, the item is inserted at the top, the counters go
                                // up by one, and the list is re-sorted so that pinned items stay
                                // ahead of it.
                                maxDateNum++;
                                currentOffset++;
                                mList.add(0, info);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            }else{
                                // When nothing is listed yet, the shown offset is reset and the
                                // list is reloaded rather than showing just this one item.
                                currentOffset = 0;
                                getMaxDateNum();
                                //没有数据，并发出了添加请求，获取数据
                                getData();
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(BannounceBean.class);
                    break;
                case WHAT_ADDSCORELIST:
                    List<BannounceBean> newList2 = (List<BannounceBean>) msg.obj;
                    if(newList2 != null && newList2.size() > 0){
                        writeLock.lock();
                        try {
                            if(mList!=null&&mList.size()>0){
                                HashSet<String> set_id = comparator.getHashSet();
                                if(set_id!=null&&set_id.size()>0){
                                    // Every item is stored before the ids are checked, so a reload
                                    // for an id already shown keeps the whole batch.
                                    boolean isAnyExist = false;
                                    for (BannounceBean info1 : newList2) {
                                        String id = info1.getBannounce_id();
                                        DataBaseUtil.manageNetBannnounce(info1, true);
                                        if(set_id.contains(id)){
                                            isAnyExist = true;
                                        }
                                    }
                                    if(isAnyExist){
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        //列表中已有该条数据，重新获取数据
                                        getData();
                                        return;
                                    }
                                }else{
                                    // The id set is empty only if mList was never sorted, so each
                                    // item is stored without a duplicate check.
                                    for (BannounceBean info1 : newList2) {
                                        DataBaseUtil.manageNetBannnounce(info1, true);
                                    }
                                }
                                // For example, adding 3 items to 12 listed ones sets currentOffset
                                // to 15 and puts the new items in front before they are sorted
                                // into place.
                                maxDateNum += newList2.size();//数据库内记录条数也增加
                                currentOffset += newList2.size();
                                mList.addAll(0, newList2);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            }else{
                                // With an empty list, the batch is stored first so that the reload
                                // through getData can include it.
                                for (BannounceBean honorInfo : newList2) {
                                    DataBaseUtil.manageNetBannnounce(honorInfo, true);
                                }
                                currentOffset=0;
                                getMaxDateNum();
                                //没有数据，并发出了添加请求，获取数据
                                getData();
                            }
                            getAndSendUnReadCount(BannounceBean.class);
                        } finally{
                            writeLock.unlock();
                        }
                    }
                    break;
                // Runs the same paged request that initData starts.
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getDataFromNetNew();
                    break;
            }
        }
    };

    /**
     * 获取数据库表记录条数
     */
    private void getMaxDateNum() {
        try {
            // Any exception from the count is ignored, which leaves maxDateNum and isDbNoData as
            // they were.
            maxDateNum = LitePal.count(BannounceBean.class);
            if (maxDateNum==0){
                isDbNoData = true;
            }else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }
    /**
     * 查询数据
     */
    private void getData() {
        // A fresh comparator empties the id set, so duplicate checks use only the ids sorted after
        // this reload.
        comparator = new MyComparator();
        getMaxDateNum();
        if(maxDateNum > 0){
            //数据库中有记录，先从数据库中加载数据
            getDataFromDb();
            // When rows are stored locally, the server is asked on the first load, the first load
            // after switchUser, and afterwards while the list is empty.
            if (firstGetDataFromNet || mList == null || mList.isEmpty()){
                // With at most 40 stored rows, getDataFromNet widens this request to 40 items.
                getDataFromNet(1,10);
                firstGetDataFromNet =false;
            }
        }else {
            //数据库中没有数据，就从网络上加载
            getDataFromNet(1,10);
        }
    }

    /**
     * 标记正在从数据库加载数据
     */
    private void getDataFromDb() {
        isGetDBing = true;
    }

    /**
     *
     * @param page 页码
     * @param pageSize  每页数据条数
     */
    private void getDataFromNet(int page, int pageSize) {
        // The local page_size hides the field; this.page_size, which is 10, is the default page.
        // When the table holds at most 40 rows, anything smaller is raised to 40.
        int current_page = page;
        int page_size =pageSize;
        if (maxDateNum<=40){
            if (page_size<40){
                page_size = 40;
            }
        }
        // Number of default pages this request covers, sent back as arg1 so that count stays in
        // default-page units; for example, 40 / 10 gives 4, and 10 / 10 with more than 40 rows
        // gives 1.
        final int requestedPages = page_size / this.page_size;
        QGHttpRequest.getInstance().bannounceGetListByccid(BannounceActivity.this, XwgUtils.getUserUUID(this), 3, current_page, page_size, new QGHttpHandler<BannounceListResultBean>(BannounceActivity.this) {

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

            @Override
            public void onGetDataSuccess(BannounceListResultBean result) {
                // The returned _id is copied into bannounce_id before storing, since every lookup
                // and duplicate check in this class uses bannounce_id.
                if (result != null  && result.status==1) {
                    //获取服务器数据成功
                    isDbNoData = false;
                    if(result.list != null && result.list.size() > 0){
                        List<BannounceBean> list = new ArrayList<BannounceBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < result.list.size(); i++) {
                            BannounceBean banb = result.list.get(i);
                            banb.setBannounce_id(banb._id);
                            boolean isContains = DataBaseUtil.manageNetBannnounce(banb, true);
                            // An item for which manageNetBannnounce returns true is left out of
                            // the batch and clears isNeedGetNext.
                            if (!isContains) {
                                list.add(banb);
                            }else{
                                //如果包含，isNeedGetNext为false
                                isNeedGetNext = false;
                            }
                        }
                        // Message.obtain puts requestedPages into arg1 and the filtered items into
                        // obj.
                        Message.obtain(mHandler,WHAT_GETDATA_SUCCESS, requestedPages, 0, list).sendToTarget();
                        return;
                    }
                }else{
                    isGetHistorying = false;
                }
                // Only a first-page request reports the empty state; later pages that come back
                // empty change nothing.
                if(page == 1){
                    mHandler.sendEmptyMessage(BannounceActivity.WHAT_GETDATA_NODATA);
                }
            }
        });
    }

    /**
     * These four BannounceDataObserver callbacks have empty bodies, so those notifications cause
     * no change here.
     */
    @Override
    public void addAnnouncePoll(String strings, String s, int i) {

    }

    @Override
    public void addAnnounce() {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    /**
     * 滑动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当滑动状态为idle状态并且最后一个可见item的序号等于adapter的条数时，加载更多数据
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isGetHistorying
                && lastVisibleIndex == mAdapter.getCount()
              ){
            // No load is made once the adapter holds every item the server reported. For example,
            // with total 23 and 20 items listed, the next page is fetched; with 23 listed, it is
            // not.
            if (mAdapter.getCount() >= total_size && total_size != 0){

            }else {
                getDataFromNetNew();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 获得最后一个可见item的序号
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        //已加载全部数据时隐藏进度条
        if(mAdapter!=null&&mAdapter.getCount()>=total_size){
            hideFooterView();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideFooterView(){
        // footerView is inflated in findViews, which has to run before this method is called.
        footerView.setVisibility(View.GONE);
    }

    /**
     * 显示进度条
     */
    private void showFooterView(){
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Removes the first item whose id matches and lowers the table, shown and server counts by
     * one. The callers hold writeLock. An empty id or an empty list leaves everything unchanged.
     */
    private void findAndRemove(String bannounceId) {
        if(!TextUtils.isEmpty(bannounceId)){
            if(mList != null && mList.size() > 0){
                int getPos = -1;
                for(int i = 0; i < mList.size(); i++){
                    BannounceBean bean1 = mList.get(i);
                    if(bean1.getBannounce_id().equals(bannounceId)){
                        getPos = i;
                        break;
                    }
                }
                if(getPos != -1){
                    mList.remove(getPos);
                    maxDateNum--;
                    currentOffset--;
                    total_size--;
                    // The last removal switches to the empty text instead of passing an empty list
                    // to the adapter.
                    if(mList.size() > 0){
                        Collections.sort(mList,comparator);
                        mAdapter.setData(mList);
                    }else{
                        listView.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂无数据");
                    }
                }
            }
        }
    }

    @Override
    public void removeBannounce(BannounceBean bean) {
        // Takes the same lock as the handler cases, so this removal cannot interleave with a
        // merge.
        writeLock.lock();
        try{
            findAndRemove(bean.getBannounce_id());
        } finally{
            writeLock.unlock();
        }
    }

    private void updateIsRead(){
        if(isHasReadUpdating){
            return;
        }
        isHasReadUpdating = true;
        // The update runs as a Runnable on mHandler's looper. The completion message is sent even
        // if the update throws, so isHasReadUpdating is always cleared.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("isread",1);
                    // Sets isread to 1 on every row that still has 0.
                    LitePal.updateAll(BannounceBean.class,values,"isread=0");
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }
    @Override
    public void updateBannounce(BannounceBean bean) {
        // Only the adapter is told about the change; mList and the counters stay as they are.
        mAdapter.updateBannounce(bean);
    }

    @Override
    public void findViews() {
        emptyTextView = (TextView) findViewById(R.id.honorfragment_tv);
        // Stays disabled until a WHAT_GETDATA_NODATA message makes the empty text tappable.
        emptyTextView.setEnabled(false);
        listView = (ListView) findViewById(R.id.honorfragment_lv);
        //新增的加载更多
        footerView = LayoutInflater.from(BannounceActivity.this).inflate(R.layout.footerview_nto, null);
    }

    @Override
    public void setListener() {
        // Registration happens here and is removed in onDestroy, so the two methods have to stay
        // paired.
        BannounceManageSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The footer sits at index mList.size(), so a tap on it is ignored.
                if(position < mList.size()){
                    BannounceBean bInfo = mList.get(position);
                    startActivity(new Intent(BannounceActivity.this, BannounceDetailActivityNew.class).putExtra("bannounce", bInfo));
                }
            }

        });
        emptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        XwgUtils.setNofityMessageRead(getApplicationContext(), 1);
        changeCenterContent("公告");
        // Only teachers see the right-hand action. rightMarkClick checks the permission again with
        // initBiye before it opens the editor.
        if(XwgUtils.isTeacher(this)){
            changeRightMark("发布");
        }
        mAdapter = new BannounceAdapter(this,XwgUtils.isTeacher(this));
        //新增的加载更多
        listView.addFooterView(footerView);
        listView.setAdapter(mAdapter);

        updateIsRead();
        //查询全部的
        count=0;
        // The comparator has to exist before any reply reaches the handler, because every merge
        // sorts with it.
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    @Override
    public void addBannounce(List<BannounceBean> mbList) {
            // The list is only handed over here; the database writes and list changes happen in
            // the WHAT_ADDSCORELIST case.
            Message.obtain(mHandler, WHAT_ADDSCORELIST, mbList).sendToTarget();
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(BannounceActivity.this).inflate(R.layout.activity_bannounce, null);
    }

    public void getAndSendUnReadCount(Class<?> cls) {
        try {
            LitePal.where("isread = ?","0").count(cls);
        } catch (Exception e) {
        }
    }

    @Override
    public void switchUser() {
        //处理数据
        maxDateNum = -1;
        // The paging state is reset before getData runs: firstGetDataFromNet is set back to true
        // so the new user's data is fetched, and the list is emptied so no earlier rows stay on
        // screen.
        isGetHistorying = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count=0;
        currentOffset = 0;
        limit=10;
        lastVisibleIndex = 0;
        pageNum =1;
        firstGetDataFromNet = true;
        if(mList != null && mList.size() > 0){
            mList.clear();
        }
        // The adapter is cleared at once, so the previous user's items disappear before the reload
        // finishes.
        mAdapter.setData(null);
        getData();
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // A refused user gets the message through baseHandler, and the editor is not opened.
        boolean isTeacher = XwgUtils.initBiye(getApplicationContext());
        if(!isTeacher){
            baseHandler.obtainMessage(100014,"抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(BannounceActivity.this, WriteAnnounceActivityNew.class));

    }

    private void loadDataWhenLvUnVisible(){
        Message message = Message.obtain();
        // A delay of 0 still queues the request behind any message mHandler has not yet handled.
        message.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(message, 0);
    }

//    使用pageIndex方式读取网络数据
    private void getDataFromNetNew() {
        // Setting the flag before the request stops the scroll listener from sending a second page
        // request while this one is running.
        isGetHistorying = true;
        // The page number goes up before the request, so this call asks for page count; the
        // timeout and failure callbacks undo the increment so that the same page is requested next
        // time.
        count++;
        showFooterView();
        QGHttpRequest.getInstance().bannounceGetListByccid(BannounceActivity.this, XwgUtils.getUserUUID(this), 3, count, page_size, new QGHttpHandler<BannounceListResultBean>(BannounceActivity.this) {
            @Override
            public void onNetWorkTimeOut() {
                isGetHistorying = false;
                isGetNetSuccess = false;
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

            @Override
            public void onGetDataSuccess(BannounceListResultBean result) {
                isGetNetSuccess = true;//获取数据成功
                if (result != null  && result.status==1) {
                    //获取服务器数据成功
                    total_size = result.total;
                    isDbNoData = false;
                    // A successful first page clears every stored row before the new items are
                    // written, so the table holds only what has been paged in since then.
                    if (count==1){
                        DataBaseUtil.deleteAllBannanounce();
                    }
                    if(result.list != null && result.list.size() > 0){
                        List<BannounceBean> list = new ArrayList<BannounceBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < result.list.size(); i++) {
                            BannounceBean banb = result.list.get(i);
                            banb.setBannounce_id(banb._id);
                            // Unlike getDataFromNet, every received item goes into the batch,
                            // whatever manageNetBannnounce returns.
                            DataBaseUtil.manageNetBannnounce(banb, true);
                            list.add(banb);
                        }
                        Message.obtain(mHandler,WHAT_GETDATA_SUCCESS_NEW, list).sendToTarget();
                    }else {
                        //没有数据了
                        hideFooterView();
                        isGetHistorying = false;
                        // A first page with no items also clears the table and shows the empty
                        // state.
                        if (count==1){
                            DataBaseUtil.deleteAllBannanounce();
                            mHandler.sendEmptyMessage(BannounceActivity.WHAT_GETDATA_NODATA);
                        }
                    }
                }else{
                    isGetHistorying = false;
                    hideFooterView();
                    // A reply that is null or has a status other than 1 shows the empty state only
                    // for the first page.
                    if (count==1){
                        mHandler.sendEmptyMessage(BannounceActivity.WHAT_GETDATA_NODATA);
                    }
                }
            }
        });
    }
        private void getDataFromDbNew() {
            // Only sets isGetDBing; the WHAT_GETDATA_FROMDB case is what clears it.
            isGetDBing = true;
        }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> beans) {

    }

    @Override
    public void netWorkChanged(boolean isNetWorking) {
        if(isNetWorking){
            // The retry happens only after a failed load. Because count was rolled back, the page
            // that failed is requested again.
            if(!isGetNetSuccess){
                //加载服务器数据
                getDataFromNetNew();
            }
        }
    }


    /**
     * Orders announcements by top_time descending, then by creat_at descending. It also records
     * every id it compares, and those ids are the duplicate set the add cases check.
     */
    public class MyComparator implements Comparator<BannounceBean> {

        private HashSet<String> set;

        public MyComparator(){
            // A new instance always has a null set at this point, so the constructor always
            // creates an empty set.
            if(set==null){
                set = new HashSet<String>();
            }else{
                set.clear();
            }
        }
        public HashSet<String> getHashSet(){
            return set;
        }

        public void clear(){
            if(set!=null){
                set.clear();
            }else{
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(BannounceBean o1, BannounceBean o2) {
            try {
                // If either argument is null, these checks fail and the method returns 0.
                if(o1 instanceof  BannounceBean && o2 instanceof BannounceBean){
                    String id1 = o1.getBannounce_id();
                    String id2 = o2.getBannounce_id();
                    set.add(id1);
                    set.add(id2);
                    long time1 = o1.getCreat_at();
                    long time2 = o2.getCreat_at();
                    long topTime1 = o1.top_time;
                    long topTime2 = o2.top_time;
                    // The larger top_time comes first; for example, top_time 5 against 0 returns
                    // -1.
                    if(topTime1>topTime2){
                        return -1;
                    }else if(topTime1<topTime2){
                        return 1;
                    }else if(topTime1==topTime2){
                        // When top_time is equal, the newer item comes first; for example,
                        // creat_at 200 against 100 returns -1.
                        if(time1 == time2){
                            return 0;
                        }else if(time1 < time2){
                            return 1;
                        }else if(time1 > time2){
                            return -1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the arguments are null or an exception was caught, and those pairs
            // count as equal.
            return 0;
        }
    }
}
