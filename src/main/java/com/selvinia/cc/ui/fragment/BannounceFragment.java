/*
 * Displays announcement records (BannounceBean) in a ListView, filled from a paged network request
 * and from lists pushed in through BannounceManageSubject. Nearly all work is routed through
 * mHandler: network callbacks, pushed lists, read-state updates and the delayed load scheduled
 * when this fragment becomes current each post a message. The message's what code picks a branch
 * that changes mList under writeLock, sorts it newest-first with MyComparator and hands it to the
 * adapter. maxDateNum and currentOffset track known and loaded records, and flags gate loading
 * while scrolling. switchUser resets this state and reloads, and onDestroy unregisters from the
 * two subjects that setListener registers with.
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
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.BannounceAdapter;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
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

/**
 * 校园公告
 */
public class BannounceFragment extends BasicFragment implements AbsListView.OnScrollListener, BannounceDataObserver, SwitchUserDataObserver {
    private final String TAG = getClass().getSimpleName();
    private ListView lv;
    private BannounceAdapter mAdapter;
    /**
     * Backing list for the adapter and the item click listener; click positions index straight
     * into it, so it must be passed to the adapter again after every sort or change.
     */
    private List<BannounceBean> mList;
    /**
     * Status text shown instead of the list for the empty, timeout and failure states. It starts
     * disabled in findViews, and those branches re-enable it so that a tap can call getData again.
     */
    private TextView tv;

    public static final String KEY_HONORINFO = "key_honorinfo";

    /**
     * Message codes switched on in mHandler's handleMessage; WHAT_GETDATA_SUCCESS,
     * WHAT_GETDATA_FROMDB and WHAT_ADDSCORELIST expect a List<BannounceBean> in obj, WHAT_ADDSCORE
     * a single bean.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_ADDSCORE = 5;
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_ADDSCORELIST = 7;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 8;
    View footerView;
    /**
     * Index of the last visible row, footer included, written by onScroll and read in
     * onScrollStateChanged.
     */
    int lastVisibleIndex;
    /**
     * Known record count: -1 until getMaxDateNum runs, then the table row count. It is raised as
     * new beans arrive, lowered on removal, and compared with the ListView's total row count in
     * onScroll.
     */
    int maxDateNum = -1;
    /**
     * Set false by network callbacks and the success branch; while true, onScroll will not mark
     * loading complete.
     */
    boolean isGetHistorying = false;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    /**
     * Incremented per non-empty network batch, reset to 1 on timeout or failure and to 0 by
     * switchUser.
     */
    int count = 1;
    /**
     * Running count of entries merged into mList, reset to 0 before each full reload.
     */
    int currentOffset = 0;
    int limit = 15;
    /**
     * mList is changed only while holding this write lock, both in the handler branches and in
     * removeBannounce; no read lock is taken.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    private int p = 1;
    private boolean isHasReadUpdating = false;

    /**
     * Keeps getData from requesting the network more than once while the table already has rows,
     * until switchUser sets it back.
     */
    private boolean firstGetDataFromNet = true;
    private boolean isDbNoData = true;
    /**
     * Replaced on every getData call, so the set of ids it collects starts empty after each
     * reload.
     */
    private MyComparator comparator;
    private List<BannounceBean> newListAll = new ArrayList<>();

    /**
     * Counts BannounceBean rows. If the count throws, maxDateNum and isDbNoData keep their
     * previous values.
     */
    private void getMaxDateNum() {
        try {
            int dateNum = LitePal.count(BannounceBean.class);
            maxDateNum = dateNum;
            if (dateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * With 25 stored rows, maxDateNum becomes 25, getDataFromDb runs, and only the first call
     * requests page 1 from the network. With an empty table, every call requests page 1.
     */
    private void getData(){
        comparator = new MyComparator();
        getMaxDateNum();
        if(maxDateNum>0){
            getDataFromDb();
            if(firstGetDataFromNet){
                getDataFromNet(1,10);
                firstGetDataFromNet = false;
            }
        }else{
            getDataFromNet(1,10);
        }
    }

    /**
     * Only marks a database load as running; the flag stays set until the WHAT_GETDATA_FROMDB
     * branch clears it, which blocks further calls from onScrollStateChanged.
     */
    private void getDataFromDb() {
        isGetDBing = true;
    }

    /**
     * @param page
     * @param num  一次性加载的条目数
     */
    private void getDataFromNet(final int page, final int num) {
        int theNumber = num;
        // Small or unknown totals widen the batch: maxDateNum 25 (or -1) with num 10 requests 40,
        // while maxDateNum 41 keeps 10.
        if (maxDateNum <= 40 && theNumber < 40) {
            theNumber = 40;
        }
        QGHttpRequest.getInstance().bannounceGetListByccid(getActivity(), XwgUtils.getUserUUID(getActivity()), 3, page, theNumber, new QGHttpHandler<BannounceListResultBean>(getActivity()) {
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
                if (result != null && result.status == 1) {
                    isDbNoData = false;
                    if (result.list != null && result.list.size() > 0) {
                        List<BannounceBean> listTemp = new ArrayList<BannounceBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < result.list.size(); i++) {
                            BannounceBean bean = result.list.get(i);
                            // Copies the server _id into bannounce_id, the key that MyComparator's
                            // set and findAndRemove compare.
                            bean.setBannounce_id(bean._id);
                            // A true result counts as an already stored record: it is left out of
                            // listTemp and isNeedGetNext is cleared. The read state for new rows
                            // comes from judgeNewDataReadState.
                            boolean isDbExist = DataBaseUtil.manageNetBannnounce(bean,judgeNewDataReadState());
                            if(isDbExist){
                                isNeedGetNext = false;
                            }else{
                                listTemp.add(bean);
                            }
                        }
                        // Posts only the new beans. If every bean already existed, the list is
                        // empty and the success branch changes nothing. The return skips the
                        // no-data message in either case.
                        Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, listTemp).sendToTarget();
                        return;
                    }
                } else {
                    isGetHistorying = false;
                }
                // Reached on a non-1 status or an empty list; only a page 1 request reports the
                // no-data state.
                if (page == 1) {
                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                }
            }
        });
    }

    /**
     * The callback claims WHAT_LOAD_DATA_FROM_CREATE messages only while isNeedStop is set; every
     * other message returns false and goes to the handleMessage override below.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return isNeedStop && msg.what == WHAT_LOAD_DATA_FROM_CREATE;
        }
    }) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getData();

                    break;
                case WHAT_GETDATA_SUCCESS://从网络获取数据成功
                    isGetHistorying = false;
                    final List<BannounceBean> bannounceBeen = (List<BannounceBean>) msg.obj;
                    // An empty batch leaves the list and the views untouched; isGetHistorying has
                    // already been cleared above.
                    if (bannounceBeen != null && bannounceBeen.size() > 0) {
                        getAndSendUnReadCount(BannounceBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try{
                            if (bannounceBeen != null && bannounceBeen.size() > 0) {
                                // For example, maxDateNum 25 plus a batch of 3 gives 28, and
                                // currentOffset rises by the same 3.
                                maxDateNum += bannounceBeen.size();
                                currentOffset += bannounceBeen.size();
                                count++;
                                if (mList == null) {
                                    mList = new ArrayList<BannounceBean>();
                                }
                                mList.addAll(bannounceBeen);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Sorts by creat_at descending. While sorting, the comparator also
                                // records the compared ids, which the WHAT_ADDSCORE branches use
                                // as their duplicate check.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        }finally {
                            writeLock.unlock();
                        }
                    }

                    break;
                // Appends database records. The finally block clears isGetDBing even when the list
                // is null or empty, so scrolling can start another load.
                case WHAT_GETDATA_FROMDB://从数据库获取数据
                    writeLock.lock();
                    try{
                        List<BannounceBean> fromDBList = (List<BannounceBean>) msg.obj;
                        if (fromDBList != null && fromDBList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            if (mList == null) {
                                mList = new ArrayList<BannounceBean>();
                            }
                            mList.addAll(fromDBList);
                            currentOffset += fromDBList.size();
                        }
                        if (mList != null && mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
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
                case WHAT_GETDATA_TIMEOUT:
                    // Existing entries stay visible on timeout; the retry text appears only when
                    // nothing is shown.
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("网络超时 点我重试");
                        tv.setEnabled(true);
                    }
                    count = 1;
                    newListAll.clear();
                    break;
                case WHAT_GETDATA_NODATA:
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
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
                    count = 1;
                    newListAll.clear();
                    break;
                // A pushed bean whose id is in the comparator's set, or any bean arriving while
                // mList is empty, triggers a full reload through getData with currentOffset at 0.
                // Otherwise the bean is inserted and the list re-sorted. With set {a, b}, bean b
                // reloads and bean c is inserted. The break inside try still runs the finally
                // unlock.
                case WHAT_ADDSCORE:
                    BannounceBean eachbean = (BannounceBean) msg.obj;
                    if(eachbean != null){
                        writeLock.lock();
                        try{
                            if(mList != null && mList.size()>0){
                                HashSet<String> set = comparator.getHashSet();
                                if(set != null && set.size()>0){
                                    String number = eachbean.getBannounce_id();
                                    DataBaseUtil.manageNetBannnounce(eachbean,judgeNewDataReadState());
                                    if(set.contains(number)){
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        break;
                                    }
                                }
                                maxDateNum++;
                                currentOffset++;
                                mList.add(0,eachbean);
                                Collections.sort(mList,comparator);
                                mAdapter.setData(mList);
                            }else{
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                        }finally {
                           writeLock.unlock();
                        }
                    }
                    break;
                // Stores each pushed bean in turn and stops at the first id the comparator has
                // already seen, reloading instead of merging. The return still unlocks through
                // finally, but it skips the unread-count refresh below.
                case WHAT_ADDSCORELIST:
                    List<BannounceBean> list = (List<BannounceBean>) msg.obj;
                    if(list != null && list.size()>0){
                        writeLock.lock();
                        try{
                            if(mList != null && mList.size()>0){
                                HashSet<String> set = comparator.getHashSet();
                                if(set != null && set.size()>0){
                                    for(BannounceBean bean:list){
                                        String number = bean.getBannounce_id();
                                        DataBaseUtil.manageNetBannnounce(bean,judgeNewDataReadState());
                                        if(set.contains(number)){
                                            currentOffset = 0;
                                            getMaxDateNum();
                                            getData();
                                            return;
                                        }
                                    }
                                }
                                maxDateNum+=list.size();
                                currentOffset+=list.size();
                                mList.addAll(0,list);
                                Collections.sort(mList,comparator);
                                mAdapter.setData(mList);
                            }else{
                                // With nothing listed, every bean is stored first, so the
                                // following getData counts and shows them.
                                for(BannounceBean bean:list){
                                    DataBaseUtil.manageNetBannnounce(bean,judgeNewDataReadState());
                                }
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(BannounceBean.class);
                        }finally {
                            writeLock.unlock();
                        }
                    }

                    break;
                // Sent by updateIsRead once its table update has run, clearing its guard and
                // refreshing the unread count.
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(BannounceBean.class);
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE. The footer row's index equals the adapter's count,
        // so reaching it asks for a database load unless loading is complete or already running.
        if (scrollState == 0) {
            if (lastVisibleIndex >= mAdapter.getCount()) {
                if (!isGetDBcomplete && !isGetDBing) {
                    getDataFromDb();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount includes the footer, so maxDateNum 28 with 29 rows means every known
        // record is listed; loading is marked complete and the footer is hidden.
        if (maxDateNum >= 0 && totalItemCount == maxDateNum + 1 && !isGetHistorying) {
            isGetDBcomplete = true;
            hideFooterView();
        }
    }

    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Orders BannounceBeans newest first by creat_at and adds every compared id to its set, so
     * after a sort of two or more entries the set holds the listed ids.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            if(set == null){
                set = new HashSet<>();
            }else{
                set.clear();
            }
        }

        public HashSet<String> getHashSet(){
            return set;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // With time1 100 and time2 200 the result is 1, putting bean2 first. Equal times, or
            // any non-BannounceBean argument, give 0.
            int rt = 0;
            if (o1 instanceof BannounceBean && o2 instanceof BannounceBean) {
                BannounceBean bean1 = (BannounceBean) o1;
                BannounceBean bean2 = (BannounceBean) o2;
                String number1 = bean1.getBannounce_id();
                String number2 = bean2.getBannounce_id();
                set.add(number1);
                set.add(number2);
                long time1 = bean1.getCreat_at();
                long time2 = bean2.getCreat_at();
                if (time1 == time2) {
                    rt = 0;
                } else {
                    if (time1 < time2) {
                        rt = 1;
                    } else if (time1 > time2) {
                        rt = -1;
                    }
                }
            }
            return rt;
        }

        public void clear() {
            if(set != null){
                set.clear();
            }else{
                set = new HashSet<>();
            }
        }
    }

    /**
     * Observer callback; the search and removal run on the caller's thread while holding
     * writeLock.
     */
    @Override
    public void removeBannounce(BannounceBean bean) {
        writeLock.lock();
        try{
            findAndRemove(bean.getBannounce_id());
        }finally {
            writeLock.unlock();
        }
    }

    /**
     * 寻找并移除
     * @param bannounce_id
     */
    private void findAndRemove(String bannounce_id){
        // Linear scan for the first entry whose id matches; an empty id, an empty list or no match
        // leaves everything unchanged. Removing the last entry switches to the empty text.
        if(!TextUtils.isEmpty(bannounce_id)){
            int index = -1;
            if(mList != null && mList.size()>0){
                int endIndex = mList.size();
                forLable:{
                    for(int i=0;i<endIndex;i++){
                        BannounceBean bean = mList.get(i);
                        String temId = bean.getBannounce_id();
                        if(temId.equals(bannounce_id)){
                            index = i;
                            break forLable;
                        }
                    }
                }
                if(index != -1){
                    mList.remove(index);
                    maxDateNum--;
                    currentOffset--;
                    if(mList.size()>0){
                        Collections.sort(mList,comparator);
                        mAdapter.setData(mList);
                    }else{
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                }else{
                    return;
                }
            }
        }
    }

    /**
     * Posts the list so that merging runs in the WHAT_ADDSCORELIST branch, under writeLock and in
     * message order.
     */
    @Override
    public void addBannounce(List<BannounceBean> list) {
        Message.obtain(mHandler, WHAT_ADDSCORELIST, list).sendToTarget();
    }

    @Override
    public void addAnnounce() {

    }

    @Override
    public void addAnnouncePoll(String title, String content, int current_id) {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void updateBannounce(BannounceBean bean) {
        // Passes the bean to the adapter only; mList and its sort order are not touched.
        mAdapter.updateBannounce(bean);
    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> list) {

    }

    /**
     * The guard keeps a second update from being posted before the first finishes. The posted
     * runnable sets isread to 1 on every row where it is 0, ignores failures, and then always
     * sends WAHT_UPDATA_ISREAD.
     */
    private void updateIsRead() {
        if (isHasReadUpdating) {
            return;
        }
        isHasReadUpdating = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    ContentValues values = new ContentValues();
                    values.put("isread",1);
                    LitePal.updateAll(BannounceBean.class,values,"isread=0");
                }catch (Exception e){

                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflates with a null parent, so the root's layout params come from the host and not from
        // this layout.
        return LayoutInflater.from(getActivity()).inflate(R.layout.honorfragment, null);
    }

    @Override
    public void findViews() {
        tv = (TextView) view.findViewById(R.id.honorfragment_tv);
        tv.setEnabled(false);
        lv = (ListView) view.findViewById(R.id.honorfragment_lv);
        // The footer is only inflated here; initData attaches it to the list.
        footerView = LayoutInflater.from(activity).inflate(R.layout.footerview_nto, null);
    }

    @Override
    public void setListener() {
        // Registration here is paired with unregistration in onDestroy.
        BannounceManageSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals mList.size(), so taps on it return here.
                if (mList == null || position >= mList.size()) {
                    return;
                }
                BannounceBean bean = mList.get(position);
                // The whole bean travels to the detail screen as the "bannounce" extra.
                activity.startActivity(new Intent(activity, BannounceDetailActivityNew.class).putExtra("bannounce", bean));
            }
        });


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new BannounceAdapter(activity, XwgUtils.isTeacher(activity));
        // The footer is added before setAdapter, which older ListView versions require.
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);
    }

    /**
     * Resets counters and flags, clears the list and adapter, and reloads. firstGetDataFromNet is
     * true again, so getData requests the network even when the table has rows.
     */
    @Override
    public void switchUser() {
        maxDateNum = -1;
        firstGetDataFromNet = true;
        isGetHistorying = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;
        p = 1;
        mAdapter.setTeacher(XwgUtils.isTeacher(getContext()));
        if(mList != null && mList.size()>0){
            mList.clear();
        }
        mAdapter.setData(null);
        getData();
    }

    @Override
    public void switchToPositon(int newPosition) {
        super.switchToPositon(newPosition);
        // Entering any position marks stored records read when judgeNewDataReadState allows it.
        if(judgeNewDataReadState()){
            updateIsRead();
        }
        // When this fragment becomes current, missing views are rebuilt in the same order as
        // normal creation, and a delayed load is scheduled if the list is not showing. Any other
        // position hides the list behind the status text.
        if (position == newPosition) {
            if (view == null || lv == null || tv == null) {
                if (activity == null) {
                    DebugUtils.error("jdoe REDALERT position 为" + position + "的fragment atvity null");
                    return;
                }
                view = LayoutInflater.from(activity).inflate(R.layout.honorfragment, null);
                findViews();
                setListener();
                initData();
                loadDataWhenLvUnVisible();
            } else {
                if (lv.getVisibility() != View.VISIBLE) {
                    loadDataWhenLvUnVisible();
                }
            }
        } else if (lv != null && tv != null) {
            lv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The load runs after minStayTime, through the WHAT_LOAD_DATA_FROM_CREATE branch, and the
     * handler callback drops it while isNeedStop is set.
     */
    private void loadDataWhenLvUnVisible() {
        Message msg = Message.obtain();
        msg.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(msg,minStayTime);
    }
}
